// Stand-in for com.singular.sdk.SingularLinkHandler (Singular attribution SDK).
package com.singular.sdk;

public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
