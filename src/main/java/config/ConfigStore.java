/*
 * Loads a JSON asset into a root object and answers typed lookups from it. readString is the
 * exception: it reads FirebaseAdapter's remote-config values, not the asset.
 */
package config;

import android.content.Context;

import cc.FirebaseAdapter;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import fd.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app config, loaded from a JSON asset. Until it is loaded every lookup gives its empty value
 * (null, false or 0).
 */
public class ConfigStore {

    private static boolean flag = false;

    private JSONObject root;

    /**
     * A missing or unreadable asset is logged and leaves the config empty.
     */
    public void load(Context ctx, String assetName) {
        try (InputStream in = ctx.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the asset in 4096-byte chunks until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8, and a later load replaces the whole root instead of
            // merging into it.
            root = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("pl_common", e);
        }
    }

    public JSONObject getConfig() {
        return root;
    }

    public String getString(String key) {
        return root == null ? null : root.getString(key);
    }

    public boolean getBoolean(String key) {
        return root != null && root.getBooleanValue(key);
    }

    public int getInt(String key) {
        // Uses the value getter, so a missing key gives 0 instead of null.
        return root == null ? 0 : root.getIntValue(key);
    }

    /**
     * Remote-config text for the key; "" when there is none.
     */
    public String readString(String key) {
        return FirebaseAdapter.getString(key);
    }

    public static void setFlag(boolean value) {
        flag = value;
    }
}
