/*
 * Runs the game for all players. It builds, shuffles and deals a 32-card deck, and tracks whose
 * turn it is, who has passed, and the order in which players finished. Every state change goes out
 * as a string map keyed by short letters, sent both to remote players through IKommunikator and to
 * the local IBSpieler through neueNachricht. start must run first. After that, each incoming "K"
 * message drives one turn: forward the played cards, record titles, update passes, then choose
 * either the trick winner or the next player. A new BTimeOut is created for each turn, and the
 * previous one is interrupted when the next move arrives.
 */
package de.jalrivan.games.bettler;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse nimmt alle Daten vom Netzwerk entgegen und sorgt für den Spielablauf. Hier werden beispielsweise alle Karten gemischt,
 * ausgeteilt, und der Zug des richtigen Spielers wird freigeschaltet.
 */
public class Spielverwaltung implements ISpielverwaltung {

	/** Liste, in der alle Karten gespeichert sind. */
	private List<Karte> alleKarten;

	/** Liste, in der alle gemischten Karten gespeichert sind. */
	private List<Karte> gemischtKarten;

	/** Variable, um welche Position in der Liste es sich grade handelt */
	private int index = 0;

	/** Referenz auf Schreibtisch */
	private IBSpieler ie = null;

	/** Referenz auf IKommunikator */
	private IKommunikator ik = null;

	/** Liste aller Spieler, die am Spiel teilnehmen */
	private List<ISpieler> spielerListe = null;

	/** Liste aller Spieler, die momentan gepasst haben */
	private Map<Integer, Boolean> passenListe = null;

	/** BTimeout übernimmt die Überwachung der einzelnen Zeitspannen je Zug. */
	private BTimeOut t = null;

	/** Die einzelnen Titel werden nacheinander der Liste zugeordnet */
	private List<Integer> titel = null;

	/** Anzahl der Titel von Spielern, die das Spiel verlassen haben */
	private int titelWeg = 0;

	/** Variable, um das Spielende auszulösen */
	private boolean ende = false;

	/** Wird gesetzt, sobald das Spielende gesendet ist */
	private boolean beendet = false;

	/** ID des Spielers, der grade an der Reihe ist */
	private int spielerID = -1;
	
	/** Name des Spielers, der grade dran ist */
	private String spielerName = "";

	/**
	 * Konstruktor
	 */
	public Spielverwaltung(IKommunikator ik, List<ISpieler> il, IBSpieler ie) {
		this.ik = ik;
		this.spielerListe = il;
		this.ie = ie;
		ie.addListenerISV(this);
		this.alleKarten = new ArrayList<Karte>();
		this.gemischtKarten = new ArrayList<Karte>();
		this.passenListe = new HashMap<Integer, Boolean>();
		this.titel = new ArrayList<Integer>();
	}

	/**
	 * The order matters: kartenAusteilen leaves index at -1, so indexBestimmen moves it to 0 and
	 * the first listed player starts.
	 */
	public void start() {
		titel.clear();
		passenListeErstellen();
		kartenErstellen();
		kartenMischen();
		kartenAusteilen(); // auch an sich selbst
		indexBestimmen();
		naechstenSpielerBestimmen();

	}

	/**
	 * Passenliste erstellen und alle Spieler standardmäßig auf false setzen, da niemand gepasst hat
	 */
	private void passenListeErstellen() {
		for (ISpieler s : spielerListe) {
			passenListe.put(s.getID(), false);
		}
	}

	/**
	 * Verteilt die gemischten Karten an Alle
	 */
	private void kartenAusteilen() {
		// Deals round-robin, one message per card. "A" holds the recipient's id, and the card's
		// toString is both key and value. The local player's cards go straight to ie; all others
		// go through ik. With 4 players, each gets 8 cards.
		Map<String, String> inhalt = new HashMap<String, String>();
		index = 0;

		for (Karte k : this.gemischtKarten) {
			if (index <= spielerListe.size() - 1) {

				inhalt.put("A", "" + spielerListe.get(index).getID());
				inhalt.put(k.toString(), "" + k.toString());

				if (ie != null && spielerListe.get(index).getID() == ie.getId()) {
					ie.neueNachricht(inhalt);
				} else {
					ik.sende(inhalt);
				}
				inhalt.clear();

				if (index == spielerListe.size() - 1) {
					index = 0;
				} else {
					index++;
				}
			}
		}
		// Setting -1 makes the next indexBestimmen call land on position 0.
		index = -1;
	}

	/**
	 * Spieler mit Titel werden in der Passen-Liste auf "passen" gesetzt, alle anderen zurückgesetzt
	 */
	private void passenListeLoeschen() {
		// Players who have finished stay marked as passed, so rundeGewonnen counts only players
		// still in play.
		for (int s : passenListe.keySet()) {
			if (titel.contains(s)) {
				passenListe.put(s, true);
			} else {
				passenListe.put(s, false);
			}
		}
	}

