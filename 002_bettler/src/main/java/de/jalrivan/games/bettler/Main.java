/*
 * Plugin entry point. init picks the host or client player logic, adds game management on the host
 * only, and returns the Design panel as the game screen. The framework then sends network
 * messages, mouse events and leaving players to both the player logic and, if present, the game
 * management.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Plugin-Hauptklasse
 */
public class Main implements IPlugin {
	Design        d  = null;
	IBSpieler     s  = null;
	Spielverwaltung sv = null;

	/* (non-Javadoc)
	 * @see de.jalrivan.core.Plugins.IPlugin#empfangeKeyEvent(java.awt.event.KeyEvent)
	 */
	public void empfangeKeyEvent(KeyEvent e) {}

	/* (non-Javadoc)
	 * @see de.jalrivan.core.Plugins.IPlugin#empfangeMouseEvent(java.awt.event.MouseEvent)
	 */
	public void empfangeMouseEvent(MouseEvent e) {
		if (d != null) {
			d.verarbeiteMausEreignis(e);
		}
	}

	/**
	 * Startet die Ausführung des Servers
	 */
	public void start() {
		// Only the host has game management, so on clients this does nothing.
		if (sv != null) {
			sv.start();
		}
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.core.Plugins.IPlugin#empfangeExternesEvent(java.util.Map)
	 */
	public void empfangeExternesEvent(Map<String, String> liste) {
		// Every message reaches the player logic and, on the host, the game management as well.
		if (s != null) {
			s.neueNachricht(liste);
		}
		if (sv != null) {
			sv.neueNachricht(liste);
		}
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.core.Plugins.IPlugin#init(boolean, de.jalrivan.core.Plugins.IKommunikator, java.util.List, de.jalrivan.core.Netzwerk.ISpieler)
	 */
	public JPanel init(boolean server, IKommunikator kommunikator, List<ISpieler> spielerListe, ISpieler aktSpieler) {
		
		if (server) {
			// The host player is created before Spielverwaltung because the management receives
			// it.
			s = new BSpielersteller(kommunikator, aktSpieler);
			sv = new Spielverwaltung(kommunikator, spielerListe, s);
		}
		else {
			s = new BSpieler(kommunikator, aktSpieler);
		}
		
		// Design registers itself with s, which gives the player logic the timer hook needed at
		// game end.
		d = new Design(spielerListe, s);
	
		return d;
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.core.Plugins.IPlugin#getSpielObjekt()
	 */
	public Object getSpielObjekt() {
	     return this;
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.core.Plugins.IPlugin#spielerVerlaesstSpiel(de.jalrivan.core.Netzwerk.ISpieler)
	 */
	public void spielerVerlaesstSpiel(ISpieler spieler) {
		if (s != null) {
			s.spielerVerlaesstSpiel(spieler);
		}
		if (sv != null) {
			sv.spielerVerlaesstSpiel(spieler);
		}
	}
	
}
