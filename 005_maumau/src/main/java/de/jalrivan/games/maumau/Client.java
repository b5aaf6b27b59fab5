/*
 * Keeps one player's side of a MauMau game. Incoming message maps from the communicator are
 * filtered by their ID key and dispatched on their Aktion key to methods that update the hand, the
 * player list and the Spielflaeche panel. Player actions such as laying or drawing a card are
 * turned into messages by the Nachrichtenparser and sent back. The hand lives in karten, with
 * kartennr as the index of the card on display; the browse methods wrap that index around and show
 * the card with a "Karte n von m" label. istDran is raised only by a "Button Enable" message and
 * cleared after each lay or draw.
 */
package de.jalrivan.games.maumau;

import de.jalrivan.core.Plugins.IKommunikator;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 
 * Client für das MauMau-Spiel. Spricht mit dem Kommunikator
 *
 */
public class Client {
	protected Nachrichtenparser nachrichtenparser;
	protected Spielflaeche spielflaeche;
	protected IKommunikator kommunikator;
	/**
	 * Cards in the player's hand in pick-up order; new cards are always appended at the end.
	 */
	protected ArrayList<Karte> karten = new ArrayList<Karte>();
	/**
	 * One entry per player ID reported by the server, with name, card count and turn flag; the
	 * whole list is handed to the panel after every change.
	 */
	private ArrayList<SpielerClient> spielerliste = new ArrayList<SpielerClient>();
	private boolean istDran;
	private boolean beschraenktesBlatt; //wird gesetzt, wenn der Server ein Blatt vorschreibt
	private String blattwahl;
	protected int id;
	/**
	 * Index into karten of the card on display; pick-up sets it to the newest card, and the browse
	 * methods move it with wrap-around.
	 */
	protected int kartennr = 0;
	
	/**
	 * Konstruktor
	 * 
	 * @param kommunikator
	 * @param id
	 */
	public Client(IKommunikator kommunikator, int id){
		this.istDran = false;
		this.kommunikator = kommunikator;
		this.id = id;
		nachrichtenparser = new Nachrichtenparser();
		spielflaeche = new Spielflaeche(this);		
    }
	/**
	 * Empfange Nachricht vom Kommunikator
	 * 
	 * @param nachricht
	 */
	public void empfangeNachricht(Map<String,String> nachricht){
		//Ignoriere alle Nachrichten mit unpassender ID
		if(nachricht.get("ID").equals("A")||nachricht.get("ID").equals(""+id)){
			// Only broadcast messages (ID "A") or ones addressed to this client's numeric id get
			// here; anything else, including ID "S", is dropped by this filter. Aktion values that
			// match no branch are ignored.
			String aktion = nachricht.get("Aktion");
			//Paquet Karte angekommen
			if(aktion.equals("Karte aufnehmen")){
				karteAufnehmen(nachrichtenparser.getParseKarte(nachricht));
			}else if(aktion.equals("Referenzkarte")){
				setReferenzkarte(nachrichtenparser.getParseKarte(nachricht));
			}else if(aktion.equals("Kartenanzahl Spieler")){
				// Numeric fields are parsed with Integer.parseInt, so a missing or non-numeric value
				// throws NumberFormatException out of this method.
				setSpielerliste(Integer.parseInt(nachricht.get("SpielerID")),nachricht.get("Name"),Integer.parseInt(nachricht.get("Kartenanzahl")));
			}else if(aktion.equals("Msg")){
				setMsg(nachricht.get("Msg"));
			}else if(aktion.equals("Button Enable")){
				enableButtons();
			}else if(aktion.equals("Kartenanzahl setzen")){
				// Only the label changes: a Karten value of "5" shows "Karte 1 von 5", while
				// kartennr stays as it is.
				spielflaeche.setInfoKarte("Karte "+1+" von "+Integer.parseInt(nachricht.get("Karten")));
			}else if(aktion.equals("Blatt wuenschen")){
				enableBlattButtons();
			}else if(aktion.equals("Blatt beschraenkt")){
				setBeschraenktesBlatt(true);
				setBlattwahl(nachricht.get("Blatt"));
			}else if(aktion.equals("Aktueller Spieler")){
				setAktuellerSpieler(Integer.parseInt(nachricht.get("SpielerID")));
			}else if(aktion.equals("Spieler verlaesst Spiel")){
				loescheSpieler(Integer.parseInt(nachricht.get("SpielerID")));
			}else if(aktion.equals("Spiel beenden")){
				System.out.println("empfange nachricht spiel beenden");
				spielBeenden(Integer.parseInt(nachricht.get("Gewinner")));
			}
		}
	}
	/**
	 * Sendet eine Nachricht an den Kommunikator
	 * 
	 * @param nachricht
	 */
	public void sendeNachricht(Map<String,String> nachricht){
		kommunikator.sende(nachricht);
	}
	
