package com.belsavik.talrovo.sdk

/**
 * The identity of an SDK instance: its brand, server environment and host.
 */
data class TalrovoSDKConfig(
    val brandId: String,
    val environment: String,
    val hostname: String,
)
