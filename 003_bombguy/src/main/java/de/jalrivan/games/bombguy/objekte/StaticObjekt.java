/*
 * Base for everything drawn on the field. It keeps a pixel top-left point plus a pixel width and
 * height, which subclasses read in paintMe and which Spielfeld rewrites when it places an object.
 */
package de.jalrivan.games.bombguy.objekte;

import java.awt.Graphics;

/**
 * Abstrakte Klasse für statische Zeichenobjekte
 */

public abstract class StaticObjekt {
	
	/**
	 * Linker, oberer Punkt des Spielobjektes
	 */
	protected Vektor linksoben;
	
	/**
	 * Breite des Objekts
	 */
	protected int width;
	/**
	 * Höhe des Objekts
	 */
	protected int height;
	
	
	/**
	 * Erzeugt ein Zeichenobjekt
	 * @param linksoben Linker, oberer Startpunkt zum Zeichnen auf dem Spielfeld
	 * @param width Breite des Zeichenobjektes in Pixel
	 * @param height Höhe des Zeichenobjektes in Pixel
	 */
	public StaticObjekt(Vektor linksoben, int width, int height){
		// The Vektor is kept by reference, not copied, so setLinksOben later changes the caller's
		// object too.
		this.linksoben = linksoben;
		this.width = width;
		this.height = height;
	}
	

	/**
	 * Stellt das Objekt dar
	 * @param g Zeichenbereich
	 */
	abstract public void paintMe(Graphics g);

	/**
	 * Gibt den linken, oberen Punkt des Zeichenobjektes zurück
	 * @return linksoben Linker, oberer Punkt
	 */
	public Vektor getLinksOben() {
		return linksoben;
	}
	
	/**
	 * Breite des Zeichenobjektes zurückgeben
	 * @return Breite in Pixel
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Höhe des Zeichenobjektes zurückgeben
	 * @return Höhe in Pixel
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Linken, oberen Punkt setzen
	 * @param x X-Koordinate auf dem Zeichenbereich
	 * @param y Y-Koordinate auf dem Zeichenbereich
	 */
	public void setLinksOben(int x, int y) {
		// Writes into the existing Vektor instead of replacing it, so anyone holding that Vektor
		// sees the new position.
		this.linksoben.setX(x);
		this.linksoben.setY(y);
	}

	/**
	 * Setzt die Breite des Zeichenobjektes
	 * @param width Breite des Zeichenobjekts
	 */
	public void setWidth(int width) {
		// No range check; Spielfeld sets 20 here, and a WeltObjekt stays at 0 until then.
		this.width = width;
	}

	/**
	 * Setzt die Höhe des Zeichenobjektes
	 * @param height Höhe des Zeichenobjekts
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
}
