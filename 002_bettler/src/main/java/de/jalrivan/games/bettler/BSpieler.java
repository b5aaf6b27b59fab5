/*
 * Keeps one player's side of a Bettler game: the hand, the stack of plays on the table, and
 * whether this player is on turn. Incoming server messages arrive as string maps in neueNachricht
 * and are sent to a handler chosen by their key letter. The handlers change the hand, the table or
 * the turn flag, then notify the registered ISpielbrett, ISpielerPanel and IDesign listeners. A
 * play is checked with ausgewaehlteKartenUeberpruefen, applied locally by kartenAuswaehlen and
 * broadcast by kartenLegen. The listeners must be registered after construction, and the
 * end-of-game message needs addListenerID to have been called first.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Tools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hauptklasse der Spielerlogik für das Plugin Bettler.
 */
public class BSpieler implements IBSpieler {
	protected String name;
	protected String titel;
	protected boolean istDran;
	
	/**
	 * The hand, kept in ascending getWert order because every dealt card goes through
	 * spielerKarteHinzufuegen.
	 */
	protected List<Karte> spielerKarten;
	/**
	 * Each inner list is one play, with every card tagged with the id of the player who laid it;
	 * the last entry is the play to beat, and the whole list is emptied when a round message
	 * arrives.
	 */
	protected List<List<Spielerkarte>> tischKarten;

	protected IKommunikator  ik   = null;
	protected ISpielbrett    is   = null;
	/**
	 * Stays null after the empty constructor, so addListenerISP then ignores new panels.
	 */
	protected List<ISpielerPanel> ispListener = null;
	
	protected int id;
	/**
	 * Set only in titelNachricht and passed to spielVerlassen when the end message arrives.
	 */
	protected boolean gewonnen = false;
	protected IDesign d = null;

	/**
	 * Leerer Konstruktor
	 */
	public BSpieler() {
		
	}
	
