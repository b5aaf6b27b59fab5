/*
 * Draws a player's name in the player's color at a fixed pixel point. Name and color are read from
 * the ISpieler on every paint, so changes show at the next repaint.
 */
package de.jalrivan.games.bombguy.objekte;

import de.jalrivan.core.Netzwerk.ISpieler;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Zeichnet den Namen eines Spielers in seiner Farbe
 * @see ISpieler 
 * @see StaticObjekt 
 */

public class Spielername extends StaticObjekt {
	
	/**
	 * ISpieler, dessen Name gezeichnet wird
	 */
	private ISpieler iSpielerObjekt;
	
	/**
	 * Erzeugt ein StaticObjekt am gewünschten Punkt mit fester Breite/Höhe
	 * @param spieler Spielerobjekt
	 * @param linksoben entsprechender Startpunkt zum Zeichnen auf dem Spielfeld
	 */
	public Spielername(ISpieler spieler, Vektor linksoben) {
		// The 78x20 box is stored, but paintMe uses only the start point.
		super(linksoben, 78, 20);
		iSpielerObjekt = spieler;
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bombguy.objekte.StaticObjekt#paintMe(java.awt.Graphics)
	 */
	@Override
	public void paintMe(Graphics g) {
		
		//Anti-Aliasing einschalten
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		g2.setColor(iSpielerObjekt.getFarbe());
		
		// Graphics2D.drawString treats y as the text baseline, so the letters sit above the y of
		// linksoben.
		g2.drawString(iSpielerObjekt.getName(), (int)this.linksoben.getX(), (int)this.linksoben.getY());
	}
}
