package com.pelralia.watermachines.engine.api;

/**
 * An error the server reported; its message is shown to the user by ExceptionHandler.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
