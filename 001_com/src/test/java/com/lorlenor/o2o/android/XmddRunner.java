package com.lorlenor.o2o.android;

import com.lorlenor.o2o.stubs.backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the backend stand-in: one backend per JVM, started before Android creates the
 * application, so that the app's settings (system properties xmdd.base.url, xmdd.log.url,
 * xmdd.geoconv.url, xmdd.web.url) point at it. The backend's classes are shared with the sandbox, so a test sees the same running instance.
 */
public class XmddRunner extends RobolectricTestRunner {
    static final String BACKEND_PACKAGE = "com.lorlenor.o2o.stubs.backend";
    private static BackendServer backend;

    public XmddRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (XmddRunner.class) {
            if (backend == null) {
                try {
                    backend = BackendServer.start(0);
                } catch (java.io.IOException e) {
                    throw new InitializationError(e);
                }
                System.setProperty("xmdd.base.url", backend.baseUrl());
                System.setProperty("xmdd.log.url", backend.baseUrl().replace("/paa/rest/api", "/log/upload"));
                System.setProperty("xmdd.geoconv.url", backend.baseUrl().replace("/paa/rest/api", "/geoconv/v1/"));
                System.setProperty("xmdd.web.url", backend.baseUrl().replace("/paa/rest/api", ""));
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage(BACKEND_PACKAGE).doNotAcquireClass(XmddRunner.class.getName()).build();
    }

    /** The running backend stand-in. */
    public static BackendServer backend() {
        return backend;
    }
}
