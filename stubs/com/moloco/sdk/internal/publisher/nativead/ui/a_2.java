// Stand-in for the Moloco SDK's renamed com.moloco.sdk.internal.publisher.nativead.ui.a_2, which holds one
// composable lambda (a Kotlin function type) in its nested a_6.
package com.moloco.sdk.internal.publisher.nativead.ui;

import sj.s_2;

public final class a_2 {

    public static final class a_6 {
        private static final s_2 INSTANCE = new s_2() {
        };

        public static s_2 a() {
            return INSTANCE;
        }
    }
}
