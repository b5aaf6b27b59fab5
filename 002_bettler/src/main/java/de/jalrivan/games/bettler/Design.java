/*
 * Builds the game screen: player panels on the left and right and the SpielbrettPanel board in the
 * middle, all built from the shared IBSpieler. A Swing timer repaints the whole panel every second
 * until the player logic stops it at game end. Mouse events from the plugin are passed on to the
 * board.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Netzwerk.ISpieler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Klasse für die Design Technischen Angelegenheiten des Bettlers.
 *
 */
public class Design extends JPanel implements IDesign {

	private JPanel      links  = null;
	private SpielbrettPanel mitte  = null;
	private JPanel      rechts = null;
	/**
	 * Fires every 1000 ms on the Swing event thread and only asks for a repaint; timerAnhalten
	 * stops it.
	 */
	private Timer       t = new Timer(1000, new ActionListener() { 
		public void actionPerformed(ActionEvent e) {
			repaint();
		}
	} );
	private List<ISpieler> spieler     = null;
	private IBSpieler   s        = null;

	/**
	 * Konstruktor
	 * 
	 * @param il Spielerliste
	 * @param s Spielerlogik
	 */
	public Design(List<ISpieler> il, IBSpieler s) {
		this.spieler = il;
		this.s = s;
		// Registers with the player logic so the end message can stop the timer.
		s.addListenerID(this);
		init();
		
		t.start();
	}

	/**
	 * Initialisierung
	 */
	private void init() {
		setLayout(new BorderLayout(10, 10));
		setBackground(new Color(71, 180, 108));
		setBorder(BorderFactory.createLineBorder(new Color(71, 180, 108), 5));
	
		add(getLinks(),   BorderLayout.WEST);
		add(getMitte(),   BorderLayout.CENTER);
		add(getRechts(),  BorderLayout.EAST);

		validate();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(640, 480);
	}

	/**
	 * Baut das linke Panel auf.
	 * 
	 * @return das linke Panel
	 */
	private JPanel getLinks() {
		// Built once; later calls only revalidate the existing panel.
		if (links == null) {
			links = new JPanel() {
				@Override
				public Dimension getPreferredSize() {
					return new Dimension(150, 440);
				}
			};
			links.setLayout(new BoxLayout(links, BoxLayout.Y_AXIS));
			links.setBackground(new Color(126, 197, 84));
			links.setBorder(BorderFactory.createLineBorder(Color.red, 5));
			

			// Players at even list positions go left and odd positions go right; with four
			// players, 0 and 2 are on the left and 1 and 3 on the right.
			for (int x=0; x<spieler.size(); x += 2) {
				String name = spieler.get(x).getName();
				int id = spieler.get(x).getID();
				
				SpielerPanel spielerp = new SpielerPanel(name, s, id);
				spielerp.setLayout(new GridBagLayout());
				spielerp.setSize(new Dimension(150, 100));
				links.add(spielerp);
			}
		}
	
		links.validate();
		return links;
	}

	/**
	 * Baut das mittlere Panel auf.
	 * 
	 * @return Spielbrett-Panel
	 */
	private JPanel getMitte() {
		if (mitte == null) {
			mitte = new SpielbrettPanel(s);
		
			mitte.setBackground(new Color(126, 197, 84));
			mitte.setBorder(BorderFactory.createLineBorder(Color.red, 5));
		}

		mitte.validate();
		return mitte;
	}

	/**
	 * Baut das rechte Panel auf.
	 * 
	 * @return das rechte Panel
	 */
	private JPanel getRechts()  {
		if (rechts == null) {
			rechts = new JPanel() {
				@Override
				public Dimension getPreferredSize() {
					return new Dimension(150, 440);
				}
			};
			rechts.setLayout(new BoxLayout(rechts, BoxLayout.Y_AXIS));	
			rechts.setBackground(new Color(126, 197, 84));
			rechts.setBorder(BorderFactory.createLineBorder(Color.red, 5));
			
			for (int x=1; x<spieler.size(); x += 2) {
				String name = spieler.get(x).getName();
				int id = spieler.get(x).getID();
				
				SpielerPanel spielerp = new SpielerPanel(name, s, id);
				spielerp.setLayout(new GridBagLayout());
				spielerp.setSize(new Dimension(150, 100));
				rechts.add(spielerp);
			}
				
		}
		
		rechts.validate();
		return rechts;
	}
	
	/**
	 * Leitet ein Mausereignis an das Spielbrett weiter.
	 * 
	 * @param e Mausereignis
	 */
	public void verarbeiteMausEreignis(MouseEvent e) {
		// mitte is built in init, so it is set for any Design that finished construction.
		mitte.verarbeiteMausEreignis(e);
	}

	@Override
	public void timerAnhalten() {
		t.stop();
	}

}
