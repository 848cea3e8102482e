/*
 * Defines three playback states with integer codes one through three.
 */
package app.constants;

public enum PlaybackState {
    Resume(1),
    Pause(2),
    Stop(3);

    private final int code;

    PlaybackState(int c){
        code = c;
    }
}
