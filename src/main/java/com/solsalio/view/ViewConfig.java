/*
 * Holds a static on/off flag, off by default, and a 1000 ms delay, both private.
 */
package com.solsalio.view;

public final class ViewConfig {
        private static boolean enabled = false;
        private static int delayMs = 1000;
    }
