/*
 * Draws one player's view of the table. A filled oval sits in the middle, with the table's card
 * stacks on it, the player's own hand along the bottom edge, and the timer and hint text near the
 * top left. The card lists come from the IBSpieler given to the constructor and are fetched again
 * in anzeigeAktualisieren. Whether a hand card is selected is kept only in its Y coordinate:
 * height-120 means raised (selected) and height-110 means resting. Mouse presses toggle that
 * state. The "legen" button collects the raised cards and hands them to the IBSpieler, while
 * "passen" hands over an empty list.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Tools.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Diese Klasse stellt das Spielbrett dar. Hier Werden die Karten dargestellt.
 */
@SuppressWarnings("serial")
public class SpielbrettPanel extends JPanel implements ISpielbrett,
		ActionListener {

	/** Liste mit allen Karten auf dem Tisch. */
	private List<List<Karte>> karten;

	/** Liste mit allen Karten des Spielers. */
	private List<Karte> spieler;

	/**
	 * Diameter of the table oval, recomputed in every paintComponent call; ox and oy below are its
	 * top-left corner.
	 */
	int oval = 0;

	int ox = 0;

	int oy = 0;

	/** Referenz auf den Spieler. */
	private IBSpieler s = null;

	/** Button für verschiedene Steuerungsmöglichkeiten. */
	JButton passen, legen;

	/** Hilfe-Button */
	JButton hilfe = null;

	/** Hinweis für den Spieler */
	String info = "Warte auf Spieler ..";
	
	/** Ausgabe der Zeit */
	String zeit = "";

	/**
	 * Konstruktor
	 * @param s
	 */
	public SpielbrettPanel(IBSpieler s) {
		this.s = s;
		// Registers this panel with the player before the card lists are read from it.
		s.addListenerIS(this);
		karten = s.getTischKarten();
		spieler = s.getSpielerKarten();
		init();
		this.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				int xkoord = e.getX();
				int ykoord = e.getY();

				// Unterste Reihe = Spielerkarten
				if (ykoord >= getHeight() - 110) {
					// Hand cards start at x=15 and are spaced 15 px apart, so x/15-1 gives the
					// index of the card whose left edge is at or left of the click. For example,
					// x=50 gives 3-1=2, the card starting at x=45.
					int kartenIndex = (xkoord / 15) - 1;
					// Clicks up to three slots past the last card's left edge still pick the last
					// card, since that card is not overlapped. With 5 cards, x=120 gives index 7
					// and diff 2, so index 4 is chosen.
					if (kartenIndex >= spieler.size()) {
						int diff = kartenIndex - spieler.size();
						if (diff <= 3) {
							kartenIndex = spieler.size() - 1;
						}
					}
					// Clicks left of x=15 give -1, and clicks further right give an index that is
					// too large; both are ignored.
					if (kartenIndex < spieler.size() && kartenIndex >= 0) {
						Karte k = spieler.get(kartenIndex);
						karteMarkieren(k);
						repaint();
					}
				}
			}
		});
	}

	/**
	 * Erstellt die nötigen Komponenten
	 */
	private void init() {
		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);

		hilfe = new BesondererButton("hilfe");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.weighty = 100;
		gbc.insets = new Insets(10, 2, 10, 0);
		gbl.setConstraints(hilfe, gbc);

		passen = new BesondererButton("passen");
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 1;
		gbc2.gridy = 0;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.weightx = 0;
		gbc2.weighty = 100;
		gbc2.insets = new Insets(10, 2, 10, 0);
		gbl.setConstraints(passen, gbc2);

		legen = new BesondererButton("legen");
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = 2;
		gbc3.gridy = 0;
		gbc3.anchor = GridBagConstraints.NORTHWEST;
		gbc3.weightx = 100;
		gbc3.weighty = 100;
		gbc3.insets = new Insets(10, 2, 10, 0);
		gbl.setConstraints(legen, gbc3);

		legen.addActionListener(this);
		passen.addActionListener(this);
		hilfe.addActionListener(this);

		this.add(passen);
		this.add(legen);
		this.add(hilfe);
	}

	/**
	 * Gibt alles auf den Bildschirm aus
	 */
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// The diameter is half the shorter side, and the oval is lifted 50 px to leave room for
		// the hand. At 310x440 this gives oval=155, ox=78 and oy=93.
		if (this.getWidth() <= this.getHeight()) {
			oval = this.getWidth() / 2;
		} else {
			oval = this.getHeight() / 2;
		}
		ox = (this.getWidth() / 2) - (oval / 2);
		oy = (this.getHeight() / 2) - (oval / 2) - 50;

		// Tisch
		g.setColor(new Color(93, 89, 41));
		g.fillOval(ox, oy, oval, oval);

		// paint Karten vom Spieler
		
		spielerkartenAusrichten();
		
		 // Any exception while painting the hand, such as a ConcurrentModificationException if the
		 // list changes during iteration, is only logged, and the rest of the hand is skipped for
		 // this frame.
		 try{
			 for(Karte k: spieler){
				 k.paintMe(g);
			 }
		 }catch(Exception e){
			 Log.debug("Doppelter Zugriff");
		 }
				 

		// paint Karten vom Tisch
		kartenAusrichten();
		for (List<Karte> k : karten) {
			for (Karte x : k) {
				x.paintMe(g);
			}
		}

		// The hint is drawn at y=70 and the time one line above it at y=60.
		g.drawString(info, 10, 70);
		g.drawString(zeit, 10, 60);
	}

	/**
	 * Ausrichten der Karten auf dem Tisch
	 */
	public void kartenAusrichten() {
		// abstand vom Spielfeldmittelpunkt nach links oben
		int tischmittex = ox + (oval / 2) - 35;
		// Every stack gets the same start point, so later stacks are painted over earlier ones;
		// inside a stack each card moves 15 px down. With ox=78, oy=93 and oval=155, stacks start
		// at (120, 122).
		int tischmittey = oy + (oval / 2) - 48;

		int abstand = 0;

		for (List<Karte> k : karten) {
			abstand = 0;
			for (Karte z : k) {
				z.setY(tischmittey + abstand);
				z.setX(tischmittex);
				abstand += 15;
			}
		}
	}

	/**
	 * Ausrichten der Spielerkarten
	 */
	public void spielerkartenAusrichten() {
		// Hand cards get x=15, 30, 45 and so on. Raised cards keep their Y so the selection
		// survives repaints. After a height change a raised card no longer matches height-120 and
		// drops back to resting.
		int abstand = 15;

		for (Karte k : spieler) {
			if (k.getY() != (this.getHeight() - 120)) {
				k.setY(this.getHeight() - 110);
			}
			k.setX(abstand);
			abstand += 15;
		}
	}

	/**
	 * Hervorheben einer Karte bei Mausklick
	 * 
	 * @param k
	 */
	public void karteMarkieren(Karte k) {
		// Toggles between the raised and resting heights; a card at any other Y is left unchanged.
		if (k.getY() == (this.getHeight() - 120)) {
			k.setY(this.getHeight() - 110);
		} else if (k.getY() == (this.getHeight() - 110)) {
			k.setY(this.getHeight() - 120);
		}
	}

	/**
	 * Aktualisiert die Anzeige von Spielbrett
	 */
	public void anzeigeAktualisieren() {
		info = "";
		// The lists are fetched again because the player may have replaced them since the
		// constructor ran.
		spieler = s.getSpielerKarten();
		karten = s.getTischKarten();
		repaint();
	}

	/**
	 * Hinweis wird gesetzt für den Spieler
	 * 
	 * @param info
	 */
	public void setInfo(String info) {
		this.info = info;
		repaint();
	}
	
	/**
	 * Anzeige der Zeit und repaint()
	 * @param info
	 */
	public void setZeit(String info) {
		this.zeit = info;
		repaint();
	}

	public void verarbeiteMausEreignis(MouseEvent e) {

	}

	public Dimension getPreferredSize() {
		return new Dimension(310, 440);
	}

	/**
	 * A fresh list is made on every click. For "passen" it stays empty, and an empty list is what
	 * signals a pass.
	 */
	public void actionPerformed(ActionEvent e) {
		ArrayList<Karte> gelegteKarten = new ArrayList<Karte>();

		// Wenn ein Spieler Karten ablegen möchte
		if (e.getActionCommand().equals("legen")) {
			karteLegen(gelegteKarten);
		}
		// Hilfe-Button
		else if (e.getActionCommand().equals("hilfe")) {
			JOptionPane
					.showMessageDialog(
							null,
							new JLabel(
									"<html><p>- Ein Spieler kommt heraus </p><p>und darf eine oder mehrere</p> <p>Karten vom gleichen Wert legen</p><p></p><p>- Ein Spieler darf passen, </p><p>genauso viele oder doppelt soviele</p><p>Karten eines höheren Wertes spielen</p><p></p><p>- Wenn alle Spieler gepasst </p><p>haben, darf der Spieler mit dem höchsten</p><p>Stich herauskommen</p><p></p></html>"),
							"Hilfe",
							JOptionPane.INFORMATION_MESSAGE,
							new ImageIcon());
		}
		// Ein Spieler hat Passen gedrückt
		else if (e.getActionCommand().equals("passen")) {
			passen(gelegteKarten);
		}

	}

	/**
	 * Methode wird aufgerufen wenn ein Spieler Karten ablegen möchte. Es werden ihm alle Karten, die auf er Hand liegen und über dem Spielfeld liegen an Spielverwaltung weitergereicht.
	 * 
	 * @param gelegteKarten
	 */
	private void karteLegen(ArrayList<Karte> gelegteKarten) {
		// Only raised cards count. Between one and four of them must be chosen, and the player's
		// own check must accept them before they are sent.
		if (s.isIstDran() == true) {
			for (Karte k : spieler) {
				// wenn der Spieler diese Karte ausgewählt hat
				if (k.getY() == (this.getHeight() - 120)) {
					gelegteKarten.add(k);
				}
			}// for-schleife über alle Spielerkarten
			if (gelegteKarten.size() > 0) {
				if (gelegteKarten.size() <= 4
						&& s.ausgewaehlteKartenUeberpruefen(gelegteKarten) == true) {
					// The turn flag is cleared before sending, so later clicks get "Sie sind nicht
					// dran" until the flag is set again.
					s.setIstDran(false);
					s.kartenLegen(gelegteKarten);
				}// Es werden nur bis zu 4 Karten akzeptiert
				else {
					info = "Sie können diese Karten nicht legen.";
					repaint();
				}
			}// ohne ausgewählte Karten passiert nichts
		}// ob man überhaupt dran ist
		else {
			info = "Sie sind nicht dran";
			repaint();
		}

	}

	/**
	 * Wenn ein Spieler passen möchte.
	 * 
	 * @param gelegteKarten
	 */
	private void passen(ArrayList<Karte> gelegteKarten) {
		// Passing hands the empty list to kartenLegen, so a pass goes through the same path as
		// playing cards.
		if (s.isIstDran() == true) {
			s.setIstDran(false);
			s.kartenLegen(gelegteKarten);
		} else {
			info = "Sie sind nicht dran";
			repaint();
		}
	}
}
