package com.amazon.deviceevents.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/**
 * This is a thin wrapper in which every method delegates unchanged to one Gson instance.
 * Exceptions from Gson pass straight through to callers.
 */
public class GsonFacade implements IGson {

    /**
     * @see com.google.gson.Gson
     */
    private final Gson mGson;

    public GsonFacade() {
        // The builder uses default settings: null fields are left out of the output, the output is
        // not pretty-printed, and field names come from @SerializedName where it is present.
        mGson = new GsonBuilder().create();
    }

    /**
     * Converts a Java object into a JSON tree.
     *
     * @param object the Java Source object to convert to JSON.
     * @return JSON holding the source Java object converted.
     * @see com.google.gson.Gson#toJsonTree(Object)
     */
    @Override
    public JsonElement toJsonTree(Object object) {
        // A null object yields a JsonNull element rather than null.
        return mGson.toJsonTree(object);
    }

    /**
     * Converts {@link JsonElement} into an object of type T.
     *
     * @param jsonObject JSON element representing the type of the object to cast.
     * @param classOfT   {@link Class} of T. Used to translate the <code>jsonObject</code>.
     * @param <T>        type to return the cast.
     * @return the cast object type T.
     * @see com.google.gson.Gson#fromJson(com.google.gson.JsonElement, java.lang.Class)
     */
    @Override
    public <T> T fromJson(JsonElement jsonObject, Class<T> classOfT) {
        // A null element gives a null result.
        return mGson.fromJson(jsonObject, classOfT);
    }

    /**
     * Converts a {@link String} representation of JSON into an object of type T.
     *
     * @param jsonObject {@link String} representation of JSON.
     * @param classOfT   {@link Class} of T. Used to translate the <code>jsonObject</code>
     * @param <T>        type to return the cast.
     * @return the cast object of type T.
     * @see com.google.gson.Gson#fromJson(String, java.lang.Class)
     */
    @Override
    public <T> T fromJson(String jsonObject, Class<T> classOfT) {
        // A null or empty string gives a null result instead of throwing.
        return mGson.fromJson(jsonObject, classOfT);
    }

    /**
     * Converts an object into its equivalent JSON {@link String} representation.
     *
     * @param object the object to convert to a JSON {@link String} representation
     * @return a JSON {@link String} representation of the object.
     * @see com.google.gson.Gson#toJson(Object)
     */
    @Override
    public String toJson(Object object) {
        return mGson.toJson(object);
    }
}
