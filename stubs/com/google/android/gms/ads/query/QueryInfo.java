// Stand-in for com.google.android.gms.ads.query.QueryInfo (Google Mobile Ads SDK): builds the query
// locally from the format, the request and the app, and calls back on the main thread.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

public class QueryInfo {
    private final String query;

    QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /** UNKNOWN fails; any other format succeeds with its query. */
    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        String packageName = context.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (format == AdFormat.UNKNOWN) {
                callback.onFailure("Unsupported ad format: " + format);
                return;
            }
            // The request is ignored and the query is plain text, e.g. BANNER gives
            // format=banner&app= plus the package name.
            callback.onSuccess(new QueryInfo("format=" + format.name().toLowerCase(Locale.US) + "&app=" + packageName));
        });
    }
}
