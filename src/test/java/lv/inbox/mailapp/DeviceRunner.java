package lv.inbox.mailapp;

import java.lang.reflect.Method;

import android.provider.Settings;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.Sandbox;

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
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = sandbox.getClass().getMethod("getTestEnvironment").invoke(sandbox);
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return DeviceLifecycle.class;
    }

    public static class DeviceLifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            // The device's runtime sets the default HTTP user agent; a JVM leaves it unset
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
            super.beforeTest(method);
        }
    }
}
