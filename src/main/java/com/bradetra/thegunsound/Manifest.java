/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.bradetra.thegunsound;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bradetra.thegunsound.permission.C2D_MESSAGE";
    }
}
