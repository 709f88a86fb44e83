package com.amazon.csm.htmlruntime.web;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Manages security/message token maps and sets
 */
public class TokenManager {
    private static final Logger LOG = Log.getLogger(TokenManager.class);

    /**
     * Maps a replacement key such as "[__TOKEN]" to a 32-character hex UUID. Access is not
     * synchronized.
     */
    private final Map<String, String> store;

    /**
     * Default constructor, uses HashMap to create and store GUIDs
     */
    public TokenManager() {
        this(new HashMap<String, String>());
    }

    /**
     * Constructor allowing specification of the internal store (for testing purposes)
     * @param store internal map
     */
    TokenManager(Map<String, String> store) {
        // The given map is used directly, so outside changes to it show up here.
        this.store = store;
    }

    /**
     * Copy constructor
     * @param original map of tokens to copy
     * @param allowOverwrite forces the copied set to overwrite existing tokens
     */
    public TokenManager(Map<String, String> original, boolean allowOverwrite) {
        // The new store starts empty, so every entry of original is copied whatever allowOverwrite
        // is. original must be non-null.
        this.store = new HashMap<String, String>();
        copySet(original.entrySet(), allowOverwrite);
    }

    /**
     * Adds a GUID with replacement key {@code key}
     * @param key case-sensitive string used for replacement matching
     * @return the UUID (guid) that is generated and stored
     */
    public String addGuid(String key) {
        return addGuid(key, true);
    }

    /**
     * Adds a GUID with replacement key {@code key} and accepts parameter for overwriting
     * @param key case-sensitive string used for replacement matching
     * @param allowOverwrite if true will overwrite existing values for the specified key
     * @return for no overwrite, if existing values are present will return null instead of creating a new UUID
     */
    public String addGuid(String key, boolean allowOverwrite) {
        // With overwrite off, an existing key keeps its GUID and null is returned. An absent key
        // always gets a new GUID.
        if (store.containsKey(key) && !allowOverwrite) {
            LOG.debug("#addGuid did not add");
            return null;
        }

        return insertGuid(key);
    }

    /**
     * Gets the GUID for the replacement key {@code key}
     * @param key case-sensitive replacement matching string
     * @return GUID from the set
     */
    public String getGuid(String key) {
        return store.get(key);
    }

    /**
     * Gets a reference to the set of UUID replacement tokens
     * @return the reference to UUID set. Do not save this!
     */
    public Set<Map.Entry<String, String>> getGuidSet() {
        // This is a live view of the store. Adding keys while iterating over a HashMap store
        // throws ConcurrentModificationException.
        return store.entrySet();
    }

    /**
     * Copies the UUID tokens from another TokenManager
     * @param source TokenManager with replacement tokens to be copied
     * @param allowOverwrite allow copied tokens to overwrite existing tokens with the same replacement key
     */
    public void copy(TokenManager source, boolean allowOverwrite) {
        // Entries are copied through set, with the same overwrite rule as set.
        copySet(source.getGuidSet(), allowOverwrite);
    }

    /**
     * Utility method to set/add UUID replacement token to the store tokens
     * @param key replacement key (case sensitive)
     * @param value UUID to be stored
     * @param allowOverwrite forces overwrite of existing values for key
     * @return the previous value for key, or null if nothing was stored before or nothing was set
     */
    public String set(String key, String value, boolean allowOverwrite) {
        // Returns null both when the key is skipped and when it was absent, so the return value
        // cannot tell these apart.
        if (store.containsKey(key) && !allowOverwrite) {
            return null;
        }
        return store.put(key, value);
    }

    /**
     * Utility method to copy one set of UUID tokens to the current store
     * @param set to be copied
     * @param allowOverwrite allow copied values to overwrite existing values for key
     */
    private void copySet(Set<Map.Entry<String, String>> set, boolean allowOverwrite) {
        for (Map.Entry<String, String> entry : set) {
            set(entry.getKey(), entry.getValue(), allowOverwrite);
        }
    }

    /**
     * Utility method to create a UUID and save to internal map
     * @param key replacement key (case sensitive)
     * @return UUID that was created
     */
    private String insertGuid(String key) {
        String newGuid = generateGuid();
        store.put(key, newGuid);
        LOG.debug("#insertGuid added " + key);
        return newGuid;
    }

    /**
     * Utility method to generate UUIDs
     * @return newly generated UUID (in string format)
     */
    private String generateGuid() {
        // Hyphens are removed, leaving 32 hex characters, for example
        // "123e4567e89b12d3a456426614174000".
        return UUID.randomUUID().toString().replace("-", "");
    }
}
