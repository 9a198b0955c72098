package com.belsavik.talrovo.sdk.error.json;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * An issue with JSON data - usually it's malformed or just missing an expected field.
 */
public class JsonError extends Error {
    public static final String DOMAIN_JSON = "json";

    public JsonError(String description) {
        // Every JsonError gets code 900, so the only way to tell cases apart is the description.
        super(DOMAIN_JSON, 900, description);
    }
}
