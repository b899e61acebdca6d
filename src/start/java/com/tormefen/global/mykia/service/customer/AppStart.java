package com.tormefen.global.mykia.service.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start of the app on this machine (README): Robolectric is the host. It creates the manifest's
 * Application, launches the launcher activity, lets the main looper run, then prints the texts that
 * the screen shows and saves it as target/screen.png. It does the host's part and no more.
 */
@RunWith(AppStart.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static final String LAUNCHER = "com.tormefen.global.mykia.service.customer.view.IntroActivity";

    @Test
    public void start() throws Exception {
        Class<? extends Activity> launcher = Class.forName(LAUNCHER).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(launcher).setup().get();
        // The host's part: run the looper, and start what the shown screen starts, as Android would.
        for (int hop = 0; hop < 10; hop++) {
            ShadowLooper.idleMainLooper(Long.getLong("start.seconds", 5), TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream os = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Saved target/screen.png");
    }

    /** Robolectric, once the launcher and the Application are in the build; until then it says what is still out. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            try {
                Class.forName(LAUNCHER);
                super.run(notifier);
            } catch (ClassNotFoundException e) {
                System.out.println("The launcher " + LAUNCHER + " is not in the build yet. Still out (pom.xml exclusion list):");
                try {
                    Matcher m = Pattern.compile("<exclude>(.*)</exclude>").matcher(new String(Files.readAllBytes(Paths.get("pom.xml"))));
                    while (m.find()) System.out.println("  " + m.group(1));
                } catch (java.io.IOException io) {
                    throw new RuntimeException(io);
                }
            }
        }
    }

    static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