	/**
	 * Setzt den Index auf den Spieler, der jetzt dran ist
	 */
	public void indexBestimmen() {
		// Moves index cyclically, for example from 2 to 0 with three players, and skips players
		// who already have a title. A failed lookup makes it try again. Once every player has a
		// title, the first such call with more than one player only sets ende; the next call sends
		// "B"="ende" to everyone. With one player or fewer it sends at once.
		boolean b = true;

		while (b) {
			b = false;

			// nächste Spieler-ID wird ermittelt
			if (index >= this.spielerListe.size() - 1) {
				index = 0;
			} else {
				index++;
			}
			try {
				spielerID = spielerListe.get(index).getID();
				spielerName = spielerListe.get(index).getName();
			} catch (Exception e) {
				b = true;
			}
			if (titel.contains(spielerID)) {
				b = true;
			}

			// testen, ob das Spiel zu Ende ist
			if (titel.size() == spielerListe.size() + titelWeg
					|| (spielerListe.size() <= 1)) {
				b = false;
				if (ende == false && spielerListe.size() > 1) {
					ende = true;
				} else {
					ik.log("Spielende!");
					Map<String, String> inhalt = new HashMap<String, String>();
					inhalt.put("B", "ende");
					t.interrupt();
					beendet = true;
					ik.sende(inhalt);
					ie.neueNachricht(inhalt);
				}
			}
		}
	}

	/**
	 * Testet, ob alle bis auf einen Spieler gepasst haben.
	 */
	private boolean rundeGewonnen() {
		// Counts players not marked as passed; one or none left means the trick is won. With 4
		// players of whom 3 passed, i=1 and the result is true.
		int i = 0;
		for (boolean b : passenListe.values()) {
			if (b == false) {
				i++;
			}
		}
		if (i <= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Postet eine Nachricht an alle, dass jetzt ein anderer Spieler dran ist
	 */
	public void naechstenSpielerBestimmen() {
		// Announces the current player under "S" and "name", then creates a new BTimeOut for this
		// turn; once the game end is sent, nobody is on turn any more.
		if (beendet) {
			return;
		}
		Map<String, String> inhalt = new HashMap<String, String>();
		inhalt.put("S", "" + spielerID);
		inhalt.put("name", "" + spielerName);
		ie.neueNachricht(inhalt);
		ik.sende(inhalt);
		this.t = new BTimeOut(this);
	}

	/**
	 * Alle bis auf einen Spieler haben gepasst. Es wird der Sieger bestimmt.
	 */
	public void siegerBestimmen() {
		// Asks the local IBSpieler for the winner's id and moves index to that player. If the
		// winner already has a title, indexBestimmen passes the lead to the next untitled player.
		// Otherwise the winner leads under "R". A negative id falls back to a normal next turn.
		int merke = -1;
		merke = ie.getSieger();
		ISpieler tmp = null;
		for (ISpieler s : spielerListe) {
			if (s.getID() == merke) {
				tmp = s;
			}
		}
		if (spielerListe.indexOf(tmp) != -1) {
			index = spielerListe.indexOf(tmp);
		}

		// wenn alle gepasst hatten und keiner gewonnen hat
		if (merke == -1 || merke < 0) {
			indexBestimmen();
			naechstenSpielerBestimmen();
		}
		else {
			Map<String, String> inhalt = new HashMap<String, String>();
			// Wenn der Spieler schon einen Titel hat
			if (titel.contains(merke)) {
				indexBestimmen();
				if (beendet) {
					return;
				}
				inhalt.put("R", "" + spielerID);
			}
			else {
				inhalt.put("R", "" + merke);
				spielerID = merke;
			}
			if (tmp != null) {
				inhalt.put("name", "" + tmp.getName());
			} else {
				inhalt.put("name", "Mr. X");
			}

			ie.neueNachricht(inhalt);
			ik.sende(inhalt);
			t = new BTimeOut(this);
		}
	}

	/**
	 * Sendet eine Zeitangabe an alle
	 * 
	 * @param zeit
	 */
	public void timeoutNachricht(String zeit) {
		Map<String, String> inhalt = new HashMap<String, String>();
		inhalt.put("T", zeit);
		// Integer.decode throws on non-numeric text. At zero, the id of the player whose time ran
		// out is added.
		if (Integer.decode(zeit) == 0) {
			inhalt.put("id", "" + spielerID);
		}
		ie.neueNachricht(inhalt);
		ik.sende(inhalt);
	}

	/**
	 * Ein Spieler wird auf "gepasst" in der Liste gesetzt
	 */
	private void spielerZurPassenListeHinzufuegen(int id) {
		passenListe.put(id, true);
	}

	/**
	 * Erstellt die Liste mit allen Karten.
	 */
	private void kartenErstellen() {
		// Rank 0 plus ranks 6 to 12, each in four suits: 4 + 7·4 = 32 cards, which matches the 32
		// draws in kartenMischen.
		for (int j = 0; j < 4; j++) {
			alleKarten.add(new Karte(0, j));
		}

		for (int j = 6; j < 13; j++) {
			for (int i = 0; i < 4; i++) {
				alleKarten.add(new Karte(j, i));
			}
		}
	}

	/**
	 * Mischt die Spielkarten
	 */
	private void kartenMischen() {
		// Each draw takes a random position in [0, anzahl) of the remaining cards and removes that
		// card. The 32 draws empty alleKarten completely.
		int anzahl = 32;
		// 8mal 4 Karten auslesen
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				int zufall = (int) (Math.random() * anzahl);
				Karte k = alleKarten.get(zufall);
				gemischtKarten.add(k);
				alleKarten.remove(zufall);
				anzahl--;
			}
		}
	}

