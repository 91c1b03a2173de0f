package com.welrilia.common;

import java.util.HashMap;

/**
 * One record of string values by key: a database row, an XML element's children or a fixed list
 * entry.
 */
public class Dictionary {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public void addString(String key, String value) {
        values.put(key, value);
    }

    /** Returns null when nothing was added under key. */
    public String getString(String key) {
        return values.get(key);
    }
}
