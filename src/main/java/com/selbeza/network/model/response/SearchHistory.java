/*
 * Wraps one keyword. The constructor lets a locally stored entry be built directly, while a server
 * entry gets its key from the parsed key field.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One search keyword, from the server's history list or from the locally saved history.
 */
public class SearchHistory {
    @ParamName("key")
    private String key;

    public SearchHistory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
