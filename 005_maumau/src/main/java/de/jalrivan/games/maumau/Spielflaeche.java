/*
 * Builds the playing surface for one player: a BorderLayout panel with an info line at the top,
 * the reference card and current card painted in the centre, a player list on the right, move and
 * navigation buttons at the bottom and four suit-choice buttons on the left. Button clicks are
 * forwarded to the Client held in spieler, and the Client pushes state back through the setters
 * and through enableButtons or enableBlattButtons. The Legen button's state is derived by
 * checkLegemoeglichkeit from the two card fields and the Client's suit restriction, so both cards
 * must be set before that check runs. A one-second Swing timer repaints the whole panel
 * continuously.
 */
package de.jalrivan.games.maumau;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

public class Spielflaeche extends JPanel {
	
	/**
	 * Receives every move and supplies the turn state (getIstDran, getBeschraenktesBlatt,
	 * getBlattwahl); every action dereferences it, so it must not be null.
	 */
	private Client spieler;
	
	private JPanel jpanelSpielernavi;
		private JButton jbuttonLegen;
		private JButton jbuttonZiehen;
		private JButton jbuttonLinks;
		private JButton jbuttonRechts;
	
	private JPanel jpanelKarten;
		private JLabel jlabelReferenzkarte;
		/**
		 * Card drawn in the upper slot; while null nothing is painted there. It is the comparison
		 * target when no suit restriction is active.
		 */
		private Karte referenzkarte = null;
		
		private JLabel jlabelAktuellekarte;
		/**
		 * Card currently selected from the hand; drawn in the lower slot and handed to the Client
		 * when laying.
		 */
		private Karte aktuellekarte = null;
	
	private JPanel jpanelInfo;
			private JLabel jlabelInfo;  
		
	private JPanel jpanelSpieleranzeige;
		private JLabel jlabelSpielerliste;
		private JList jlistSpielerliste;
		private JScrollPane jscrollSpielerpane;
		
	private JPanel jpanelBlattwahl;
		private JLabel jlabelBlattwahl;
		private JButton jbuttonKarowahl;
		private JButton jbuttonKreuzwahl;
		private JButton jbuttonHerzwahl;
		private JButton jbuttonPikwahl;
		
		private ImageIcon imageKaro;
		private ImageIcon imageKreuz;
		private ImageIcon imageHerz;
		private ImageIcon imagePik;
	
		/**
		 * Fires every 1000 ms on the event dispatch thread; this class never stops it.
		 */
		private Timer timer;
	
	public Spielflaeche(Client spieler) {	
		
		this.setBorder(new LineBorder(new Color(15, 171, 167), 20, false));
		this.spieler = spieler;
		this.setLayout(new BorderLayout());
		initLayout();
		
		timer = new Timer(1000,new ActionListener(){
				public void actionPerformed(ActionEvent e){
					repaint(); // Sorgt für das laufende Aktualisieren 
				}
			});
			timer.start();
			setSize(640,480); // Größe festlegen
			setVisible(true); // und sichtbar machen
		}
	
