/*
 * Extends AdapterManager with a name-keyed module life cycle and a channel bus. Modules enter the
 * inherited map through register. startAdapters runs each module's init at most once, tracked in
 * started, and clearAdapters resets both. Every bus method funnels into deliver, which builds a
 * PLEvent from the channel, an action and up to three payload values, then passes it to that
 * channel's only listener. invokeForResult reads the answer back from the same event.
 */
package mc;

import android.app.Activity;
import android.os.Looper;

import com.pl.adapter.AdapterManager;
import com.pl.adapter.PLAdapterBase;
import com.pl.event.PLEvent;
import com.pl.util.PLBundle;

import app.pay.BasePayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lc.ServiceRegistry;

/**
 * The one registry of SDK modules (the name map of AdapterManager) and the channel bus: each
 * channel has at most one listener, and every delivery call hands a new PLEvent to it
 * synchronously on the caller's thread. A channel without a listener drops the call.
 */
public class ModuleRegistry extends AdapterManager {

    private final List<Object> configs = new ArrayList<>();

    /**
     * Modules whose init already ran, so startAdapters runs it at most once per registration.
     */
    private final Set<PLAdapterBase> started = ConcurrentHashMap.newKeySet();

    /**
     * volatile, so a thread other than the one that ran startAdapters sees the change.
     */
    private volatile boolean loaded = false;

    private final Map<ChannelType, EventListener> listeners = new ConcurrentHashMap<>();

    private final Map<ChannelType, String> apiKeys = new ConcurrentHashMap<>();

    // Name map.

    /**
     * A module dropped from the map (an activity's destroy clears it) counts as not started when
     * registered again.
     */
    public void register(String name, PLAdapterBase module) {
        // Drops modules that are no longer in the map before registering. For example, a module
        // that was started, cleared and registered again is not in started, so the next start
        // initializes it.
        started.retainAll(getAll().values());
        registerAdapter(name, module);
    }

    /**
     * Keeps a config object that is not a module; it does not enter the name map.
     */
    public void register(Object config) {
        configs.add(config);
    }

    public Object get(String name) {
        // A raw lookup that returns null when no module has that name.
        return getAdapterMap().get(name);
    }

    public PLAdapterBase getAdapter(String name) {
        return getBaseAdapter(name);
    }

    /**
     * The live map: clearing it unregisters every module.
     */
    @SuppressWarnings("unchecked")
    public Map<String, PLAdapterBase> getAll() {
        // An unchecked cast of the inherited map; a value of another type there fails only when it
        // is read as PLAdapterBase.
        return (Map<String, PLAdapterBase>) getAdapterMap();
    }

    public void setActivity(Activity activity) {
        onActivityAttached(activity);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs initActivity once on every registered module that has not been started yet. The pay
     * channel is left out: the app starts it itself (GooglePayManager.init), and a second start
     * would rebuild its products without the store's prices.
     */
    public void startAdapters() {
        for (PLAdapterBase module : getAll().values()) {
            // started.add returns false for a module already initialized, so the check and the
            // mark happen in one step.
            if (module != getPaymentChannel() && started.add(module)) {
                module.initInternalLibraryHasExecution();
            }
        }
        // Set after the loop, so a module whose init throws leaves loaded false, while the modules
        // before it stay marked as started.
        loaded = true;
    }

    /**
     * Starts the modules registered since the last start.
     */
    public void reloadAdapters() {
        startAdapters();
    }

    public void clearAdapters() {
        // Clears the inherited map itself, which unregisters every module, and forgets which
        // modules were started.
        getAll().clear();
        started.clear();
        loaded = false;
    }

    public BasePayManager getPayManager() {
        return getPaymentChannel();
    }

    /**
     * Encoded constants are kept as they are.
     */
    public String decode(String s) {
        return s;
    }

    public void runOnUiThread(Runnable r) {
        // Runs inline on the main thread and otherwise posts to the shared main handler, so r
        // always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            ServiceRegistry.getHandler().post(r);
        }
    }

    // Channel bus.

    /**
     * Replaces any listener added earlier for the channel.
     */
    public void addListener(ChannelType channel, EventListener listener) {
        listeners.put(channel, listener);
    }

    /**
     * Records which action a remote source should send to the channel.
     */
    public void setApiKey(ChannelType channel, String action) {
        apiKeys.put(channel, action);
    }

    /**
     * Builds the event and hands it to the channel's listener; null when there is none. Null
     * payload entries are skipped.
     */
    private PLEvent deliver(ChannelType channel, String action, Object a, Object b, Object c) {
        // Looked up on every call, so a listener added or replaced later takes over from that
        // point on.
        EventListener listener = listeners.get(channel);
        if (listener == null) {
            return null;
        }
        PLEvent e = new PLEvent();
        // The sixth slot is always null; the channel and action go ahead of the payload values.
        e.resetData(channel, action, a, b, c, null);
        // Runs synchronously, so an exception from the listener propagates to whoever called the
        // invoke method.
        listener.onEvent(e);
        return e;
    }

    public void invoke(ChannelType channel, String action, Object data) {
        deliver(channel, action, data, null, null);
    }

    public void invokeWithParam(ChannelType channel, String action, String name, Object param) {
        deliver(channel, action, name, param, null);
    }

    public void invokeWithData(ChannelType channel, String action, Object a, Object b, Object c) {
        deliver(channel, action, a, b, c);
    }

    /**
     * The listener answers by resetting the event's data; the first entry is the result.
     */
    public Object invokeForResult(ChannelType channel, String action, Object data) {
        PLEvent e = deliver(channel, action, data, null, null);
        // Null when the channel has no listener or when the listener leaves the first entry null;
        // the caller can't tell these two cases apart.
        return e == null ? null : e.getObject();
    }

    public Object query(ChannelType channel, Object data) {
        // Sends with an empty action, so the listener tells a query apart by its channel and
        // payload.
        return invokeForResult(channel, "", data);
    }

    public void track(ChannelType channel, String action, String eventName, PLBundle bundle) {
        // The event name goes first and the bundle second, unlike logEvent(String, PLBundle),
        // which puts the bundle first.
        deliver(channel, action, eventName, bundle, null);
    }

    public void logEvent(ChannelType channel, String action) {
        deliver(channel, action, null, null, null);
    }

    /**
     * Name-only analytics calls go to the FirebaseEvent channel with the event name as action.
     */
    public void logEvent(String eventName, PLBundle bundle) {
        // The event name becomes the action and the bundle the first payload entry, so
        // logEvent("level_up", b) reaches the listener as action "level_up" with b first.
        deliver(ChannelType.FirebaseEvent, eventName, bundle, null, null);
    }

    public void setUserProperty(String key, String value) {
        // The key and value travel as the first two payload entries under the action
        // "setUserProperty".
        deliver(ChannelType.FirebaseEvent, "setUserProperty", key, value, null);
    }

    public void reportPurchase(String productId) {
        deliver(ChannelType.FirebaseEvent, "reportPurchase", productId, null, null);
    }
}
