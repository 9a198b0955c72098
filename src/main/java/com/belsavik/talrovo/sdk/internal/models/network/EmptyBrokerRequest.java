package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * A broker request with an empty body.
 */
public class EmptyBrokerRequest extends BrokerRequest {
}
