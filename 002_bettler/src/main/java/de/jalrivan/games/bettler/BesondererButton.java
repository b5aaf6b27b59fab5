/*
 * A JButton that paints only its border and label, with no filled background and no focus marker.
 */
package de.jalrivan.games.bettler;

import javax.swing.JButton;

/**
 * Besonderer Button für bestimmte Aktionen.
 *
 */
public class BesondererButton extends JButton {

	/**
	 * Konstruktor
	 * 
	 * @param name Name des Buttons
	 */
	public BesondererButton(String name) {
		super(name);
		setContentAreaFilled(false);
		setBorderPainted(true);
		setFocusPainted(false);
	}
}
