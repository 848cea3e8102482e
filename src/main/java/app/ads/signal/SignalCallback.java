/*
 * Reports a finished signal with its ad unit id, query text and QueryInfo, or else an error
 * message.
 */
package app.ads.signal;

import com.google.android.gms.ads.query.QueryInfo;

/** The outcome of one query-info generation. */
public interface SignalCallback {
    void onSuccess(String adUnitId, String query, QueryInfo queryInfo);

    void onFailure(String errorMessage);
}
