package com.pelralia.watermachines.bean.workorder;

/**
 * Payload of the token reply.
 */
public class TokenResult {

    private String token;

    public String getToken() {
        return token;
    }
}
