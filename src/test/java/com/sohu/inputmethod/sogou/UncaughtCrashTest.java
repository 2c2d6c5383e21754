/*
 * Checks what the app's uncaught exception handler does when a thread no code catches from throws.
 * The first test checks the log feedback intent with its trace, the crash counter and the process
 * kill. The second checks that a link error crash leaves a downloaded library file on disk. Both
 * throw on a new thread while a security manager blocks System.exit.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sohu.inputmethod.settings.LogFeedBackActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import unnamed.SharedObjectManager;

/**
 * An exception no thread catches, once the app has started, counts the crash, opens the log
 * feedback screen with its trace and ends the process. A security manager refuses the handler's
 * final System.exit, so the test JVM lives on (Java 17, as the README requires).
 */
@RunWith(RobolectricTestRunner.class)
public class UncaughtCrashTest {

    @Test
    public void uncaughtExceptionOpensLogFeedbackWithTheTraceAndEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsData stats = StatisticsData.getInstance(app);
        // The count is read before the crash, so the assertion checks a rise of exactly one
        // whatever earlier tests left behind.
        int nullPointers = stats.nullPointerCrashCount;
        crash(new NullPointerException("boom"));

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LogFeedBackActivity.class.getName(), shown.getComponent().getClassName());
        // The assertion message is the extra itself, so a failure prints the whole log text.
        assertTrue(shown.getStringExtra("Logs"), shown.getStringExtra("Logs").startsWith("log=java.lang.NullPointerException: boom"));
        assertEquals(nullPointers + 1, stats.nullPointerCrashCount);
        // The process is marked as killed only in the shadow, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void linkErrorCrashKeepsADownloadedLibraryBoundToNoClass() throws Exception {
        SharedObjectManager libraries = SharedObjectManager.getInstance(RuntimeEnvironment.getApplication());
        // Records version 00003 as the latest for libengine; the file created below carries the
        // same version in its name.
        libraries.setLatestVersion("libengine", "00003");
        File library = new File(libraries.getSavePath("libengine"), "libengine.r00003");
        library.getParentFile().mkdirs();
        assertTrue(library.createNewFile());

        // The link error names a different library than the one on disk.
        crash(new UnsatisfiedLinkError("couldn't find \"libwebp.so\""));

        assertTrue(library.exists());
    }

    private static void crash(Throwable error) throws Exception {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so the handler and the later restore run normally.
        // Only checkExit throws, so the handler's exit ends as a SecurityException on the worker
        // thread instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Rethrowing on a new thread means no caller catches the throwable, so it reaches the
            // default uncaught exception handler. The cast to Error or RuntimeException is needed
            // because a Runnable lambda cannot throw checked exceptions.
            Thread worker = new Thread(() -> {
                if (error instanceof Error) throw (Error) error;
                throw (RuntimeException) error;
            });
            worker.start();
            // join waits for the handler to finish before the caller's assertions read its
            // effects.
            worker.join();
        } finally {
            // Restoring in finally means the blocking manager never outlives the call, even if
            // start or join throws.
            System.setSecurityManager(before);
        }
    }
}
