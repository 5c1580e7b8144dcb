/*
 * The API's error body, holding only its message text.
 */
package br.com.alvotor.mercurydtb.rest;

import java.io.Serializable;

/**
 * Corpo de erro devolvido pela API.
 */
public class Erro implements Serializable {

    /**
     * Null until set.
     */
    private String message;

    public Erro() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
