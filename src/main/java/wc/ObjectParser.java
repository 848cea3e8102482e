/*
 * Wraps fastjson2's typed parse so that malformed input yields null instead of a JSONException;
 * any other exception still propagates.
 */
package wc;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONException;

/**
 * Lenient JSON-to-object parse for game arguments.
 */
public final class ObjectParser {

    private ObjectParser() {
    }

    /**
     * Parses text into an object of the given type. Returns null instead of throwing when the text
     * is not valid JSON, so callers can fall back to another parse. The flags are not used.
     */
    public static Object parse(String text, int flags, Class<?> type) {
        try {
            return JSON.parseObject(text, type);
        } catch (JSONException e) {
            // A null result here cannot be told apart from JSON whose value is null.
            return null;
        }
    }
}
