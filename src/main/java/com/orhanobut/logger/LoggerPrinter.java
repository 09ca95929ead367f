/*
 * Pretty-prints JSON text for logs, with an indent of two spaces, and falls back to the input.
 */
package com.orhanobut.logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Formats log content for DebugLog.
 */
public class LoggerPrinter {
    private static final int JSON_INDENT = 2;

    /**
     * JSON object or array text, indented; any other text as it is.
     */
    public String formatJson(String json) {
        // A null input gives an empty string rather than "null".
        if (json == null) {
            return "";
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(JSON_INDENT);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(JSON_INDENT);
            }
        } catch (Exception ignored) {
        }
        // Returns the untrimmed input when it is neither an object nor an array or fails to parse;
        // for example "{bad" comes back as "{bad".
        return json;
    }
}
