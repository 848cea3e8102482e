package app.ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.ads.signal.SignalCallback;

/**
 * 封装了Google SDK提供的QueryInfoGenerationCallback回调
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private SignalCallback callback;
    private String adUnitId;

    /**
     * Constructor which accepts and calls upon a
     * SignalCallback object to return the query string.
     */
    public QueryInfoCallback(String adUnitId, SignalCallback callback) {
        // The ad unit id is kept so that success results carry the id they were requested for.
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    /**
     * Used to retrieve the query string once created.
     *
     * @param queryInfo QueryInfo object.
     */
    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // The wrapped callback receives the id, the query string and the full QueryInfo.
        callback.onSuccess(this.adUnitId, queryInfo.getQuery(), queryInfo);
    }

    /**
     * Receives the error message when query generation fails.
     *
     * @param errorMessage the error message.
     */
    @Override
    public void onFailure(String errorMessage) {
        callback.onFailure(errorMessage);
    }
}
