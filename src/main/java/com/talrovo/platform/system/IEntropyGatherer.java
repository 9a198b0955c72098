/*
 * Supplies collected entropy as a Vector and random bytes of a requested count.
 */
package com.talrovo.platform.system;

import java.util.Vector;

public interface IEntropyGatherer {
    
    Vector getEntropyVector();
    
    byte[] getRandomBytes(final int requestedNumberBytes);
    
}
