/*
 * Background image covering the whole 640x480 field, the same area as 32x24 cells of 20 pixels in
 * Spielfeld.
 */
package de.jalrivan.games.bombguy.objekte;

/**
 * Zeichnet den Boden des Spielfeldes
 */
public class Bodenfeld extends BildObjekt {

	/**
	 * Boden an die Koordinaten (0, 0) mit den Dimensionen 640px x 480px
	 */
	public Bodenfeld() {
		super(new Vektor(0, 0), 640, 480, "boden2.jpg");
	}	
}
