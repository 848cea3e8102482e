/*
 * Declares two boolean checks on a media File, and a coroutine-style b that takes a URL, output
 * directory, media type and progress listener.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

import kotlin.coroutines.Continuation;

public interface a_2 {

    boolean a(File mediaFile);

    boolean c(File mediaFile);

    Object b(String mediaUrl, File outputDirectory, String mediaType,
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.a_2 progressListener,
            Continuation continuation);
}
