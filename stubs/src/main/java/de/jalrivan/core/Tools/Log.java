/*
 * Stands in for the platform (not part of the games): its debug log, printed on standard error.
 */
package de.jalrivan.core.Tools;

public class Log {
    public static void debug(String text) {
        System.err.println("[debug] " + text);
    }
}
