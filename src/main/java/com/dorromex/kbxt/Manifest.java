/*
 * Declares a single permission-name constant, JPUSH_MESSAGE, nested under permission.
 */
package com.dorromex.kbxt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "";
    }
}
