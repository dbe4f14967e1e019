/*
 * Runs each test in a Robolectric sandbox set up the way a device process starts. The constructor
 * sets JVM-wide properties and a fatal uncaught-exception handler. beforeTest turns on
 * content-provider installation in the sandbox's test environment, which must happen before the
 * base runner builds the application. DeviceLifecycle fills in device settings before each test.
 * After each test, it waits for WorkManager's work to settle and then lets the base lifecycle tear
 * the sandbox down. Each hook does its own step first and only then calls super, and that order is
 * what the setup depends on.
 */
package lv.inbox.mailapp;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import android.os.Looper;
import android.provider.Settings;

import androidx.work.impl.WorkManagerImpl;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric as the app's host, starting the process as a device does: the manifest's content providers
 * (FirebaseInitProvider, androidx.startup, the app's own) are installed before Application.onCreate.
 * Robolectric has that switch (AndroidTestEnvironment.setInstallContentProviders) but leaves it off. And the device
 * has its ANDROID_ID, which Robolectric leaves unset. (Binding to the manifest's services for real is the surefire
 * setting robolectric.bindRealServices.)
 */
public class DeviceRunner extends RobolectricTestRunner {
    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The device's runtime name: Retrofit and OkHttp pick their Android platform by it (Retrofit then answers
        // enqueued calls on the main thread, as FullBannerViewModel expects); set before any sandbox loads them
        System.setProperty("java.vm.name", "Dalvik");
        // The device's runtime logs an uncaught exception before it ends the process (Crashlytics hands it on to this)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace();
            System.exit(1);
        });
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The methods are looked up by name on the runtime classes, so a renamed or missing method
        // fails the test start with NoSuchMethodException.
        Object environment = sandbox.getClass().getMethod("getTestEnvironment").invoke(sandbox);
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // The switch must be set before super.beforeTest, which sets up the application state; set
        // later, the providers would not be installed before Application.onCreate.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return DeviceLifecycle.class;
    }

    public static class DeviceLifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // Every test gets the same fixed ANDROID_ID, written into secure settings through the
            // application's content resolver.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            // The device's runtime sets the default HTTP user agent; a JVM leaves it unset
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
            super.beforeTest(method);
        }

        /**
         * A test ends once the work it handed WorkManager is done, before Robolectric closes its databases: on the
         * device the process goes on, here a worker still running would meet closed databases in the next test.
         * WorkManager starts a worker on the main thread, so the main looper runs meanwhile; a worker is done once its
         * pools are idle and its database marks none running.
         */
        @Override
        public void afterTest(Method method) {
            // getInstance answers null when WorkManager was never initialized in this sandbox, and
            // then there is nothing to wait for.
            WorkManagerImpl work = WorkManagerImpl.getInstance();
            if (work != null) {
                // The casts need both configured executors to be ThreadPoolExecutors; their active
                // count and queue are what show that a pool has nothing running or waiting.
                ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) work.getConfiguration().getExecutor(),
                        (ThreadPoolExecutor) work.getConfiguration().getTaskExecutor()};
                ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
                // quiet counts consecutive all-idle checks and drops back to 0 on any busy one, so
                // three calm checks in a row, about 150 ms, end the wait; when waits reaches its
                // cap, the test ends even if work is still running.
                for (int quiet = 0, waits = 0; quiet < 3 && waits < 600; waits++) { // at most 30 s
                    // Running the main looper first lets WorkManager start any worker it queued
                    // there before the pools and the database are checked.
                    main.idle();
                    LockSupport.parkNanos(50_000_000L);
                    quiet = main.isIdle() && Arrays.stream(pools).allMatch(p -> p.getActiveCount() == 0 && p.getQueue().isEmpty())
                            // no worker marked running (Room refuses the main thread; a database closed by an earlier test runs none)
                            && CompletableFuture.supplyAsync(() -> work.getWorkDatabase().workSpecDao().getRunningWork().isEmpty()).exceptionally(e -> true).join()
                            ? quiet + 1 : 0;
                }
            }
            super.afterTest(method);
        }
    }
}
