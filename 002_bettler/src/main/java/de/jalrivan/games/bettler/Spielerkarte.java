/*
 * A card on the table, tagged with the ID of the player who laid it.
 */
package de.jalrivan.games.bettler;

/**
 * Karte mit der ID des Spielers, der sie gelegt hat
 */
public class Spielerkarte {
	private Karte k;
	private int id;

	/**
	 * Konstruktor
	 * 
	 * @param k Karte
	 * @param id ID des Spielers
	 */
	public Spielerkarte(Karte k, int id) {
		this.k = k;
		this.id = id;
	}

	/**
	 * Liefert die Karte
	 * 
	 * @return Karte
	 */
	public Karte getK() {
		return k;
	}

	/**
	 * Liefert die ID des Spielers
	 * 
	 * @return ID
	 */
	public int getId() {
		return id;
	}
}
