/*
 * Drives the app under Robolectric from its launcher activity, following the activities and
 * services it starts and pumping the main looper between hops. It then prints the last screen's
 * visible text and saves a PNG of that screen. The server is started once per JVM before the test.
 * freshProcess clears static singletons so that a later run starts from empty statics.
 */
package com.tormefen.global.mykia.service.customer;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

import stubs.server.StandInServer;

/**
 * The start of the app on this machine (README): Robolectric is the host. It creates the manifest's
 * Application, launches the launcher activity, lets the main looper run, then prints the texts that
 * the screen shows and saves it as target/screen.png. It does the host's part and no more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The launcher is looked up by name with Class.forName, so it is not referenced as a
     * compile-time type.
     */
    static final String LAUNCHER = "com.tormefen.global.mykia.service.customer.view.IntroActivity";
    private static StandInServer server;
    /** Services the host has created, by class: a later start reaches the running one, as on Android. */
    private static final java.util.Map<String, ServiceController<? extends Service>> SERVICES = new java.util.HashMap<>();

    /** The stand-in backend, started once per JVM (the app reads its URL settings once). */
    public static synchronized StandInServer server() throws Exception {
        // Lazy and synchronized, so the server starts and pointAppHere runs at most once per JVM.
        if (server == null) {
            server = StandInServer.start();
            server.pointAppHere();
        }
        return server;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void start() throws Exception {
        // setup() takes the launcher through create, start and resume before follow takes over.
        Activity shown = follow(Robolectric.buildActivity(Class.forName(LAUNCHER).asSubclass(Activity.class)).setup().get());
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        // Width and height are at least 1 because Bitmap.createBitmap rejects a zero size, as
        // happens for a view that was never laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream os = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * The host's part: runs the looper (and the app's network threads' replies), starts the services
     * and the activity that the shown screen starts, as Android would, and returns the screen shown last.
     */
    public static Activity follow(Activity shown) throws Exception {
        // At most 10 hops, so activities that keep starting one another cannot loop forever.
        for (int hop = 0; hop < 10; hop++) {
            idle();
            Intent service;
            while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = service.getComponent().getClassName();
                ServiceController<? extends Service> running = SERVICES.get(name);
                // A controller made under an earlier Application is replaced, so services from a
                // previous setup are not reused.
                if (running == null || running.get().getApplication() != RuntimeEnvironment.getApplication()) {
                    running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create();
                    SERVICES.put(name, running);
                }
                // startCommand(0, 1) passes no flags and start id 1, and repeated starts reach the
                // same instance.
                running.withIntent(service).startCommand(0, 1);
            }
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            // Activities started through the application context are queued on the application,
            // not on the activity.
            if (next == null) next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit intent has no component to build, so following stops there.
            if (next == null || next.getComponent() == null) break;
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        idle();
        return shown;
    }

    /**
     * A new process, as Android gives each start of the app: Robolectric keeps static fields between
     * tests, so the app's and the SDK's singletons (static fields of their own type) are cleared.
     */
    public static void freshProcess() throws Exception {
        com.ixrotec.dcsapi.global.GlobalConstant.EXT_SDCARD_ROOT = null;
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Stream.concat(Files.walk(classes.resolve("com/tormefen")), Files.walk(classes.resolve("com/ixrotec")))) {
            for (Iterator<Path> it = files.filter(f -> f.toString().endsWith(".class")).iterator(); it.hasNext(); ) {
                // Loaded with initialize set to false, so no static initializer runs here; nested
                // classes keep their $ name, which is the binary name forName expects.
                Class<?> type = Class.forName(classes.relativize(it.next()).toString().replace(".class", "").replace('/', '.'), false,
                        AppStart.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    // Only non-final static fields of the class's own type are cleared, which is
                    // the usual singleton instance field.
                    if (field.getType() == type && Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** Lets the main looper run until it has stayed idle for a while (the app's network replies have come in). */
    public static void idle() throws InterruptedException {
        // The deadline is start.seconds seconds (5 by default); quiet counts the milliseconds of
        // consecutive idle checks.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 5), quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 600) {
            // This is read before idling, so a tick counts as quiet only if nothing was queued;
            // the sleep gives other threads time to post their replies.
            boolean busy = !Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle();
            ShadowLooper.idleMainLooper();
            // Twelve idle ticks in a row reach 600 ms and end the wait early.
            quiet = busy ? 0 : quiet + 50;
            Thread.sleep(50);
        }
    }

    static void printTexts(View v) {
        // GONE and INVISIBLE subtrees are skipped entirely.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses print too, in depth-first child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
