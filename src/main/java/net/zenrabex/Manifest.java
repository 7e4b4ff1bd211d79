/*
 * Holds the cloud-to-device messaging permission name as a constant.
 */
package net.zenrabex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.co.fubic.android.Tennis365NEWS.permission.C2D_MESSAGE";
    }
}
