/*
 * Access token returned by the API login, holding the token text and its type.
 */
package br.com.alvotor.mercurydtb.rest;

import java.io.Serializable;

/**
 * Token de acesso devolvido pelo login da API.
 */
public class AccessToken implements Serializable {

    private String access_token;
    private String token_type;

    public AccessToken() {
    }

    /**
     * Arguments go in the order token, then type; both are plain strings.
     */
    public AccessToken(String access_token, String token_type) {
        this.access_token = access_token;
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
