/*
 * Lets the player logic stop the screen's repaint timer.
 */
package de.jalrivan.games.bettler;

/**
 * Interface für das Design.
 */
public interface IDesign {

	public abstract void timerAnhalten();

}