	/**
	 * Order matters: initPanels must run first because the code below configures the panels it
	 * creates, and initActionlistener runs last because it attaches to buttons constructed here.
	 */
	private void initLayout() {	
		initPanels();
		
		//Navigation
		jpanelSpielernavi.setBackground(new Color(15, 171, 167));
		jbuttonLegen = new JButton("Legen");
		jbuttonLegen.setBackground(new Color(15, 171, 167));
		jbuttonLegen.setForeground(new Color(255, 255, 255));
		// Legen and Ziehen start disabled; only enableButtons switches them on.
		jbuttonLegen.setEnabled(false);
		jbuttonZiehen = new JButton("Ziehen");
		jbuttonZiehen.setBackground(new Color(15, 171, 167));
		jbuttonZiehen.setForeground(new Color(255, 255, 255));
		jbuttonZiehen.setEnabled(false);
		// The navigation buttons are never disabled, so the hand can be browsed outside one's own
		// turn.
		jbuttonLinks = new JButton("<<");
		jbuttonLinks.setBackground(new Color(15, 171, 167));
		jbuttonLinks.setForeground(new Color(255, 255, 255));
		jbuttonRechts = new JButton(">>");
		jbuttonRechts.setBackground(new Color(15, 171, 167));
		jbuttonRechts.setForeground(new Color(255, 255, 255));
		jpanelSpielernavi.add(jbuttonLinks);
			jpanelSpielernavi.add(jbuttonLegen);
			jpanelSpielernavi.add(jbuttonZiehen);
			jpanelSpielernavi.add(jbuttonRechts);
		
		//Karten
		jlabelReferenzkarte = new JLabel("Referenzkarte");
		jlabelReferenzkarte.setFont(new Font("Arial", Font.BOLD, 18));
		jlabelReferenzkarte.setForeground(new Color(255, 255, 255));
		// setBounds takes effect only because jpanelKarten uses a null layout (set below); each
		// label sits above its card, painted at y=70 and y=245.
		jlabelReferenzkarte.setBounds(85, 25, 140, 30);
		jlabelAktuellekarte = new JLabel("");
		jlabelAktuellekarte.setFont(new Font("Arial", Font.BOLD, 16));
		jlabelAktuellekarte.setForeground(new Color(255, 255, 255));
		jlabelAktuellekarte.setBounds(90, 200, 130, 30);
		jpanelKarten.add(jlabelReferenzkarte);
			jpanelKarten.add(jlabelAktuellekarte);
		jpanelKarten.setLayout(null);
		jpanelKarten.setSize(300,300);
		
		//Info
		jlabelInfo = new JLabel();
		jlabelInfo.setFont(new Font("Arial", Font.BOLD, 20));
		jlabelInfo.setForeground(new Color(255, 255, 255));
		jpanelInfo.add(jlabelInfo);
		jpanelInfo.setBackground(new Color(15, 171, 167));
		
		// Spielerliste
		jpanelSpieleranzeige.setBackground(new Color(15, 171, 167));
		jpanelSpieleranzeige.setLayout(new BorderLayout()); //wird mit einem bordercontainer gemacht
			jlabelSpielerliste = new JLabel("Spielerliste");
			jlabelSpielerliste.setFont(new Font("Arial", Font.BOLD, 20));
			jlabelSpielerliste.setForeground(new Color(255, 255, 255));
			jlistSpielerliste = new JList();
			jlistSpielerliste.setCellRenderer(new SpielerCellRenderer());
			jscrollSpielerpane = new JScrollPane();
				jscrollSpielerpane.add(jlistSpielerliste);
				jscrollSpielerpane.setViewportView(jlistSpielerliste);
				jscrollSpielerpane.setPreferredSize(new Dimension(100, 200));
			// The string constraints put the heading above the scrolling list.
			jpanelSpieleranzeige.add("North", jlabelSpielerliste);
			jpanelSpieleranzeige.add("Center", jscrollSpielerpane);
			jpanelSpieleranzeige.setSize(100, 200);
			
		// Blattwahl
		loadIcons();
		// Suit buttons start disabled; enableBlattButtons switches them on and choosing a suit
		// disables them again.
		jbuttonKarowahl = new JButton(imageKaro);
		jbuttonKarowahl.setEnabled(false);
		jbuttonKarowahl.setBackground(new Color(15, 171, 167));
		jbuttonKarowahl.setForeground(new Color(255, 255, 255));
		jbuttonKreuzwahl = new JButton(imageKreuz);
		jbuttonKreuzwahl.setEnabled(false);
		jbuttonKreuzwahl.setBackground(new Color(15, 171, 167));
		jbuttonKreuzwahl.setForeground(new Color(255, 255, 255));
		jbuttonHerzwahl = new JButton(imageHerz);
		jbuttonHerzwahl.setEnabled(false);
		jbuttonHerzwahl.setBackground(new Color(15, 171, 167));
		jbuttonHerzwahl.setForeground(new Color(255, 255, 255));
		jbuttonPikwahl = new JButton(imagePik);
		jbuttonPikwahl.setEnabled(false);
		jbuttonPikwahl.setBackground(new Color(15, 171, 167));
		jbuttonPikwahl.setForeground(new Color(255, 255, 255));
		jpanelBlattwahl.setBackground(new Color(15, 171, 167));
		// With a null layout the suit buttons are stacked at x=20 in 60-pixel steps (65, 125, 185,
		// 245), each 50×50, under the heading at y=20.
		jpanelBlattwahl.setLayout(null);
			jlabelBlattwahl = new JLabel("Blattwahl");
			jlabelBlattwahl.setFont(new Font("Arial", Font.BOLD, 20));
			jlabelBlattwahl.setForeground(new Color(255, 255, 255));
		jlabelBlattwahl.setBounds(0, 20, 100, 50);
		jbuttonKreuzwahl.setBounds(20, 65, 50, 50);
		jbuttonPikwahl.setBounds(20, 125, 50, 50);
		jbuttonHerzwahl.setBounds(20,185,50,50);
		jbuttonKarowahl.setBounds(20, 245, 50, 50);
		jpanelBlattwahl.add(jlabelBlattwahl);
			jpanelBlattwahl.add(jbuttonKreuzwahl);
			jpanelBlattwahl.add(jbuttonPikwahl);
			jpanelBlattwahl.add(jbuttonHerzwahl);
			jpanelBlattwahl.add(jbuttonKarowahl);
		
		//SpielPanel
		this.add("North", jpanelInfo);
		this.add("Center", jpanelKarten);
		this.add("East", jpanelSpieleranzeige);
		this.add("South", jpanelSpielernavi);
		this.add("West", jpanelBlattwahl);
		initActionlistener();
	}
	
