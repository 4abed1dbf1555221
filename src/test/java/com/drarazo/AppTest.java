package com.drarazo;

import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;

/**
 * Base of the tests that start the app: Fresco's SoLoader needs test mode before the
 * application is created, as Robolectric gives it no native library folder.
 */
public abstract class AppTest {
    @BeforeClass
    public static void soLoaderTestMode() {
        // JUnit runs a superclass's BeforeClass before the subclass's, so subclasses may start the
        // app in their own.
        SoLoader.setInTestMode();
    }
}
