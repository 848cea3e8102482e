/*
 * Lists the splash stages, from loading through show to close or click.
 */
package ad;

/**
 * States of the star-favour splash, reported to PLSplashAdMgr.setState. The name is what the
 * state events carry.
 */
public enum SplashState {
    Default,
    Loading,
    LoadFailed,
    LoadSuccess,
    Show,
    AutoShow,
    Close,
    Click
}
