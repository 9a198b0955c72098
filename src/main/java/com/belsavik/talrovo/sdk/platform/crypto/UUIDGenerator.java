/*
 * Returns a random UUID in its standard 36-character hyphenated text form.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import java.util.UUID;

public class UUIDGenerator implements PlatformUUIDGenerator {
    @Override
    public String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