	private void initPanels(){
		// Each region panel overrides getPreferredSize so BorderLayout gives its region a fixed
		// size instead of one derived from its children.
		jpanelSpielernavi = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(632, 36);
			}
		};
		jpanelKarten = new JPanel(){
			// The panel and its labels are drawn first and the cards afterwards, so the background
			// does not cover the cards; each card is skipped while its field is null.
			public void paint(Graphics g){
				super.paintComponents(g);
				super.setBackground(new Color(15, 171, 167));
				super.paint(g);
				
				if (referenzkarte != null)
					referenzkarte.paintMe(g, 110, 70);
				
				if (aktuellekarte != null)
					aktuellekarte.paintMe(g, 110, 245);
			}
			
			public Dimension getPreferredSize(){
				return new Dimension(528, 376);
			}
		};
		jpanelSpieleranzeige = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(104, 376);
			}
		};
		jpanelInfo = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(632, 34);
			}
		};
		jpanelBlattwahl = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(150, 200);
			}
		};
	}
	
	/**
	 * Resources are resolved from the class loader root, so the images folder must be at the top
	 * of the classpath.
	 */
	private void loadIcons(){
		imageKreuz = new ImageIcon(getClass().getClassLoader().getResource("images/kreuz.png"));
		imagePik = new ImageIcon(getClass().getClassLoader().getResource("images/pik.png"));
		imageHerz = new ImageIcon(getClass().getClassLoader().getResource("images/herz.png"));
		imageKaro = new ImageIcon(getClass().getClassLoader().getResource("images/karo.png"));
	}
	
	private void initActionlistener(){
		// Every listener only delegates to a public method, so the same actions can also be
		// triggered by calling those methods directly.
		jbuttonLegen.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				karteLegen();
			}
			
		});
		jbuttonZiehen.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				karteZiehen();
			}
			
		});
		jbuttonLinks.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				kartenLinks();
			}
			
		});
		jbuttonRechts.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				kartenRechts();
			}
			
		});
		
		// These suit strings reach the Client only through blattGewaehlt.
		jbuttonKarowahl.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				gewaehltesBlatt("Karo");
				
			}
		});
		
		jbuttonKreuzwahl.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				gewaehltesBlatt("Kreuz");
				
			}
		});
		
		jbuttonHerzwahl.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				gewaehltesBlatt("Herz");
			}
		});
		
		jbuttonPikwahl.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				gewaehltesBlatt("Pik");
			}
		});
	}
	
/*Setter*/
	
	public void setReferenzkarte(Karte h){
		// Repainting here shows the new card immediately instead of after up to a second of timer
		// delay.
		referenzkarte = h;
		repaint();
	}
	
	public void setAktuellekarte(Karte h){
		this.aktuellekarte = h;
		repaint();
	}
	
	public void setSpielerliste(List<SpielerClient> list){
		// The Vector constructor copies the list's elements, so later changes to the caller's list
		// reach the JList only when this is called again.
		jlistSpielerliste.setListData(new Vector(list));
		jpanelSpieleranzeige.repaint();
	}
	
	public void setInfomsg(String msg){
		this.jlabelInfo.setText(msg);
	}
		
	public void setInfoKarte(String msg){
		jlabelAktuellekarte.setText(msg);
	}
	
