/*
 * Represents one card by value and suit and cuts its image out of a 13-column by 4-row card sheet.
 * The suit picks the row and the value picks the column, and x and y give where paintMe draws it.
 * toString writes the "wert farbe" text that the player logic sends and parses back.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Tools.Log;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.imageio.ImageIO;

/**
 * Verwaltet eine Karte
 */
public class Karte {

	/**
	 * Raw column index; the getter maps 0 to 13.
	 */
	private int wert; 		// Spalte im Kartenbild
	private int farbe;    // Zeile im Kartenbild

	private BufferedImage karte; // Die eigentliche Karte (für Zugriff auf einzelne Karte)
	private BufferedImage karten; // Die kompletten Karten
	
	private int x;
	private int y;

	private ImageObserver io;
	
	/**
	 * Konstruktor
	 * 
	 * @param kartex Kartenwert
	 * @param kartey Kartenfarbe
	 */
	public Karte(int kartex, int kartey) {
		this.wert = kartex;
		this.farbe = kartey;
		init(wert, farbe);

	}
	
	/**
	 * Konstruktor der extra für das Kommunikationssystem geschrieben wurde.
	 * 
	 * @param kartex Wert der Karte
	 * @param kartey Farbe der Karte
	 */
	public Karte(String kartex, String kartey) {
		// Integer.decode also accepts hex and octal prefixes and throws NumberFormatException on
		// text that is not a number.
		this.wert = Integer.decode(kartex);
		this.farbe = Integer.decode(kartey);
		init(wert, farbe);
	}

	/**
	 * Konstruktor
	 * 
	 * @param kartex Kartenwert
	 * @param kartey Kartenfarbe
	 * @param x X-Koordinate
	 * @param y Y-Koordinate
	 */
	public Karte(int kartex, int kartey, int x, int y) {
		this.wert = kartex;
		this.farbe = kartey;
		init(kartex, kartey);
		this.x = x;
		this.y = y;
	}

	/**
	 * Läd die richtige Karte aus dem Kartenbild.
	 * 
	 * @param kartex Kartenwert
	 * @param kartey Kartenfarbe
	 */
	private void init(int kartex, int kartey) { 
		try 
		{ 
			// The sheet is read again for every card created.
			karten = ImageIO.read(getClass().getClassLoader().getResource("de/jalrivan/games/bettler/bilder/cards.gif"));                          
			// Each cell is width/13 by height/4; for a sheet 1040 wide, cells are 80 wide and
			// value 2 starts at x 160. On any failure karte stays null and paintMe draws nothing.
			karte = karten.getSubimage((karten.getWidth() / 13) * kartex, (karten.getHeight() / 4) * kartey, (karten.getWidth() / 13), (karten.getHeight() / 4)); 
		}catch (Exception e) {Log.debug(e.getMessage());} 
	} 

	/**
	 * Erzeugt die Karte, die darzustellen ist.
	 * 
	 * @param g
	 */
	public final void paintMe(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;

		if (karte!=null) {
			g2.drawImage(karte, x, y, io);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		// Value and suit separated by one space, the format karteLesen splits.
		return ""+ wert + " " + farbe;
	}

	/**
	 * Gibt die X-Koordinate wieder
	 * 
	 * @return X-Koordinate
	 */
	public final int getX() {
		return x;
	}

	/**
	 * Setzt die X-Koordinate neu
	 * 
	 * @param x X-Koordinate
	 */
	public final void setX(int x) {
		this.x = x;
	}

	/**
	 * Gibt die Y-Koordinate wieder
	 * 
	 * @return Y-Koordinate
	 */
	public final int getY() {
		return y;
	}

	/**
	 * Setzt die Y-Koordinate neu
	 * 
	 * @param y Y-Koordinate
	 */
	public final void setY(int y) {
		this.y = y;
	}
	
	/**
	 * Liefert die Karte farbe wieder
	 * @return farbe
	 */
	public int getFarbe() {
		return farbe;
	}
	
	/**
	 * Liefert den Kartenwert wider, der Wert 0 wird als 13 geliefert.
	 * 
	 * @return Kartenwert
	 */
	public int getWert() {
		// Raw 0 reports 13, so it ranks above every other value 1 to 12 in the comparisons of the
		// player logic.
		if (wert == 0) {
			return 13;
		}
		else {
			return wert;
		}		
	}
}
