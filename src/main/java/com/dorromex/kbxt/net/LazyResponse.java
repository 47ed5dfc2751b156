/*
 * Generic envelope for server replies. The status code and info text sit next to a typed data
 * payload, exposed both as public fields and through getters. Callers in this code read info as
 * the message to show and data as the result object.
 */
package com.dorromex.kbxt.net;

import java.io.Serializable;

/**
 * 服务器统一返回格式 {status, info, data}，data 的类型由泛型决定
 */
public class LazyResponse<T> implements Serializable {
    /**
     * Fixed so serialized envelopes stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 5213230387175987834L;
    public int status;
    public String info;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
