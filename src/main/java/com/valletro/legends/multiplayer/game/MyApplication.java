/*
 * Loads an asset manifest before the base application's onCreate runs, then passes itself to
 * AppLifecycle.attach once the base setup has finished.
 */
package com.valletro.legends.multiplayer.game;

import com.valletro.legends.multiplayer.game.lib.BaseApplication;

import lifecycle.AppLifecycle;

import lc.ServiceRegistry;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        ServiceRegistry.getAssetLoader().load(this, "party_legends_gp_assets.json");
        super.onCreate();
        AppLifecycle.attach(this);
    }
}
