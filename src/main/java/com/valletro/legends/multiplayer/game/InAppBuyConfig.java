/*
 * Supplies a constant true to AppInfo.isInAppBuy through the BooleanSupplier it implements. There
 * is one shared instance and it holds no state.
 */
package com.valletro.legends.multiplayer.game;

import java.util.function.BooleanSupplier;

/**
 * Whether the game sells in-app purchases. It does, through GooglePayManager.
 */
public final class InAppBuyConfig implements BooleanSupplier {

    public static final InAppBuyConfig INSTANCE = new InAppBuyConfig();

    private InAppBuyConfig() {
    }

    @Override
    public boolean getAsBoolean() {
        return true;
    }
}
