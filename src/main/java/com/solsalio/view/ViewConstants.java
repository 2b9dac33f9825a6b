/*
 * Holds two private static settings, set once at class load.
 */
package com.solsalio.view;

public final class ViewConstants {
    private static boolean enabled;

    static {
        enabled = true;
        delayMs = 800;
    }

    private static int delayMs;
}