	/**
	 * Schreibtisch für Spielmodus informieren, der alle Karten verteilt und die Info an das Netzwerk
	 * 
	 * @param inhalt
	 */
	private void sendeKartenAnAlle(Map<String, String> inhalt) {
		// Copies the incoming move, replaces key "K" with "Y" holding the same player id, and
		// broadcasts it with the played cards unchanged.
		int id = Integer.decode(inhalt.get("K"));
		Map<String, String> tmp = new HashMap<String, String>();
		tmp.putAll(inhalt);
		tmp.remove("K");
		tmp.put("Y", "" + id);

		ik.sende(tmp);
		ie.neueNachricht(tmp);
	}

	/**
	 * Vergibt dem Spieler, der fertig ist, den nächsten Titel und trägt ihn in die Titel-Liste ein
	 * 
	 * @param tmp
	 */
	private void titelVergeben(Map<String, String> tmp) {
		// "E" carries the id of the player who ran out of cards. Titles follow finishing order:
		// the first three finishers get named titles. When only one player is left without a
		// title, that player is added as "verlierer" in the same message. With 4 players, the
		// third finisher and the loser are therefore announced together.
		if (titel.size() != spielerListe.size() + titelWeg) {
			int id = Integer.decode(tmp.get("E"));
			Map<String, String> inhalt = new HashMap<String, String>();
			inhalt.put("D", "" + id);
			passenListe.put(id, true); // er hat gar nicht gepasst, er ist fertig
										// deswegen, setzen wir das mal auf true

			int groesse = titel.size();
			switch (groesse) {
			case 0:
				inhalt.put("titel", "Präsident");
				break;
			case 1:
				inhalt.put("titel", "Vize-Präsident");
				break;
			case 2:
				inhalt.put("titel", "Vize-Arschloch");
				break;
			}
			titel.add(id);

			if (titel.size() == spielerListe.size() + titelWeg - 1) {
				boolean b = false;
				for (ISpieler s : this.spielerListe) {
					b = false;
					for (int i : titel) {
						if (i == s.getID()) {
							b = true;
						}
					}
					if (b == false) {
						inhalt.put("verlierer", "" + s.getID());
						titel.add(s.getID());
					}

				}
			}
			ik.sende(inhalt);
			ie.neueNachricht(inhalt);
		} 
	}

	/**
	 * Nimmt alle Spiel-relevanten Daten entgegen.
	 */
	public void neueNachricht(Map<String, String> tmp) {
		// Only messages with "K" are handled; anything else is ignored.
		if (tmp.containsKey("K")) {
			t.interrupt();

			sendeKartenAnAlle(tmp);

			if (tmp.containsKey("E")) {
				titelVergeben(tmp);
			}

			// Wenn Spieler gepasst hat
			if (tmp.size() < 2 && tmp.size() > 0) {
				spielerZurPassenListeHinzufuegen(Integer.decode(tmp.get("K")));
			} else {
				passenListeLoeschen();
			}

			// Wenn jemand keine Karten mehr auf der Hand hat oder Runde
			// aktuell gewonnen wurde
			if (ie.testeAufAss(tmp) == true || rundeGewonnen() == true) {
				passenListeLoeschen();
				siegerBestimmen();
			} else {
				indexBestimmen();
				naechstenSpielerBestimmen();
			}
		}
	}

	/**
	 * Wenn ein Spieler das Spiel verlassen hat
	 */
	public void spielerVerlaesstSpiel(ISpieler spieler) {
		// The player is removed from both lists; a title already given stays counted. If it was
		// their turn, the timer is stopped and the turn moves on at once.
		int tmpid = spieler.getID();
		// index keeps pointing at the player on turn, or just before the next one if it is the
		// leaving player.
		int stelle = spielerListe.indexOf(spieler);
		if (stelle >= 0 && stelle <= index) {
			index--;
		}
		spielerListe.remove(spieler);
		passenListe.remove(tmpid);
		if (titel.contains(tmpid)) {
			titelWeg++;
		}
		if (tmpid == spielerID){
			t.interrupt();
			indexBestimmen();
			naechstenSpielerBestimmen();
		}
	}
}
