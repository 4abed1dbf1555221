// Stand-in for the desugar tool's runtime class ThrowableExtension, which the Android build
// bundles into the app and no registry serves. On Java 7+ the throwable prints itself.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable and its stack trace to standard error. */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
