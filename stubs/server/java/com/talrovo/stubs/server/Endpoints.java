// Part of the stand-in for the Talrovo servers: a group of endpoints of the stand-in server.
package com.talrovo.stubs.server;

/**
 * A group of endpoints of the {@link StandInServer}; each group is one class, registered with one line in
 * {@code StandInServer.ENDPOINTS}.
 */
public interface Endpoints {

    /** Adds the group's routes. */
    void register(Routes routes);
}
