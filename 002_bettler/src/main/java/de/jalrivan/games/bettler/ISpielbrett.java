/*
 * The callbacks the player logic uses to redraw the board and to show info and remaining-time
 * texts.
 */
package de.jalrivan.games.bettler;

/**
 * Interface für den Kommunikator zwischen den einzelnen Panels.
 */
public interface ISpielbrett {

	public abstract void anzeigeAktualisieren();

	public abstract void setInfo(String info);

	public abstract void setZeit(String zeit);

}