	/**
	 * Normalspieler-Konstruktor.
	 * 
	 * @param ik Kommunikator für die Kommunikation untereinander
	 * @param aktSpieler der dazugehörige Spieler
	 */
	public BSpieler(IKommunikator ik, ISpieler aktSpieler) {
		this.ik     = ik;
		name        = aktSpieler.getName();
		id          = aktSpieler.getID();
		ispListener = new ArrayList<ISpielerPanel>();
		
		spielerKarten = new ArrayList<Karte>();
		tischKarten   = new ArrayList<List<Spielerkarte>>();
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#ausgewaehlteKartenUeberpruefen(java.util.ArrayList)
	 */
	public boolean ausgewaehlteKartenUeberpruefen(ArrayList<Karte> ausgewaehlteKarten) {
		// The checks run in order and stop at the first failure; an empty selection throws
		// IndexOutOfBoundsException inside gleicherWert.
		if (gleicherWert(ausgewaehlteKarten) && 
				kartenHoehe(ausgewaehlteKarten) &&
				kartenAnzahl(ausgewaehlteKarten)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Überprüft ob die gelegten Karten den gleichen Wert haben.
	 * 
	 * @param ausgewaehlteKarten die Karten, die gelegt werden sollen
	 * @return true (sie haben den gleichen Wert)
	 * @return false (sie haben nicht den gleichen Wert)
	 */
	protected boolean gleicherWert(ArrayList<Karte> ausgewaehlteKarten) {
		// Every card is compared with the first; getWert maps a raw 0 to 13, so those two count as
		// equal.
		Karte karte = ausgewaehlteKarten.get(0);
		int wert = karte.getWert();
		
		for (Karte k : ausgewaehlteKarten) {
			if (k.getWert() != wert) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Überprüft ob die gelegten Karten höherwertig sind, als die bereits
	 * liegenden Karten.
	 * 
	 * @param ausgewaehlteKarten die Karten, die gelegt werden sollen.
	 * @return true (sie sind höherwertig)
	 * @return false (sie sind nicht höherwertig)
	 */
	protected boolean kartenHoehe(ArrayList<Karte> ausgewaehlteKarten) {
		Karte karte = ausgewaehlteKarten.get(0);
		int wert = karte.getWert();		
		
		/* Wertet die Hoehe der Karten auf dem Spielfeld aus */
		int i = tischKarten.size()-1;
		// With an empty table any value may open.
		if (i >= 0) {
			List<Spielerkarte> pruefen = tischKarten.get(i);
			
			// Only the first card of the top play is read, since a valid play holds one value; if
			// the top play is two 9s, 9s are rejected and 10s pass.
			Spielerkarte karte2 = pruefen.get(0);
			int wert2 = karte2.getK().getWert();
			
			if (wert <= wert2) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Überprüft ob die Anzahl der zu legenden Karten gleich oder doppelt so
	 * groß wie die der aktuell auf dem Tisch liegenden ist.
	 * 
	 * @param ausgewaehlteKarten
	 * @return true (die Anzahl passt)
	 * @return false (die Anzahl passt nicht)
	 */
	protected boolean kartenAnzahl(ArrayList<Karte> ausgewaehlteKarten) {
		int i = tischKarten.size()-1;
		if (i >= 0) {
			int tmp1 = ausgewaehlteKarten.size();
			int tmp2 = tischKarten.get(i).size();
			
			// If the top play has 2 cards, 2 or 4 selected cards pass, while 1 or 3 fail.
			if ((tmp1 == tmp2) || (tmp2*2 == tmp1)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#kartenAuswaehlen(java.util.ArrayList)
	 */
	public void kartenAuswaehlen(ArrayList<Karte> gelegteKarten) {
		this.istDran = false;
		List<Spielerkarte> alt = new ArrayList<Spielerkarte>();
		
		for (Karte k : gelegteKarten) {
			alt.add(new Spielerkarte(k, id));
		}
		
		// An empty selection is a pass: nothing is pushed, so the previous top play stays the one
		// to beat.
		if (alt.size() > 0) {
			this.tischKarten.add(alt);
		}
		
		for (Karte k : gelegteKarten) {
			// Karte does not override equals, so remove matches by identity and only removes the
			// same objects that are in the hand.
			this.spielerKarten.remove(k);
		}	
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#kartenLegen(java.util.ArrayList)
	 */
	public void kartenLegen(ArrayList<Karte> gelegteKarten) {
		
		// The local update runs first so that keineKartenMehr below sees the reduced hand.
		kartenAuswaehlen(gelegteKarten);
			
		Map<String, String> inhalt = new HashMap<String, String>();
		// Message layout: K holds this player's id, each card appears as its "wert farbe" string
		// for both key and value, and E is added with the id once the hand is empty; a pass sends
		// only K.
		inhalt.put("K", ""+id);
		
		for (Karte k : gelegteKarten) {				
			inhalt.put(""+k.toString(), ""+k.toString());
		}
		
		if (is != null) {
			is.anzeigeAktualisieren();
		}
		
		if (keineKartenMehr()) {
			inhalt.put("E", ""+id);
		}
		
		ik.sende(inhalt);
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#neueNachricht(java.util.Map)
	 */
	public void neueNachricht(Map<String, String> tmp) {
		// Only the first matching key is handled, so the order of these tests decides which
		// handler wins. Plays relayed under Y are skipped for this player's own id because
		// kartenAuswaehlen has already added them.
		if (tmp.containsKey("Y")) {
			if (Integer.decode(tmp.get("Y")) != id) {
				kartenNachricht(tmp);
			}
		}		
		else if (tmp.containsKey("S")) {
			spielerNachricht(tmp);
		}
		else if (tmp.containsKey("A")) {
			austeilenNachricht(tmp);
		}
		else if (tmp.containsKey("R")) {
			// A round message uses the same handler as a turn message; spielerNachricht tells them
			// apart.
			spielerNachricht(tmp);
		}
		else if (tmp.containsKey("T")) {
			timeoutNachricht(tmp);
		}
		else if (tmp.containsKey("D")) {
			titelNachricht(tmp);
		}
		else if (tmp.containsKey("B")) {
			ik.log("Spielende!!");

			// d is set only by addListenerID, which Design calls in its constructor.
			this.d.timerAnhalten();
			ik.spielVerlassen(gewonnen);
		}
	}

	/**
	 * Nimmt die Nachricht des Servers entgegen, in der Karten enthalten sind.
	 * 
	 * @param tmp Nachricht des Servers
	 */
	protected void kartenNachricht(Map<String, String> tmp) {
		List<Spielerkarte> neu = new ArrayList<Spielerkarte>();
		int spieler = Integer.decode(tmp.get("Y"));
		// Every key except Y and E is a card string; HashMap iteration order decides the order of
		// the cards in the new play.
		for (String s : tmp.keySet()) {
			if (!s.equals("Y") && !s.equals("E")) {
				neu.add(new Spielerkarte(karteLesen(s), spieler));
			}
		}

		if (neu.size() > 0) {
			tischKarten.add(neu);
		}

		if (is != null) {
			is.anzeigeAktualisieren();
		}
	}
	
	/**
	 * Verarbeitet die Nachricht, welcher Spieler dran ist bzw. wer den Stich
	 * gewonnen hat.
	 * 
	 * @param tmp Nachricht des Servers
	 */
	public void spielerNachricht(Map<String, String> tmp) {
		String s = new String();
		if (tmp.containsKey("S")) {
			s = "S";
		}
		else if (tmp.containsKey("R")) {
			s = "R";
		}
		
		String spieler = tmp.get("name");
		// s is set only when S or R is present; neueNachricht only calls this method in those
		// cases.
		int intid = Integer.decode(tmp.get(s));

		// This only sets the flag; it is cleared in kartenAuswaehlen and timeoutNachricht.
		if (id == intid) {
			istDran = true;
		}
		
		for (ISpielerPanel isp : ispListener) {
			isp.namenHervorheben(intid);
		}
		
		if (s.equals("R")) {
			// A won trick starts a new round, so the next play can open with any value.
			tischKarten.clear();
			if (is != null) {
				is.setInfo(""+spieler+" hat den Stich gewonnen");
			}
		}
	}
	
	public void austeilenNachricht(Map<String, String> tmp) {
		// The deal is for this player only if the id appears among the values; every other value
		// is then parsed as a card.
		if (tmp.containsValue(""+id)) {
			for (String s : tmp.values()) {
				if (!s.equals(""+id)) {
					this.spielerKarteHinzufuegen(karteLesen(s));
				}
			}
		}
		if (is != null) {
			is.anzeigeAktualisieren();
		}
	}

	/**
	 * Zeigt die verbleibende Zeit an und legt bei Zeitablauf keine Karten.
	 * 
	 * @param tmp Nachricht des Servers
	 */
	public void timeoutNachricht(Map<String, String> tmp) {
		String s = tmp.get("T");
		
		if (is != null) {
			is.setZeit("Zeit: "+s);
		}
		
		// If the time-out names this player, an empty play is sent, which is the same as passing.
		if (tmp.containsKey("id")) {
			if (Integer.decode(tmp.get("id")) == id) {
				istDran = false;
				kartenLegen(new ArrayList<Karte>());
			}
		}
	}
	
	/**
	 * Zeigt die vergebenen Titel bei den Spielern an.
	 * 
	 * @param tmp Nachricht des Servers
	 */
	public void titelNachricht(Map<String, String> tmp) {
		if (tmp.containsKey("verlierer")) {
			int verliererid = Integer.decode(tmp.get("verlierer"));
			
			for (ISpielerPanel isp : ispListener) {
				isp.titelAnzeigen("Arschloch", verliererid);
			}
		}
		
		// The D value is the player id; gewonnen is set only when that id is this player and some
		// value in the map equals the title string checked here.
		int tmpid = Integer.decode(tmp.get("D"));
		if (tmpid == id) {
			if (tmp.containsValue("Präsident")) {
				gewonnen = true;
			}
		}
				
		for (ISpielerPanel isp : ispListener) {
			isp.titelAnzeigen(tmp.get("titel"), tmpid);
		}
		
	}
	
	/**
	 * Liest die Nachricht vom Server ein und zerlegt diese.
	 * 
	 * @param s Nachricht vom Server
	 * @return die dazugehörige Karte
	 */
	protected Karte karteLesen(String s) {
		// Splits "wert farbe" at the space: characters before it form wert and the rest form
		// farbe, so "12 3" gives wert 12 and farbe 3; a non-numeric part makes Integer.decode in
		// Karte throw.
		Karte k = null;
		
		String wert  = new String();
		String farbe = new String();
		
		boolean b = true;
		int laenge = s.length()-1;
		
		for (int tmp = 0; tmp <= laenge; tmp++) {
			
			if (s.charAt(tmp) == ' ') {
				b = false;
			}
			else if (b) {
				wert += s.charAt(tmp);
			}
			else {
				farbe += s.charAt(tmp);
			}
		}
		
		k = new Karte(wert, farbe);
		
		return k;
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#getSpielerKarten()
	 */
	public List<Karte> getSpielerKarten() {
		return spielerKarten;
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#getTischKarten()
	 */
	public List<List<Karte>> getTischKarten() {
				
		// Only the last play is copied, as a list of one play; the counter finds the last entry,
		// and an empty table gives an empty list.
		List<List<Karte>> ergebnis = new ArrayList<List<Karte>>();
		int groesse = 1;
		for (List<Spielerkarte> k : tischKarten) {
			if (groesse == tischKarten.size()) {
				List<Karte> tmp = new ArrayList<Karte>();
				for (Spielerkarte sk : k) {
					tmp.add(sk.getK());
				}
				ergebnis.add(tmp);
			}
			groesse++;
		}
		
		return ergebnis;
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#getName()
	 */
	public String getName() {
		return name;
	}

	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#addListenerIS(de.jalrivan.games.bettler.ISpielbrett)
	 */
	public void addListenerIS(ISpielbrett is) {
		this.is = is;		
	}

	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#addListenerISP(de.jalrivan.games.bettler.ISpielerPanel)
	 */
	public void addListenerISP(ISpielerPanel isp) {
		if (ispListener != null) {
			this.ispListener.add(isp);
		}
	};

	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#addListenerISV(de.jalrivan.games.bettler.ISpielverwaltung)
	 */
	public void addListenerISV(ISpielverwaltung isv) {
		
	};

	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#isIstDran()
	 */
	public boolean isIstDran() {
		return istDran;
	}

	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#setIstDran(boolean)
	 */
	public void setIstDran(boolean istDran) {
		this.istDran = istDran;
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#getSieger()
	 */
	public int getSieger() {
		// Returns the id on the play whose first card has the highest value, or -1 for an empty
		// table; for plays 5, 9, 7 it is the id on the 9, and on a tie the earlier play wins
		// because the test is strictly greater.
		int sieger = -1;
		int wert = 0;
		
		for (List<Spielerkarte> k : tischKarten) {
			if (k.size() > 0) {
				if (k.get(0).getK().getWert() > wert) {
					wert = k.get(0).getK().getWert();
					sieger = k.get(0).getId();
				}
			}
		}
		
		return sieger;
	}
	
	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#keineKartenMehr()
	 */
	public boolean keineKartenMehr() {
		if (spielerKarten.isEmpty()) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#getId()
	 */
	public int getId() {
		return id;
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#spielerVerlaesstSpiel(de.jalrivan.core.Netzwerk.ISpieler)
	 */
	public void spielerVerlaesstSpiel(ISpieler spieler) {
		if (spieler != null) {
			ik.log("Spieler verlaesst Spiel");
			for (ISpielerPanel isp : ispListener) {
				isp.titelAnzeigen("Disconnected", spieler.getID());
			}
		}
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#addListenerID(de.jalrivan.games.bettler.IDesign)
	 */
	public void addListenerID(IDesign d) {
		this.d = d;
	}

	/* (non-Javadoc)
	 * @see de.jalrivan.games.bettler.IBSpieler#testeAufAss(java.util.Map)
	 */
	public boolean testeAufAss(Map<String, String> n) {
		// Keys other than K and E are card strings; the method reports whether any card has a
		// value of 13 or more, which includes a raw 0 mapped by getWert.
		for (String s : n.keySet()) {
			if (!s.equals("K") && !s.equals("E")) {
				if (karteLesen(s).getWert() >= 13) {
					return true;
				}
			}
		}
		return false;
		
	}
	
	/**
	 * Fügt dem Spieler eine Karte beim Austeilen hinzu.
	 * 
	 * @param k Karte, die hinzugefügt werden soll
	 */
	private void spielerKarteHinzufuegen(Karte k) {	

		int index = 0;
		boolean b = false;
	
		try {
			for (Karte karte : spielerKarten) {
				// The card goes before the first card with a higher value, or at the end, so cards
				// of equal value stay in dealing order; b makes sure it is inserted only once.
				if (k.getWert() < karte.getWert() && !b) {
					spielerKarten.add(index, k);
					b = true;
				}
				index++;
			}
			
			if (!b) {
				spielerKarten.add(k);
			}
		}
		catch (Exception e) {
			Log.debug("Doppelter Zugriff");
		}
	}
	
}
