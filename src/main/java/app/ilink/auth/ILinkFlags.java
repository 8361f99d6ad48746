/*
 * Holds one process-wide switch that starts enabled and that any code may change.
 */
package app.ilink.auth;

public class ILinkFlags {
    public static boolean enabled = true;
}
