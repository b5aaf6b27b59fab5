/*
 * A player figure tied to its network identity. Its color is copied once from that identity. While
 * alive, it paints a sunken rectangle in that color with the player image on top. Size and pixel
 * position come from Spielfeld.setObject, as for any WeltObjekt.
 */
package de.jalrivan.games.bombguy.objekte;

import de.jalrivan.core.Netzwerk.ISpieler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Spielfigur, die sich auf dem Spielfeld bewegen kann
 * @see WeltObjekt
 * @see de.jalrivan.core.Netzwerk.ISpieler
 */
public class BombSpieler extends WeltObjekt {

	/**
	 * Netzwerk-Identität des Spielers
	 * @see de.jalrivan.core.Netzwerk.ISpieler 
	 */
	private ISpieler netzIdentitaet;
	
	/**
	 * Lebt der Spieler?
	 */
	private boolean lebendig = true;
	
	/**
	 * Spielerfarbe, wird unter dem Spielerbild gezeichnet
	 */
	private Color spielerFarbe;
	
	/**
	 * Erstellt ein Spielerobjekt und weist ihm die Farbe des Spielers zu
	 * @param netid Spieleridentitaet im Netzwerk
	 * @param spielfeldkoordinaten Position auf dem Spielfeld
	 */
	public BombSpieler(ISpieler netid, Vektor spielfeldkoordinaten) {
		super("spieler.png", spielfeldkoordinaten, true);
		netzIdentitaet = netid;
		// Read only here, so later color changes of the ISpieler do not show; a null netid throws
		// here.
		spielerFarbe = netid.getFarbe();
	}

	/**
	 * Liefert die Netzwerk-Identitaet des Spielers
	 * @return NetzwerkIdentitaet
	 */
	public ISpieler getNetzIdentitaet() {
		return netzIdentitaet;
	}
	
	/*
	 * (non-Javadoc)
	 * @see de.jalrivan.games.bombguy.objekte.BildObjekt#paintMe(java.awt.Graphics)
	 */
	@Override
	public void paintMe(Graphics g) {
		//Anti-Aliasing einschalten
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				
		// A dead player stays on the field but draws nothing.
		if(lebendig){
			//erstmal Spieler zeichen
			g2.setColor(spielerFarbe);
			// Drawn first so the image from super.paintMe covers it; false makes the 3D edge
			// sunken.
			g2.fill3DRect((int)linksoben.getX(), (int)linksoben.getY(), width, height, false);
			//danach das Bild darüber
			super.paintMe(g2);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Identity hash as in Object, matching the equals inherited from Object.
		return super.hashCode();
	}
	
	/**
	 * Lebendig?
	 * @return Ist der Spieler lebendig
	 */
	public boolean isLebendig() {
		return lebendig;
	}
	/**
	 * Soll der Spieler lebendig sein oder nicht
	 * @param lebendig Lebendig-Status
	 */
	public void setLebendig(boolean lebendig) {
		this.lebendig = lebendig;
	}
}
