/*
 * Adapts a SignalListener to SignalCallback by passing each result straight through with the same
 * arguments, so the listener sees exactly what the generator reported.
 */
package app.ads.signal;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * Forwards both results unchanged to the listener and keeps the group it was created for.
 */
public class SignalCallbackWrapper implements SignalCallback {
    private final com.unity3d.scar.adapter.common.a_2 group;
    private final SignalListener listener;

    /**
     * Neither argument is checked, so a null listener fails on the first result.
     */
    public SignalCallbackWrapper(com.unity3d.scar.adapter.common.a_2 group, SignalListener listener) {
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String adUnitId, String query, QueryInfo queryInfo) {
        listener.onSuccess(adUnitId, query, queryInfo);
    }

    @Override
    public void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }
}
