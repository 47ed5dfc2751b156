/*
 * Parses JSON through a single shared Gson instance, with overloads for plain classes and for
 * generic types.
 */
package com.dorromex.kbxt.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json 解析
 */
public class Convert {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * Takes a reflective Type, so that generic targets such as a list of beans keep their element
     * type.
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
