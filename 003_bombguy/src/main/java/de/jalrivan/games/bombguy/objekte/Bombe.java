/*
 * A bomb on the grid, not marked destructible, holding a countdown that starts at 100 steps and a
 * fixed explosion radius of 5 cells.
 */
package de.jalrivan.games.bombguy.objekte;

/**
 * Enthält Informationen zu Bomben, die sich auf dem Spielfeld befinden
 * @see Explosion 
 * @see WeltObjekt
 */
public class Bombe extends WeltObjekt {

	/**
	 * Zeit in Spielschritten bis zum Explodieren
	 */
	private int zeitZuLeben = 100;
	
	/**
	 * Ausdehnung der Explosion
	 */
	private int explosionsRadius = 5;
	
	/**
	 * Explosionsradius in Feldern
	 * @return Explosionsradius
	 */
	public int getExplosionsRadius() {
		return explosionsRadius;
	}

	/**
	 * @param spielfeldkoord Position auf dem Spielfeld
	 */
	public Bombe(Vektor spielfeldkoord) {
		super("bombe.gif", spielfeldkoord, false);
	}

	/**
	 * @return
	 * Wie viele Schritte sind bis zur Explosion noch zu warten?
	 */
	public int getZeitZuLeben() {
		return zeitZuLeben;
	}

	/**
	 * Einen Schritt weniger
	 */
	public void zeitZuLebendec() {
		// Not clamped, so further calls after zero go negative.
		this.zeitZuLeben--;
	}
	
	/**
	 * Lässt die Bombe sofort explodieren
	 */
	public void zuenden(){
		// Sets the same value the countdown reaches after 100 calls of zeitZuLebendec.
		zeitZuLeben = 0;
	}
}
