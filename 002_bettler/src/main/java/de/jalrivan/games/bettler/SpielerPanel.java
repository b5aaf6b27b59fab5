/*
 * Shows one player's image with their name below it. Each panel registers itself with the
 * IBSpieler and reacts to calls naming a player id. namenHervorheben turns the name red only on
 * the panel whose id matches. titelAnzeigen appends a title to the name and swaps the image.
 * Neither method repaints.
 */
package de.jalrivan.games.bettler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class SpielerPanel extends JPanel implements ISpielerPanel {

	/**
	 * Toolkit loads images asynchronously; passing this as the observer in drawImage repaints the
	 * panel once loading finishes.
	 */
	Image i = null;

	private IBSpieler s = null;

	private String name = null;

	/** Spieler-ID */
	private int id;

	/** Farbe des Namens */
	private Color color = Color.BLACK;

	public SpielerPanel(String name, IBSpieler s, int id) {
		this.s = s;
		this.name = name;

		this.id = id;
		this.s.addListenerISP(this);

		i = Toolkit
				.getDefaultToolkit()
				.getImage(
						getClass()
								.getClassLoader()
								.getResource(
										"de/jalrivan/games/bettler/bilder/homer.gif"));
	}

	/**
	 * Malt alles auf den Bildschirm
	 */
	public final void paintComponent(Graphics g) {

		// The background is not cleared here; only the image at (20,10) and the name at (20,70)
		// are drawn.
		g.setColor(color);
		g.drawImage(i, 20, 10, this);

		if (name != null) {
			g.drawString(name, 20, 70);
		}
	}

	/**
	 * Markiert den Namen des Spielers, der gerade dran ist
	 * 
	 * @param id
	 */
	public void namenHervorheben(int id) {
		// Every panel receives the same id, so only the matching panel turns red and all the
		// others are reset to black.
		if (this.id == id) {
			color = Color.RED;
		} else {
			color = Color.BLACK;
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Titel wird angezeigt unter dem Namen des Spielers
	 * 
	 * @param titel
	 * @param id
	 */
	public void titelAnzeigen(String titel, int id) {
		if (this.id == id) {
			// Each call appends another title, so calling twice adds two suffixes. An unknown
			// title changes only the name and keeps the current image.
			name = name + " (" + titel + ")";
			if (titel.equals("Präsident")) {
				i = Toolkit
						.getDefaultToolkit()
						.getImage(
								getClass()
										.getClassLoader()
										.getResource(
												"de/jalrivan/games/bettler/bilder/quimby.gif"));
			} else if (titel.equals("Vize-Präsident")) {
				i = Toolkit
						.getDefaultToolkit()
						.getImage(
								getClass()
										.getClassLoader()
										.getResource(
												"de/jalrivan/games/bettler/bilder/homer.gif"));
			} else if (titel.equals("Vize-Arschloch")) {
				i = Toolkit
						.getDefaultToolkit()
						.getImage(
								getClass()
										.getClassLoader()
										.getResource(
												"de/jalrivan/games/bettler/bilder/milhouse.gif"));
			} else if (titel.equals("Arschloch")) {
				i = Toolkit
						.getDefaultToolkit()
						.getImage(
								getClass()
										.getClassLoader()
										.getResource(
												"de/jalrivan/games/bettler/bilder/flanders.gif"));
			}
			// The Design timer that repaints the board stops at the game end, so the last titles
			// are painted here.
			repaint();
		}
	}
}