	/**
	 * Legt eine Karte aus der Hand des Spielers als Referenzkarte ab
	 * und sendet die Karte an den Kommunikator
	 * 
	 * @param karte
	 */
	public void karteLegen(Karte karte){
		// The message is built before the card leaves the hand, and the card is shown locally as
		// the new reference without waiting for a Referenzkarte broadcast.
		sendeNachricht(nachrichtenparser.getKarteLegen(karte, id));
		// Karte does not override equals, so this removes only this very instance, not another
		// card with the same suit and value.
		karten.remove(karte);
		setReferenzkarte(karte);
		setIstDran(false);
	}
	/**
	 * Teilt dem Kommunikator mit, dass eine Karte gezogen wurde
	 * 
	 * 
	 */
	public void karteZiehen(){
		sendeNachricht(nachrichtenparser.getKarteZiehen(id));
		setIstDran(false);
	}
	/**
	 * Nimmt die übergebene Karte auf seinen Stapel
	 * 
	 * @param karte
	 */
	public void karteAufnehmen(Karte karte){
		karten.add(karte);
		spielflaeche.setAktuellekarte(karte);
		// The new card becomes the displayed one: with three cards in hand kartennr becomes 2 and
		// the label reads "Karte 3 von 3".
		kartennr = karten.size()-1;
    	spielflaeche.setInfoKarte("Karte "+karten.size()+" von "+karten.size());		
	}
	/**
	 * Legt die übergebene Referenzkarte
	 * 
	 * @param karte
	 */
	public void setReferenzkarte(Karte karte){
		spielflaeche.setReferenzkarte(karte);
	}
	/**
	 * Fügt Spieler der Spielerliste hinzu oder aktualisiert dessen Kartenanzahl
	 * 
	 * @param id
	 * @param name
	 * @param kartenanzahl
	 */
	public void setSpielerliste(int id, String name, int kartenanzahl){
		boolean gefunden = false;
		for(SpielerClient spieler:spielerliste){
			// Every entry with a matching ID gets the new count; the name is used only when a new
			// entry is created.
			if(spieler.getID()==id){
				spieler.setKartenanzahl(kartenanzahl);
				gefunden = true;
			}
		}
		if(!gefunden){
		spielerliste.add(new SpielerClient(id,name,kartenanzahl));
		}
		spielflaeche.setSpielerliste(spielerliste);
	}
	/**
	 * Lässt die Textflächen ihren Text ändern
	 * 
	 * @param msg
	 */
	public void setMsg(String msg){
		spielflaeche.setInfomsg(msg);
	}
	/**
	 * Zeigt die nächste Karte der Hand an, nach der letzten wieder die erste
	 * 
	 * 
	 */
	public void getKarteRechts(){
		if (karten.size()!=0){	
	    	// With 4 cards and kartennr 3 the next index wraps to 0; otherwise it rises by one.
	    	if(kartennr+1==karten.size()){
	    		kartennr=0;
			}else{
				kartennr++;
			}
			spielflaeche.setAktuellekarte(karten.get(kartennr));
	    	spielflaeche.setInfoKarte("Karte "+(kartennr+1)+" von "+karten.size());
			}else{
				spielflaeche.setAktuellekarte(null);
		    	spielflaeche.setInfoKarte("Keine Karten mehr");
			}
    }
	/**
	 * Zeigt die vorherige Karte der Hand an, vor der ersten wieder die letzte
	 * 
	 * 
	 */
    public void getKarteLinks(){
		if (karten.size()!=0){
	    	// From index 0 with 4 cards the index wraps to 3.
	    	if(kartennr-1<0){
	    			kartennr=karten.size()-1;
			}else{
				kartennr--;
			}
			spielflaeche.setAktuellekarte(karten.get(kartennr));
	    	spielflaeche.setInfoKarte("Karte "+(kartennr+1)+" von "+karten.size());
		}else{
			// With an empty hand this direction shows "Gewonnen!", unlike the text used by
			// getKarteRechts.
			spielflaeche.setAktuellekarte(null);
	    	spielflaeche.setInfoKarte("Gewonnen!");
			}
    }
    /**
     * Anweisung an die Spielfläche die Buttons zu aktivieren sobald der Spieler dran ist
     * 
     * 
     */
    public void enableButtons(){
    	spielflaeche.enableButtons();
    	istDran = true;
    }
    /**
     * Aktiviert die Blattauswahlbuttons
     * 
     * 
     */
    public void enableBlattButtons(){
    	spielflaeche.enableBlattButtons();
    }
    
