/*
 * The callbacks a player's panel gets: highlighting the player on turn and showing a title by
 * player id.
 */
package de.jalrivan.games.bettler;

/**
 * Interface für den Kommunikator zwischen den Panels und der Spieler-Logik.
 *
 */
public interface ISpielerPanel {

	public abstract void namenHervorheben(int id);

	public abstract void titelAnzeigen(String s, int id);
	
	public abstract String getName();

}
