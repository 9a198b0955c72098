package com.belsavik.talrovo.sdk.platform.events;

/**
 * An entity describing various events within the SDK.
 */
public interface Event {
}
