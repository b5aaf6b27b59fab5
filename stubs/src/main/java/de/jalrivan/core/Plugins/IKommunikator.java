/*
 * Stands in for the platform (not part of the games): what a plug-in may ask of its host.
 */
package de.jalrivan.core.Plugins;

import java.util.Map;

public interface IKommunikator {
    /** Sendet die Nachricht an die anderen Spieler. */
    void sende(Map<String, String> nachricht);

    void log(String text);

    void addSound(String name, String datei, boolean schleife);

    void playSound(String name);

    /** Der Spieler verlaesst das Spiel, gewonnen oder verloren. */
    void spielVerlassen(boolean gewonnen);
}
