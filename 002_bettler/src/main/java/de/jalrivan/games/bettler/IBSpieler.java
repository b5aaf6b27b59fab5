/*
 * Declares the player logic that the screen panels, the plugin entry class and the game management
 * use to read the hand and table, register listeners, pass on messages and lay cards.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Netzwerk.ISpieler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Interface für die Bettler Spielerlogik.
 */
public interface IBSpieler {

	/**
	 * BSpieler returns at most one list here, the top play.
	 */
	public abstract List<List<Karte>> getTischKarten();

	public abstract List<Karte> getSpielerKarten();

	public abstract void addListenerIS(ISpielbrett is);

	public abstract void addListenerISP(ISpielerPanel isp);

	public abstract void addListenerISV(ISpielverwaltung isv);
	
	public abstract void addListenerID(IDesign d);
	
	/**
	 * Dispatches one message map by its key letter.
	 */
	public abstract void neueNachricht(Map<String, String> tmp);

	public abstract String getName();

	public abstract void setName(String name);

	/**
	 * Applies a play locally and sends it; an empty list means pass.
	 */
	public abstract void kartenLegen(ArrayList<Karte> gelegteKarten);

	/**
	 * Applies a play to hand and table without sending it.
	 */
	public abstract void kartenAuswaehlen(ArrayList<Karte> gelegteKarten);

	public abstract boolean isIstDran();

	public abstract void setIstDran(boolean istDran);

	/**
	 * Returns the id of the player with the highest play on the table, or -1.
	 */
	public abstract int getSieger();

	public abstract boolean ausgewaehlteKartenUeberpruefen(
			ArrayList<Karte> ausgewaehlteKarten);

	public abstract int getId();

	public abstract boolean keineKartenMehr();

	public abstract void spielerVerlaesstSpiel(ISpieler spieler);
	
	public abstract boolean testeAufAss(Map<String, String> n);
	
	
}
