package cn.brilelix.statecouncil.application;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application for the tests: Fresco's native loader has no library dir on the JVM,
 * and Retrofit is made to take its Android platform, which hands callbacks to the main thread as
 * on a phone (OkHttp keeps the JVM's).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        super.onCreate();
    }
}
