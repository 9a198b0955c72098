package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.network.HttpResponseListener;

import java.util.Map;

/**
 * Allows JR SDK to perform HTTP requests using the network client of the hosting app.
 * <p>
 * To implement this interface, first create a new class, that implements this one which itself will enable JR SDK to make
 * HTTP requests.
 * This class will be responsible for performing HTTP requests on any platform the consumer app chooses, using
 * whichever network client the consumer app chooses.
 *
 */
public interface PlatformHttpClient {

    /**
     * Performs request using host app's network client.
     * <p>
     * Once the response is received, or an error occurs, JR SDK must be notified of either the response or error via
     * listener.
     * <p>
     * NOTE: The "Content-Type" header must be supplied as the SDK will throw an error if it is not.
     *
     * @param path The path of the HTTP request.
     * @param method The method to be used for this HTTP request.
     * @param queryParameters The query parameters which shall be added to the request URL.
     * @param headers All headers provided in this field should be applied to the request.
     * @param body The body request as byte array.
     * @param listener Listener of requests.
     */
    void request(
            String path,
            HttpMethod method,
            Map<String, String> queryParameters,
            Map<String, String> headers,
            byte[] body,
            HttpResponseListener listener
    );

}
