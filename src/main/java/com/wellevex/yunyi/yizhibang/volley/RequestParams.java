/*
 * Collects the text and file fields that IRequest reads straight from the two maps; LinkedHashMap
 * keeps them in the order they were first put.
 */
package com.wellevex.yunyi.yizhibang.volley;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a request. Text fields are sent as a form; with any file the request is sent as
 * multipart, the files under their keys.
 */
public class RequestParams {

    final Map<String, String> urlParams = new LinkedHashMap<>();

    final Map<String, File> fileParams = new LinkedHashMap<>();

    /**
     * A null value is left out.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            // A key put again replaces its value but keeps its first place; a null key is dropped
            // too.
            urlParams.put(key, value);
        }
    }

    /**
     * A null file is left out.
     */
    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }
}
