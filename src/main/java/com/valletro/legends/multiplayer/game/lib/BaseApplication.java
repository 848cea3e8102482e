package com.valletro.legends.multiplayer.game.lib;

import com.pl.base.PLApplicationBase;

/**
 * The app's Application base; the SDK start-up runs in PLApplicationBase.
 */
public class BaseApplication extends PLApplicationBase {
}
