/*
 * Names two analytics providers, each holding a fixed integer code that getCode returns.
 */
package app.constants;

public enum AnalyticsProvider
{
    Firebase(1),
    Singular(2)
    ;

    private final int code;

    AnalyticsProvider(int c){
        code = c;
    }

    public int getCode() {
        return code;
    }
}
