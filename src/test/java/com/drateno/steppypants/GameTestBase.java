package com.drateno.steppypants;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.server.LocalServer;

/**
 * Every test goes through the start: the manifest's application and the launcher activity, with
 * the local server of stubs/ running. The SDK's singletons outlive a Robolectric test, so each
 * test ends by clearing them, and the next one begins as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Static so static helpers can reach it; a new server is started before each test.
     */
    protected static LocalServer server;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    /**
     * The application of the next test is created before its @Before, so the SDK is cleared here.
     */
    @After
    public void destroyGameAndClearSingletons() throws Exception {
        if (controller != null) {
            // Runs what the teardown posted before the singletons are cleared under it.
            controller.pause().stop().destroy();
            idle();
        }
        clearSingletons();
        // Clears the log so logged() sees only the next test's lines.
        ShadowLog.clear();
    }

    /**
     * Boots the launcher activity (the application is already up) and runs what it posted.
     */
    protected MainActivity startGame() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper's clock run on, running what was posted with a delay.
     */
    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds of real time.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of real time, not of the looper clock. The sleep gives background threads
        // time to run.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing.
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
        // Runs what became due after the condition turned true.
        idle();
    }

    /**
     * The SDK's log lines (YLog's tag), oldest first.
     */
    protected static List<String> sdkLog() {
        return ShadowLog.getLogs().stream()
                .filter(item -> "drateno".equals(item.tag))
                .map(item -> item.msg)
                .collect(Collectors.toList());
    }

    protected static boolean logged(String part) {
        return sdkLog().stream().anyMatch(line -> line.contains(part));
    }

    private void clearSingletons() throws Exception {
        // Class files come from the classesDir property, or target/classes by default.
        Path classes = Paths.get(System.getProperty("classesDir", "target/classes"));
        ClassLoader loader = getClass().getClassLoader();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
            name = name.substring(0, name.length() - ".class".length());
            // The stub server's statics are kept.
            if (name.startsWith("stubs.server.")) {
                continue;
            }
            Class<?> type;
            try {
                // Loads without initializing, so no static initializer runs. Classes that fail to
                // load are skipped.
                type = Class.forName(name, false, loader);
            } catch (Throwable e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only static, non-final fields of the class's own type (its singleton) are
                // nulled; other statics keep their values.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
