/*
 * Base for models that print themselves as JSON, and also in a single-quoted form.
 */
package com.pl.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.JSONObject;

import com.alibaba.fastjson2.annotation.JSONField;

import base.BaseEvent;

public class PLModelBase extends BaseEvent {
    @JSONField(serialize = false)
    @NonNull
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

    /**
     * Example: {"a":"[1]"} becomes {'a':[1]}, so array or object text stored as a string is
     * inlined without quotes.
     */
    @JSONField(serialize = false)
    @NonNull
    public String toJSString() {
        return this.toString().replace("\"", "'")
                .replace("'[", "[")
                .replace("]'", "]")
                .replace("'{", "{")
                .replace("}'", "}");
    }
}