/*sonstige Methoden */
	
	//legt die aktuelle Karte über den Client ab
	public void karteLegen(){
		// The buttons are locked and the turn flag cleared first, so a host whose turn comes back
		// at once (an 8 with two players) keeps the buttons the Server enables; then the card goes
		// to the Client, any suit restriction is lifted because laying ends it, and finally the
		// view moves to the next card.
		disableButtons();							// nach jedem Spielzug Buttons deaktivieren...
		spieler.karteLegen(aktuellekarte);
		if (spieler.getBeschraenktesBlatt())
			spieler.setBeschraenktesBlatt(false);
		// disableButtons has just passed false to setIstDran, so the legality check inside
		// kartenLinks runs only if the Client reports the turn as active again.
		kartenLinks(); //zur nächsten Karte wechseln
	}
	
	public void karteZiehen(){
		// Drawing ends the move the same way laying does, including lifting a pending suit
		// restriction.
		spieler.karteZiehen();
		disableButtons();
		if (spieler.getBeschraenktesBlatt())
			spieler.setBeschraenktesBlatt(false);
	}
	
	public void kartenLinks(){
		// Outside the player's turn only the selection moves; Legen is re-evaluated only while the
		// Client reports the turn as active.
		spieler.getKarteLinks();
		if (spieler.getIstDran()){
			checkLegemoeglichkeit();
		}
	}
	
	public void kartenRechts(){
		spieler.getKarteRechts();
		if (spieler.getIstDran()){
			checkLegemoeglichkeit();
		}
	}
	
	//vergleich der Matchparameter von Referenz und akt Karte, aktiviert oder deaktiviert dann den Legen Button
	public void checkLegemoeglichkeit(){
		// Example: with a restriction and chosen suit Herz, any Herz card or any card of value 11
		// enables Legen, while Pik 7 disables it. Without one, against reference Karo 8, Kreuz 8
		// (same value), Karo 2 (same suit) or any 11 enables it. Both branches dereference
		// aktuellekarte and the second also referenzkarte, so neither may be null here.
		if (spieler.getBeschraenktesBlatt()){
			//für den Fall, dass ein Blatt gewählt wurde, darf nur eine Karte dieses Blatts oder ein Bube abgelegt werden
			if (aktuellekarte.getBlatt().equals(spieler.getBlattwahl()) || aktuellekarte.getWert()==11){
				jbuttonLegen.setEnabled(true);
			} else{
				jbuttonLegen.setEnabled(false);
			}
		} else{
			if (aktuellekarte.getWert()==referenzkarte.getWert() || aktuellekarte.getBlatt().equals(referenzkarte.getBlatt()) || aktuellekarte.getWert()==11)
				jbuttonLegen.setEnabled(true);
			else
				jbuttonLegen.setEnabled(false);
		}
	}
	
	public void enableButtons(){
		// Legen is switched on unconditionally and then corrected by the final
		// checkLegemoeglichkeit call, so its end state depends on the cards; Ziehen stays enabled.
		jbuttonLegen.setEnabled(true);
		jbuttonZiehen.setEnabled(true);
		this.jpanelSpielernavi.repaint();
		this.repaint();
		checkLegemoeglichkeit();
	}
	
	public void disableButtons(){
		jbuttonLegen.setEnabled(false);
		jbuttonZiehen.setEnabled(false);
		// Clearing the Client's turn flag here means every path that locks the move buttons also
		// ends the turn.
		spieler.setIstDran(false);
	}
	
	public void enableBlattButtons(){
		jbuttonKarowahl.setEnabled(true);
		jbuttonKreuzwahl.setEnabled(true);
		jbuttonHerzwahl.setEnabled(true);
		jbuttonPikwahl.setEnabled(true);
	}
	public void disableBlattButtons(){
		jbuttonKarowahl.setEnabled(false);
		jbuttonKreuzwahl.setEnabled(false);
		jbuttonHerzwahl.setEnabled(false);
		jbuttonPikwahl.setEnabled(false);
	}
	
	/**
	 * Choosing a suit ends the move: suit and move buttons are locked and the turn flag cleared
	 * before the Client is told the suit.
	 */
	public void gewaehltesBlatt(String farbe){
		disableBlattButtons();
		disableButtons(); //für diesen Zug Buttons deaktivieren
		spieler.blattGewaehlt(farbe);
	}
	
	/**
	 * Fixed 640×480, the same size the constructor passes to setSize.
	 */
	public Dimension getPreferredSize(){
		return new Dimension(640, 480);
	}
}
