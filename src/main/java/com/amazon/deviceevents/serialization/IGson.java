/*
 * The subset of Gson's methods the library calls, declared as an interface so that the
 * implementation can be passed in.
 */
package com.amazon.deviceevents.serialization;

import com.google.gson.JsonElement;

/**
 * The Gson operations the device events library uses, so that an instance can be supplied.
 */
public interface IGson {

    /**
     * Each method matches the Gson method of the same name and parameters.
     */
    JsonElement toJsonTree(Object object);

    <T> T fromJson(JsonElement jsonObject, Class<T> classOfT);

    <T> T fromJson(String jsonObject, Class<T> classOfT);

    String toJson(Object object);
}
