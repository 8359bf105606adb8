/*
 * Holds a reply's numeric code, message and typed payload, which are read-only because the type
 * has getters and no setters.
 */
package com.sd.huolient.beans;

/**
 * The envelope of every API answer.
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
