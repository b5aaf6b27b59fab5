/*
 * Receives play messages and time-out counts on the hosting side.
 */
package de.jalrivan.games.bettler;

import java.util.Map;

/**
 * Kommunikation zwischen SpielGUI und Bettler-Klassen.
 */
public interface ISpielverwaltung {

	public abstract void neueNachricht(Map<String, String> tmp);

	public abstract void timeoutNachricht(String zeit);

}
