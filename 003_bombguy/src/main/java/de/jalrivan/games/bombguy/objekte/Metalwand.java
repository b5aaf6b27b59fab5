/*
 * An indestructible grid block: a WeltObjekt with the metal image and zerstoerbar false, sized to
 * 20x20 pixels once Spielfeld places it.
 */
package de.jalrivan.games.bombguy.objekte;

/**
 * Stellt einen Metallwürfel auf dem Spielfeld dar
 * @see WeltObjekt
 */
public class Metalwand extends WeltObjekt {

	/**
	 * Erzeugt einen unzerstörbaren Metallwürfel an der angegebenen Koordinate
	 * @param spielfeldkoord Koordinate auf dem Spielfeld (Belegung 20x20px je Raster)
	 */
	public Metalwand(Vektor spielfeldkoord) {
		super("metalwand.jpg", spielfeldkoord, false);
	}
}