    /**
     * Sendet das gewählte Blatt an den Server
     * 
     * @param blatt
     */
    public void blattGewaehlt(String blatt){
    	sendeNachricht(nachrichtenparser.getWunschblatt(blatt));
    }
    
    /**
     * Setzt einen Spieler in der Spielerliste als aktuell dran
     * 
     * @param id
     */
    public void setAktuellerSpieler(int id){
    	// Ist ein anderer dran, ist der eigene Zug vorbei, auch wenn der Server fuer einen gezogen hat
    	if(id!=this.id){
    		spielflaeche.disableButtons();
    		spielflaeche.disableBlattButtons();
    		setBeschraenktesBlatt(false);
    	}
    	// Only players whose ID matches are flagged and all others are cleared, so an unknown id
    	// leaves nobody marked.
    	for(SpielerClient spieler:spielerliste){
			if(spieler.getID()==id){
				spieler.setIstDran(true);
			}else{
				spieler.setIstDran(false);
			}
		}
    	spielflaeche.setSpielerliste(spielerliste);
    }
    /**
     * 
     * @return Gibt die Spieloberfläche zurück
     * 
     */
    public JPanel getSpielflaeche(){
    	return spielflaeche;
    }
    /**
     * 
     * @return Zeigt an ob der aktuelle Spieler dran ist
     * 
     */
    public boolean getIstDran(){
    	return istDran;
    }
    public boolean getBeschraenktesBlatt(){
    	return beschraenktesBlatt;
    }
    public void setBeschraenktesBlatt(boolean b){
    	beschraenktesBlatt = b;
    }
    public void setBlattwahl(String s){
    	blattwahl = s;
    }
    public String getBlattwahl(){
    	return blattwahl;
    }
    /**
     * Setzt, ob der Spieler dran ist
     * 
     * @param dran
     */
	public void setIstDran(boolean dran) {
		istDran = dran;
	}
	/**
     * Löscht einen Spieler aus der Spielerliste sobald der Server das mitteilt
     * 
     * @param id
     */
	public void loescheSpieler(int id){
		// If the ID occurs more than once, only the last match is removed; with no match the list
		// is unchanged but the panel is still refreshed.
		int del = -1;
		for(int i = 0; i<spielerliste.size();i++){
			if(spielerliste.get(i).getID()==id){
				del = i;
			}
			
		}
		if(del!=-1){
			spielerliste.remove(del);
		}
		spielflaeche.setSpielerliste(spielerliste);
	}
	
	public void spielBeenden(int id){
		// The communicator is told whether this client won by comparing the winner ID with its own
		// id.
		if(id==this.id){
			kommunikator.spielVerlassen(true);
		}else{
			kommunikator.spielVerlassen(false);
		}
	}
}
