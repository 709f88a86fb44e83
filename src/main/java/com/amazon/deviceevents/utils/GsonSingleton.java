/*
 * Keeps one static IGson shared by every caller and offers a conversion helper built on it.
 */
package com.amazon.deviceevents.utils;

import com.google.gson.JsonElement;
import com.amazon.deviceevents.serialization.GsonFacade;
import com.amazon.deviceevents.serialization.IGson;

public class GsonSingleton
{
    private static IGson mGson = new GsonFacade();

    public static IGson getInstance()
    {
        return mGson;
    }

    /**
     * Converts by turning the object into a JSON tree and reading that tree back as the given
     * type.
     */
    public static <T> T castObjectTo(Object object, Class<T> type)
    {
        JsonElement jsonObject = GsonSingleton.getInstance().toJsonTree(object);
        return GsonSingleton.getInstance().fromJson(jsonObject, type);
    }

}
