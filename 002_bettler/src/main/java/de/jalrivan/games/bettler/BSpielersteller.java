/*
 * Holds the player logic for the hosting player. It keeps all client behaviour but also gives its
 * own plays straight to the local ISpielverwaltung, so that addListenerISV must run before the
 * first kartenLegen.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Spielerlogik für den Servernutzer.
 */
public class BSpielersteller extends BSpieler implements IBSpieler {
	private ISpielverwaltung isv = null;
	
	
	/**
	 * Konstruktor
	 * 
	 * @param ik
	 * @param aktSpieler
	 */
	public BSpielersteller(IKommunikator ik, ISpieler aktSpieler) {
		// The fields are set here because the implicit super() call runs the empty BSpieler
		// constructor.
		this.ik     = ik;
		name        = aktSpieler.getName();
		id          = aktSpieler.getID();
		ispListener = new ArrayList<ISpielerPanel>();
		
		spielerKarten = new ArrayList<Karte>();
		tischKarten   = new ArrayList<>();
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#addListenerISV(de.jalrivan.games.bettler.ISpielverwaltung)
	 */
	@Override
	public void addListenerISV(ISpielverwaltung isv) {
		this.isv = isv;
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#kartenLegen(java.util.ArrayList)
	 */
	@Override
	public void kartenLegen(ArrayList<Karte> gelegteKarten) {
		kartenAuswaehlen(gelegteKarten);
			
		Map<String, String> inhalt = new HashMap<String, String>();
		inhalt.put("K", ""+id);
		for (Karte k : gelegteKarten) {				
			inhalt.put(""+k.toString(), ""+k.toString());
		}
		
		if (is != null) {
			is.anzeigeAktualisieren();
		}
		
		if (keineKartenMehr()) {
			inhalt.put("E", ""+id);
		}
		
		ik.sende(inhalt);
		// The host's own play goes straight to the game management as well as being sent over the
		// network.
		isv.neueNachricht(inhalt);
	}
}
