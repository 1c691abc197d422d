/*
 * Holds the two callback interfaces of a request: success receives the response text, error
 * receives the message.
 */
package com.zenbefen.android.util;

/**
 * Callbacks of a network request.
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String errorMsg);
    }
}
