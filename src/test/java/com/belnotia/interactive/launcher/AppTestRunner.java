package com.belnotia.interactive.launcher;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that loads org.apache.http.* from the test class path (httpclient 4.5.14,
 * httpcore 4.4.16, which the pom puts before android-all) instead of from android-all, whose 13
 * leftover org.apache.http classes otherwise win inside the sandbox and break
 * HttpClients.createDefault() and https through DefaultHttpClient.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("org.apache.http.")
            // InstrumentationConfiguration.equals() ignores doNotAcquirePackage, so Robolectric would
            // reuse one sandbox for this runner and the plain runner; a not-acquired class name is
            // part of equals(), which keeps this runner's sandbox apart.
            .doNotAcquireClass(AppTestRunner.class.getName())
            .build();
    }
}
