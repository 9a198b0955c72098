package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A broker response whose body carries nothing the SDK reads.
 */
public class EmptyBrokerResponse extends BrokerResponse {
}
