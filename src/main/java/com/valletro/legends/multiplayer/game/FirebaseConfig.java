/*
 * Has a single instance; the private constructor prevents any other.
 */
package com.valletro.legends.multiplayer.game;

/**
 * Marker the app hands to FirebaseBridge; the remote-config defaults live in the bridge.
 */
public final class FirebaseConfig {

    public static final FirebaseConfig INSTANCE = new FirebaseConfig();

    private FirebaseConfig() {
    }
}
