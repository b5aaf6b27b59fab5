/*
 * A short-lived grid object, not marked destructible, with its own countdown of 10 steps lowered
 * by zeitZuLebendec; the counter is not clamped at zero.
 */
package de.jalrivan.games.bombguy.objekte;

/**
 * Explosion auf dem Spielfeld
 * @see Bombe 
 * @see WeltObjekt
 */
public class Explosion extends WeltObjekt{

	/**
	 * Zeit bis zum Verschwinden
	 */
	private int zeitZuLeben = 10; 
	
	/**
	 * @param spielfeldkoord Position auf dem Spielfeld
	 */
	public Explosion(Vektor spielfeldkoord) {
		super("explosion.png", spielfeldkoord, false);
	}

	/**
	 * Zeit bis die Explosion verschwinden muss
	 * @return Zeit bis Verschwinden
	 */
	public int getZeitZuLeben() {
		return zeitZuLeben;
	}

	/**
	 * Eine Zeiteinheit wird abgezogen
	 */
	public void zeitZuLebendec() {
		this.zeitZuLeben--;
	}
}
