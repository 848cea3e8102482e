/*
 * Has no assertions. It finds the launcher activity through the package manager instead of naming
 * a class, and idles the main looper 3.5 s on each side of the game's initSdk. It leaves its
 * results on standard output and in target/app-start.png. Native graphics mode is what makes the
 * final draw produce real pixels.
 */
package com.valletro.legends.multiplayer.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.unity3d.player.UnityPlayer;
import com.valletro.legends.multiplayer.service.JniService;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): Robolectric is the app's host. It starts the manifest's application and launcher activity,
 * runs the start-up schedule, makes the game's first call, then prints what reached the game and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sends Robolectric's log to standard output, so the app's own log lines appear between
        // the printed messages.
        ShadowLog.stream = System.out;
        // Runs the androidx.startup initializers before any activity exists, in the same order as
        // at real process start.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 3500 ms covers the start-up schedule, which the other tests see complete by 3000 ms.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        JniService.initSdk(0);
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        System.out.println("--- sent to the game ---");
        UnityPlayer.sentMessages.forEach(System.out::println);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view; a view with zero width or height
        // would make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/app-start.png");
    }
}
