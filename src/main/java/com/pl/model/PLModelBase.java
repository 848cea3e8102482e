package com.pl.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.f_2;

import annotation.SerializedName;

import base.BaseEvent;

public class PLModelBase extends BaseEvent {
    @SerializedName(serialize = false)
    @NonNull
    @Override
    public String toString() {
        return f_2.z(this);
    }

    /**
     * Replaces double quotes with single quotes, then removes the quote right before "[" or "{"
     * and right after "]" or "}".
     */
    @SerializedName(serialize = false)
    @NonNull
    public String toJSString() {
        return this.toString().replace("\"", "'")
                .replace("\'[", "[")
                .replace("]'", "]")
                .replace("\'{", "{")
                .replace("}'", "}");
    }
}
