/*
 * A stateless singleton whose private constructor leaves INSTANCE as the only instance.
 */
package com.valletro.legends.multiplayer.game;

/**
 * Marker the app hands to the module registry at start; it carries no settings.
 */
public final class ServiceConfig {

    public static final ServiceConfig INSTANCE = new ServiceConfig();

    private ServiceConfig() {
    }
}
