/*
 * A destructible grid block: a WeltObjekt with the brick image and zerstoerbar true, placed and
 * sized like any other cell object.
 */
package de.jalrivan.games.bombguy.objekte;

/**
 * Stellt einen zerstörbaren Ziegelstein dar
 * @see WeltObjekt
 */
public class ZiegelWand extends WeltObjekt {

	/**
	 * Stellt einen Ziegelwürfel an der übergebenen Koordinate dar
	 * @param spielfeldkoord Spielfeldkoordinate
	 */
	public ZiegelWand(Vektor spielfeldkoord) {
		super("ziegel.jpg", spielfeldkoord, true);
	}
}
