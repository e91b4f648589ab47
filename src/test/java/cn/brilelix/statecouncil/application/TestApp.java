package cn.brilelix.statecouncil.application;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application for the tests: Fresco's native loader has no library dir on the JVM.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
