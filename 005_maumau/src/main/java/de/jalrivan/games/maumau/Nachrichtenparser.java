/*
 * Builds the messages exchanged between the game's Client and Server as fresh String-to-String
 * maps, and turns incoming card messages back into Karte objects whose picture is cut from a
 * shared card sheet. Every message carries an ID key that routes it: "A" for all players, "S" for
 * the server, or a player's number. An Aktion key names what the receiver should do, and the other
 * keys depend on it. The sheet is loaded once per parser in the constructor and reused for every
 * parsed card.
 */
package de.jalrivan.games.maumau;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Erzeugt Nachrichten für den Kommunikator und parst Karten aus Nachrichten
 *
 */
public class Nachrichtenparser {
	private BufferedImage karten;
	
	public Nachrichtenparser(){
		//Lade alle Karten
		karten=null;
		try {
			// The sheet is looked up on the classpath; on an IOException the trace is printed and
			// karten stays null, so later getParseKarte calls have no sheet to cut from.
			karten = ImageIO.read(this.getClass().getClassLoader().getResource("images/cards.gif"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nachricht->Karte
	 * 
	 * @param nachricht
	 * @return Gibt Karte zurück.
	 */
	public Karte getParseKarte(Map<String,String> nachricht){
		Karte x = new Karte();
		int pos = 0;
		// The suit picks the sheet row in the order Karo, Herz, Kreuz, Pik; any other suit text
		// falls back to row 0, while that text is still stored on the card.
		if(nachricht.get("Blatt").equals("Karo")){
			pos = 0;
		}else if(nachricht.get("Blatt").equals("Herz")){
			pos = 1;
		}else if(nachricht.get("Blatt").equals("Kreuz")){
			pos = 2;
		}else if(nachricht.get("Blatt").equals("Pik")){
			pos = 3;
		}
		// A missing or non-numeric Wert throws NumberFormatException here.
		int wert = Integer.parseInt(nachricht.get("Wert"));
		//Wert 14 liegt in der ersten Spalte des Kartenbildes
		int spalte = 0;
		// Other values map to column wert-1, so 7 uses column 6, while 14 shares column 0 with
		// what value 1 would use.
		if(wert!=14){
			spalte = wert-1;
		}
		x = new Karte(wert,nachricht.get("Blatt"),karten,spalte,pos);
		return x;
	}
	/**
	 * 
	 * @param karte
	 * @param id
	 * @return Gibt Nachricht mit ID zurück welche einen Spieler mit übergebener id die Karte ablegen läßt.
	 */
	public Map<String,String> getKarteLegen(Karte karte, int id){
		Map<String,String> m = new HashMap<String,String>();
		// Addressed to the server; the sender's ID travels separately in SpielerID.
		m.put("ID","S");
		m.put("Aktion", "Karte legen");
		m.put("SpielerID",""+id);
		m.put("Blatt", karte.getBlatt());
		m.put("Wert",""+karte.getWert());
		return m;
	}
	/**
	 * 
	 * @param karte
	 * @return Gibt Referenzkarte zurück.
	 */
	public Map<String,String> getReferenzKarte(Karte karte){
		Map<String,String> m = new HashMap<String,String>();
		// Broadcast with the same Blatt and Wert keys that getParseKarte reads, so every receiver
		// can rebuild the card with its picture.
		m.put("ID","A");
		m.put("Aktion", "Referenzkarte");
		m.put("Blatt", karte.getBlatt());
		m.put("Wert",""+karte.getWert());
		return m;
	}
	/**
     * Erzeugt eine Nachricht mit der Kartenanzahl eines Spielers
     * 
     * @param id
     * @param name
     * @param kartenanzahl
     * @return Gibt eine Map zurück die die Kartenanzahl des Spielers mit übergebener ID und Name enthält.
     * 
     */
	public Map<String,String> getSpielerKartenAnzahl(int id, String name, int kartenanzahl){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID","A");
		m.put("Aktion", "Kartenanzahl Spieler");
		m.put("SpielerID", ""+id);
		m.put("Name", name);
		m.put("Kartenanzahl", ""+kartenanzahl);
		return m;
	}
	/**
     * Erzeugt eine Nachricht, in der die ID des Spielers steht
     * 
     * @param id
     * @return Gibt eine Map zurück, mit der der übergebene Spieler eine Karte zieht.
     * 
     */
	public Map<String,String> getKarteZiehen(int id){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID","S");
		m.put("Aktion", "Karte ziehen");
		m.put("SpielerID",""+id);
		return m;
	}
	/**
     * Sendet die übergebene Karte an den Spieler mit übergebener ID
     * 
     * @param id
     * @param karte
     * @return Gibt eine Map zurück, mit der der Spieler die übergebene Karte aufnimmt.
     * 
     */
	public Map<String,String> getKarteSenden(int id, Karte karte){
		Map<String,String> m = new HashMap<String,String>();
		// Only one player receives this, because ID holds that player's number; a Client adds the
		// card to its hand and shows it.
		m.put("ID",""+id);
		m.put("Aktion", "Karte aufnehmen");
		m.put("Blatt", karte.getBlatt());
		m.put("Wert",""+karte.getWert());
		return m;
	}
	/**
     * Zeigt eine Msg im StateWindow jedes Spielers an
     * 
     * @param msg
     * @return Gibt eine Map zurück, die die Nachricht an die Spieler verteilt.
     * 
     */
	public Map<String,String> getMsgSenden(String msg){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID","A");
		m.put("Aktion", "Msg");
		m.put("Msg",msg);
		return m;
	}
	/**
     * Enabled die Buttons wenn der Spieler an der Reihe ist
     * 
     * @param id
     * @return Gibt eine Map zurück, die die Buttons aktiviert.
     * 
     */
	public Map<String,String> getEnableButtons(int id){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID",""+id);
		m.put("Aktion", "Button Enable");
		return m;
		
	}
	/**
     * Teilt allen Spielern mit, wie viele Karten sie haben
     * 
     * @param anzahl
     * @return Gibt eine Map zurück, welche die Anzahl der Karten setzt.
     * 
     */
	public Map<String,String> getKartenanzahlsetzen(int anzahl){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID","A");
		m.put("Aktion", "Kartenanzahl setzen");
		// A receiving Client shows this as "Karte 1 von" followed by the number.
		m.put("Karten", ""+anzahl);
		return m;	
	}
	/**
     * Fordert den Spieler mit übergebener ID auf, ein Blatt zu wünschen
     * 
     * @param id
     * @return Gibt eine Map zurück, welche die Blattauswahl beim Spieler aktiviert.
     * 
     */
	public Map<String,String> getWunschblatt(int id){
		// This overload asks one player to choose; the String overload below carries the choice
		// back to the server.
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID",""+id);
		m.put("Aktion", "Blatt wuenschen");
		return m;	
	}
	/**
     * Teilt dem Server das gewählte Blatt mit
     * 
     * @param blatt
     * @return Gibt eine Map zurück, die das gewählte Blatt enthält.
     * 
     */
	public Map<String,String> getWunschblatt(String blatt){
		Map<String,String> m = new HashMap<String,String>();
		// Unlike getKarteLegen and getKarteZiehen, this message has no SpielerID key.
		m.put("ID","S");
		m.put("Aktion", "Blatt gewählt");
		m.put("Blatt", blatt);
		return m;	
	}
	/**
     * Schreibt dem Spieler mit übergebener ID ein Blatt vor
     * 
     * @param id 
     * @param blatt
     * @return Gibt eine Map zurück, welche das vorgeschriebene Blatt setzt.
     * 
     */
	public Map<String,String> getZwangblatt(int id, String blatt){
		Map<String,String> m = new HashMap<String,String>();
		// On receipt a Client sets its beschraenktesBlatt flag and stores this suit as its
		// blattwahl.
		m.put("ID",""+id);
		m.put("Aktion", "Blatt beschraenkt");
		m.put("Blatt", blatt);
		return m;	
	}
	/**
     * Setzt den aktuellen Spieler der Dran ist
     * 
     * @param id 
     * @return Gibt eine Map zurück, welche den dran Spieler setzt.
     * 
     */
	public Map<String,String> getAktuellerSpieler(int id){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID","A");
		m.put("Aktion", "Aktueller Spieler");
		m.put("SpielerID", ""+id);
		return m;
	}
	/**
     * Teilt allen mit, dass ein Spieler das Spiel verlassen hat
     * 
     * @param id 
     * @return Gibt eine Map zurück, welche das Verlassen des Spiels von einem Spieler anzeigt.
     * 
     */
	public Map<String,String> getSpielerVerlaesstSpiel(int id){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID","A");
		m.put("Aktion", "Spieler verlaesst Spiel");
		m.put("SpielerID", ""+id);
		return m;
	}
	
	public Map<String,String> getSpielBeenden(int id){
		Map<String,String> m = new HashMap<String,String>();
		m.put("ID","A");
		m.put("Aktion", "Spiel beenden");
		// Each Client compares Gewinner with its own id to decide what it reports to the
		// communicator.
		m.put("Gewinner", ""+id);
		return m;
	}
}
