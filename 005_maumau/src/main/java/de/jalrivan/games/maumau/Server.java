package de.jalrivan.games.maumau;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.Timer;

public class Server extends Client {

	private ArrayList<Karte> stapelZiehen; // Aktive Karten zum ziehen;
	private ArrayList<Karte> stapelGelegt; // Die bereits gelegten Karten;
	private ArrayList<SpielerServer> spieler; // Speichert alle wichtigen
												// Infos zu den Spielern
	private BufferedImage karten; // Eingelesene Bild-Sammlung
	private int aktuellerSpieler;
	private int gewinnerID;
	private int sekunden; // Sekunden seit Beginn des Zuges
	// Zaehlt jeden Zug herunter, nach 30 Sekunden wird fuer den Spieler gezogen
	private Timer zugTimer = new Timer(1000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			countdownZiehenMsg(++sekunden);
			if (sekunden == 30) {
				zwangsZiehen();
			}
		}
	});

	public Server(IKommunikator ikommunikator, List<ISpieler> spieler, int id) {
		super(ikommunikator, id);
		this.stapelZiehen = new ArrayList<Karte>();
		this.stapelGelegt = new ArrayList<Karte>();
		this.spieler = new ArrayList<SpielerServer>();
		this.karten = null;
		this.aktuellerSpieler = -1;
		this.gewinnerID = -1;

		/* Initialisieren Methoden */
		kartenInitialisieren();
		spielerInitialisieren(spieler);

		kartenMischen();
		kartenVerteilen();
	}

	private void spielerInitialisieren(List<ISpieler> spieler) {
		// Wandelt die ISpieler Liste in eine SpielerServer Liste
		for (ISpieler s : spieler) {
			this.spieler.add(new SpielerServer(s.getID(), s.getName()));
		}
	}

	@Override
	public void empfangeNachricht(Map<String, String> nachricht) {
		// Nachrichten, die an den Server gerichtet sind, werden hier
		// verarbeitet
		if (nachricht.get("ID").equals("S")) {
			if (nachricht.get("Aktion").equals("Karte legen")) {
				spielerLegtKarte(nachricht); // Spieler aus Netzwerk legt eine
											// Karte
			} else if (nachricht.get("Aktion").equals("Karte ziehen")) {
				spielerKarteZiehen(nachricht); // Spieler aus Netzwerk zieht eine
												// Karte
			} else if (nachricht.get("Aktion").equals("Blatt gewählt")) {
				gewaehltesBlatt(nachricht.get("Blatt")); // Spieler aus Netzwerk hat
														// ein Blatt gewählt
			}
		} // Rest Nachrichten werden vom Client verarbeitet
		else {
			super.empfangeNachricht(nachricht);
		}
	}

	private void kartenInitialisieren() {
		try {
			// Liest die Karten Grafik ein
			karten = ImageIO.read(getClass().getClassLoader().getResource("images/cards.gif"));

			// Fügt alle Karten in den Ziehstapel hinzu
			stapelZiehen.add(new Karte(14, "Karo", karten, 0, 0));
			stapelZiehen.add(new Karte(2, "Karo", karten, 1, 0));
			stapelZiehen.add(new Karte(3, "Karo", karten, 2, 0));
			stapelZiehen.add(new Karte(4, "Karo", karten, 3, 0));
			stapelZiehen.add(new Karte(5, "Karo", karten, 4, 0));
			stapelZiehen.add(new Karte(6, "Karo", karten, 5, 0));
			stapelZiehen.add(new Karte(7, "Karo", karten, 6, 0));
			stapelZiehen.add(new Karte(8, "Karo", karten, 7, 0));
			stapelZiehen.add(new Karte(9, "Karo", karten, 8, 0));
			stapelZiehen.add(new Karte(10, "Karo", karten, 9, 0));
			stapelZiehen.add(new Karte(11, "Karo", karten, 10, 0));
			stapelZiehen.add(new Karte(12, "Karo", karten, 11, 0));
			stapelZiehen.add(new Karte(13, "Karo", karten, 12, 0));
			stapelZiehen.add(new Karte(14, "Herz", karten, 0, 1));
			stapelZiehen.add(new Karte(2, "Herz", karten, 1, 1));
			stapelZiehen.add(new Karte(3, "Herz", karten, 2, 1));
			stapelZiehen.add(new Karte(4, "Herz", karten, 3, 1));
			stapelZiehen.add(new Karte(5, "Herz", karten, 4, 1));
			stapelZiehen.add(new Karte(6, "Herz", karten, 5, 1));
			stapelZiehen.add(new Karte(7, "Herz", karten, 6, 1));
			stapelZiehen.add(new Karte(8, "Herz", karten, 7, 1));
			stapelZiehen.add(new Karte(9, "Herz", karten, 8, 1));
			stapelZiehen.add(new Karte(10, "Herz", karten, 9, 1));
			stapelZiehen.add(new Karte(11, "Herz", karten, 10, 1));
			stapelZiehen.add(new Karte(12, "Herz", karten, 11, 1));
			stapelZiehen.add(new Karte(13, "Herz", karten, 12, 1));
			stapelZiehen.add(new Karte(14, "Kreuz", karten, 0, 2));
			stapelZiehen.add(new Karte(2, "Kreuz", karten, 1, 2));
			stapelZiehen.add(new Karte(3, "Kreuz", karten, 2, 2));
			stapelZiehen.add(new Karte(4, "Kreuz", karten, 3, 2));
			stapelZiehen.add(new Karte(5, "Kreuz", karten, 4, 2));
			stapelZiehen.add(new Karte(6, "Kreuz", karten, 5, 2));
			stapelZiehen.add(new Karte(7, "Kreuz", karten, 6, 2));
			stapelZiehen.add(new Karte(8, "Kreuz", karten, 7, 2));
			stapelZiehen.add(new Karte(9, "Kreuz", karten, 8, 2));
			stapelZiehen.add(new Karte(10, "Kreuz", karten, 9, 2));
			stapelZiehen.add(new Karte(11, "Kreuz", karten, 10, 2));
			stapelZiehen.add(new Karte(12, "Kreuz", karten, 11, 2));
			stapelZiehen.add(new Karte(13, "Kreuz", karten, 12, 2));
			stapelZiehen.add(new Karte(14, "Pik", karten, 0, 3));
			stapelZiehen.add(new Karte(2, "Pik", karten, 1, 3));
			stapelZiehen.add(new Karte(3, "Pik", karten, 2, 3));
			stapelZiehen.add(new Karte(4, "Pik", karten, 3, 3));
			stapelZiehen.add(new Karte(5, "Pik", karten, 4, 3));
			stapelZiehen.add(new Karte(6, "Pik", karten, 5, 3));
			stapelZiehen.add(new Karte(7, "Pik", karten, 6, 3));
			stapelZiehen.add(new Karte(8, "Pik", karten, 7, 3));
			stapelZiehen.add(new Karte(9, "Pik", karten, 8, 3));
			stapelZiehen.add(new Karte(10, "Pik", karten, 9, 3));
			stapelZiehen.add(new Karte(11, "Pik", karten, 10, 3));
			stapelZiehen.add(new Karte(12, "Pik", karten, 11, 3));
			stapelZiehen.add(new Karte(13, "Pik", karten, 12, 3));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void kartenMischen() {

		// Mischt den Ziehstapel
		Random generator = new Random();
		int temp1 = 0;
		int temp2 = 0;
		Karte merk;

		// Mischt 2 mal
		for (int i = 0; i < 2; i++) {
			for (int i1 = 0; i1 < stapelZiehen.size() - 1; i1++) {
				temp1 = generator.nextInt(stapelZiehen.size());
				temp2 = generator.nextInt(stapelZiehen.size());

				merk = stapelZiehen.get(temp1);
				stapelZiehen.set(temp1, stapelZiehen.get(temp2));
				stapelZiehen.set(temp2, merk);
			}
		}
	}

	public Karte getKarteZiehen() {
		if (!stapelZiehen.isEmpty()) {
			Karte buffer = stapelZiehen.get(0);
			stapelZiehen.remove(0);
			return buffer;
		} else {
			// Karten auf gelegter Stapel werden neu gemischt und auf den
			// Ziehstapel geschoben
			// Bis zum letzten Element der gelegten Karten
			Karte buffer = stapelGelegt.get(stapelGelegt.size() - 1);
			stapelGelegt.remove(stapelGelegt.size() - 1);

			// Verschieben vom gelegt Stapel auf zu ziehen Stapel
			for (Karte k : stapelGelegt) {
				stapelZiehen.add(k);
			}

			// Mischt den neuen Ziehstapel
			kartenMischen();

			// Entfernt alle Elemente aus dem gelegten Stapel
			stapelGelegt.clear();

			// Fügt die Referenz-Karte dem gelegten-Stapel hinzu
			stapelGelegt.add(buffer);

			if (stapelZiehen.size() == 0) {
				sendeNachricht(nachrichtenparser
						.getMsgSenden("Keine Karten mehr zum ziehen da, Spiel wird beendet und endet unentschieden!"));
				super.setMsg("Keine Karten mehr zum ziehen da, Spiel wird beendet und endet unentschieden!");
				// Spiel ist unentschieden ausgegangen
				sendeNachricht(nachrichtenparser.getSpielBeenden(-1));
				zugTimer.stop();
				super.spielBeenden(-1);
				return new Karte();
			} else {
				return getKarteZiehen();
			}
		}
	}

	public void kartenVerteilen() {
		// Verteilt die Startkarten an alle Spieler

		int kartenanzahl = 0;

		// Bei 5 oder mehr Personen darf jeder 4 Karten vom Stapel bekommen,
		// bei weniger Personen dürfen es 6 Karten sein.
		if (spieler.size() < 5) {
			kartenanzahl = 6;
		} else {
			kartenanzahl = 4;
		}

		// Sendet Anzahl Karten die ausgeteilt werden an Client
		sendeNachricht(nachrichtenparser.getKartenanzahlsetzen(kartenanzahl));
		super.spielflaeche.setInfoKarte("Karte 1 von " + kartenanzahl);

		// Loop der alle Spieler durch geht
		for (SpielerServer s : spieler) {
			// Loop der die zuverteilenden Karten durch geht
			for (int i = 1; i <= kartenanzahl; i++) {
				Karte buffer = getKarteZiehen();
				s.addKarte(buffer);

				// Prüft ob der Spieler Remote ist oder ein Client
				if (s.getID() != super.id) {
					// Sendet dem Spieler eine Karte
					sendeNachricht(nachrichtenparser.getKarteSenden(s.getID(), buffer));
				} else {
					super.karteAufnehmen(buffer);
				}
				// Karte wird dem Spieler übergeben
			}
		}

		// Erste Karte auf den gelegten Stapel
		Karte buffer = getKarteZiehen();
		stapelGelegt.add(buffer);

		sendeNachricht(nachrichtenparser.getReferenzKarte(buffer)); // Referenzkarte
																	// wird
																	// allen als
																	// 1. Karte
																	// der
																	// Referenzkarten
																	// gesendet
		super.setReferenzkarte(buffer); // Referenzkartenliste des Hosts wird
										// auf 1 Karte gesetzt

		// Setzt die Kartenanzahl der Spieler bei allen
		for (SpielerServer s : spieler) {
			sendeNachricht(
					nachrichtenparser.getSpielerKartenAnzahl(s.getID(), s.getName(), s.getKartenAnzahl()));
			super.setSpielerliste(s.getID(), s.getName(), s.getKartenAnzahl());
		}
		super.setMsg("Karten an alle verteilt");
		sendeNachricht(nachrichtenparser.getMsgSenden("Karten an alle verteilt"));
	}

	public void spielerLegtKarte(Map<String, String> msg) {
		// Extrahiert die gelegte Karte aus dem Paket
		Karte gelegt = nachrichtenparser.getParseKarte(msg);

		spieler.get(aktuellerSpieler).removeKarte(gelegt);  //Entfernt Karte beim gespeicherten Spieler
		stapelGelegt.add(gelegt); //Fügt gelegte Karte den gelegten Karten als letztes Element hinzu

		// Setzt die Kartenanzahl des Spielers bei allen
		sendeNachricht(nachrichtenparser.getSpielerKartenAnzahl(spieler.get(aktuellerSpieler).getID(),
										spieler.get(aktuellerSpieler).getName(),
										spieler.get(aktuellerSpieler).getKartenAnzahl()));
		super.setSpielerliste(spieler.get(aktuellerSpieler).getID(),
				spieler.get(aktuellerSpieler).getName(), spieler.get(aktuellerSpieler).getKartenAnzahl());

		// Sendet aktuelle Referenzkarte
		sendeNachricht(nachrichtenparser.getReferenzKarte(gelegt));
		super.setReferenzkarte(gelegt); // Referenzkartenliste des Hosts wird
										// auf 1 Karte gesetzt

		// Auch eine 7, 8 oder ein Bube als letzte Karte kann das Spiel beenden
		if ((gelegt.getWert() == 7 || gelegt.getWert() == 8 || gelegt.getWert() == 11) && pruefeSpielende()) {
			//Server beendet Spiel
		} else if (gelegt.getWert() == 11) {
			bubeGelegt();
		} else if (gelegt.getWert() == 7) {
			siebenGelegt();
		} else if (gelegt.getWert() == 8) {
			achtGelegt();
		} else {
			sendeNachricht(nachrichtenparser
					.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " legt eine Karte"));
			super.setMsg(spieler.get(aktuellerSpieler).getName() + " legt eine Karte");
			if(pruefeSpielende())
			{
				//Server beendet Spiel
			}else{
				spielSteuerung();
			}
		}
	}

	public void spielerKarteZiehen(Map<String, String> msg) {
		Karte gezogen = getKarteZiehen(); // Holt Karte um diese dem Spieler zu
											// geben
		spieler.get(aktuellerSpieler).addKarte(gezogen);
		sendeNachricht(
				nachrichtenparser.getKarteSenden(spieler.get(aktuellerSpieler).getID(), gezogen));// Sendet
																									// die
																									// Karte
																									// an
																									// das
																									// Spiel
																									// bzw.
																									// Spieler

		// Setzt die Kartenanzahl des Spielers bei allen
		sendeNachricht(nachrichtenparser.getSpielerKartenAnzahl(spieler.get(aktuellerSpieler).getID(),
										spieler.get(aktuellerSpieler).getName(),
										spieler.get(aktuellerSpieler).getKartenAnzahl()));
		sendeNachricht(nachrichtenparser.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " zieht eine Karte"));
		super.setSpielerliste(spieler.get(aktuellerSpieler).getID(),
				spieler.get(aktuellerSpieler).getName(), spieler.get(aktuellerSpieler).getKartenAnzahl());
		super.setMsg(spieler.get(aktuellerSpieler).getName() + " zieht eine Karte");

		spielSteuerung();
	}

	@Override
	public void blattGewaehlt(String blatt) {
		gewaehltesBlatt(blatt);
	}

	@Override
	public void karteZiehen()
	{
		Karte gezogen = getKarteZiehen(); // Holt Karte um diese dem Spieler zu
										  // geben
		spieler.get(aktuellerSpieler).addKarte(gezogen);
		super.karteAufnehmen(gezogen);

		// Setzt die Kartenanzahl des Spielers bei allen
		sendeNachricht(nachrichtenparser.getSpielerKartenAnzahl(spieler.get(aktuellerSpieler).getID(),
										spieler.get(aktuellerSpieler).getName(),
										spieler.get(aktuellerSpieler).getKartenAnzahl()));
		sendeNachricht(nachrichtenparser.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " zieht eine Karte"));
		super.setSpielerliste(spieler.get(aktuellerSpieler).getID(),spieler.get(aktuellerSpieler).getName(), spieler.get(aktuellerSpieler).getKartenAnzahl());
		super.setMsg(spieler.get(aktuellerSpieler).getName() + " zieht eine Karte");
		spielSteuerung();
	}

	@Override
	public void karteLegen(Karte legen)
	{

		spieler.get(aktuellerSpieler).removeKarte(legen);  //Entfernt Karte (abgelegte Karte) beim aktuellen Spieler
		super.karten.remove(legen);
		super.setReferenzkarte(legen); 	//Setzt die abgelegte Karte als Referenzkarte
		stapelGelegt.add(legen); 		//Fügt gelegte Karte den gelegten Karten als letztes Element hinzu

		// Setzt die Kartenanzahl des Spielers bei allen
		sendeNachricht(nachrichtenparser.getSpielerKartenAnzahl(spieler.get(aktuellerSpieler).getID(),
										spieler.get(aktuellerSpieler).getName(),
										spieler.get(aktuellerSpieler).getKartenAnzahl()));
		super.setSpielerliste(spieler.get(aktuellerSpieler).getID(),
									spieler.get(aktuellerSpieler).getName(),
									spieler.get(aktuellerSpieler).getKartenAnzahl());

		// Sendet aktuelle Referenzkarte
		sendeNachricht(nachrichtenparser.getReferenzKarte(legen));

		// Auch eine 7, 8 oder ein Bube als letzte Karte kann das Spiel beenden
		if ((legen.getWert() == 7 || legen.getWert() == 8 || legen.getWert() == 11) && pruefeSpielende()) {
			//Server beendet Spiel
		} else if (legen.getWert() == 11) {
			bubeGelegt();
		} else if (legen.getWert() == 7) {
			siebenGelegt();
		} else if (legen.getWert() == 8) {
			achtGelegt();
		} else {
			sendeNachricht(nachrichtenparser.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " legt eine Karte"));
			super.setMsg(spieler.get(aktuellerSpieler).getName() + " legt eine Karte");
		if(pruefeSpielende())
		{
			//Server beendet Spiel
		}else{
			spielSteuerung();
		}
		}
	}

	public void spielSteuerung() {
	
		// Wenn dies die erste Runde ist, wird ein Spieler zufällig ausgesucht
		// im Uhrzeigersinn wird der nächste Spieler ermittelt
		// Wenn der aktuelle Spieler keine Karten mehr hat, setzt dies die Steuerung erneut ab

		// Der Zug-Timer beginnt von vorn; nach dem Spielende ist er gestoppt und bleibt es
		if (aktuellerSpieler == -1 || zugTimer.isRunning()) {
			sekunden = 0;
			zugTimer.restart();
		}
		if (aktuellerSpieler == -1) {
			// Wählt random einen Spieler aus der mit der Karte im Blick anfangen darf
			Random r = new Random();
			aktuellerSpieler = r.nextInt(spieler.size());
			String namevar = spieler.get(aktuellerSpieler).getName();
			sendeNachricht(nachrichtenparser.getMsgSenden(namevar + " darf die erste Karte legen"));
			super.setMsg(namevar + " darf die erste Karte legen");

		} else if (aktuellerSpieler + 1 == spieler.size()) {
			aktuellerSpieler = 0;
		} else {
			aktuellerSpieler++;
		}

		if(spieler.get(aktuellerSpieler).getKartenAnzahl() == 0) //Spieler hat keine Karten mehr und wird übersprungen
		{
			spielSteuerung();
			return;
		}
		
		spielerIstDran();  //Setzt ranzeichen und Enableknöpfe beim aktuellen Spieler
		if(spieler.get(aktuellerSpieler).getID() == super.id)
		{
			super.enableButtons();
		}else{
			sendeNachricht(nachrichtenparser.getEnableButtons(spieler.get(aktuellerSpieler).getID()));
		}		
	}

	public void countdownZiehenMsg(int i) {
		int s = 30 - i; // Erechnet die verbleibende Zeit
		sendeNachricht(nachrichtenparser.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " hat noch " + s + " Sekunden Zeit zum legen")); //Sendet verbleibendene Zeit
		super.setMsg(spieler.get(aktuellerSpieler).getName() + " hat noch " + s + " Sekunden Zeit zum legen");
	}

	public void zwangsZiehen() {
		if(spieler.get(aktuellerSpieler).getID() == super.id)
		{
			karteZiehen();
		}else{
			Karte gezogen = getKarteZiehen(); // Holt Karte um diese dem Spieler zu
											  // geben
			spieler.get(aktuellerSpieler).addKarte(gezogen);
			sendeNachricht(nachrichtenparser.getKarteSenden(spieler.get(aktuellerSpieler).getID(), gezogen));// Sendet
																										// die
																										// Karte
																										// an
																										// das
																										// Spiel
																										// bzw.
																										// Spieler
																								
			// Setzt die Kartenanzahl des Spielers bei allen														
			sendeNachricht(nachrichtenparser.getSpielerKartenAnzahl(spieler.get(aktuellerSpieler).getID(),
										spieler.get(aktuellerSpieler).getName(),
										spieler.get(aktuellerSpieler).getKartenAnzahl()));
			sendeNachricht(nachrichtenparser.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " zieht eine Karte"));
			super.setSpielerliste(spieler.get(aktuellerSpieler).getID(),
					spieler.get(aktuellerSpieler).getName(), spieler.get(aktuellerSpieler).getKartenAnzahl());
			super.setMsg(spieler.get(aktuellerSpieler).getName() + " zieht eine Karte");
	
			spielSteuerung();
		}

	}

	// Der nächste Spieler nach Index i im Uhrzeigersinn, der noch Karten hat;
	// Spieler ohne Karten sind fertig und werden übersprungen
	private int naechsterMitKarten(int i) {
		do {
			if (i + 1 == spieler.size()) {
				i = 0;
			} else {
				i++;
			}
		} while (spieler.get(i).getKartenAnzahl() == 0);
		return i;
	}

	public void achtGelegt() {

		String aussetzernamevar = spieler.get(aktuellerSpieler).getName();

		aktuellerSpieler = naechsterMitKarten(aktuellerSpieler);

		String namevar = spieler.get(aktuellerSpieler).getName();
		super.setMsg(aussetzernamevar + " hat eine 8 gelegt und " + namevar + " muss aussetzen");
		sendeNachricht(nachrichtenparser
				.getMsgSenden(aussetzernamevar + " hat eine 8 gelegt und " + namevar + " muss aussetzen"));
		spielSteuerung();
	}

	public void siebenGelegt() {
		// Holt sich den Nächsten Spieler in der Reihenfolge, der noch Karten hat
		int spieler1 = naechsterMitKarten(aktuellerSpieler);

		if(spieler.get(spieler1).getID() == super.id)
		{
			//Spieler vom Host
			for (int i1 = 0; i1 < 2; i1++) {
				Karte gezogen = getKarteZiehen();
				spieler.get(spieler1).addKarte(gezogen);
				super.karteAufnehmen(gezogen);
			}
			

		}else{
			//Spieler ist ein Client
			for (int i1 = 0; i1 < 2; i1++) {
				Karte gezogen = getKarteZiehen(); // Holt Karte um diese dem Spieler zu
												  // geben
				spieler.get(spieler1).addKarte(gezogen);
				sendeNachricht(nachrichtenparser.getKarteSenden(spieler.get(spieler1).getID(), gezogen));// Sendet
																											// die
																											// Karte
																											// an
																											// das
																											// Spiel
																											// bzw.
																											// Spieler
			}
		}
	

		sendeNachricht(nachrichtenparser.getSpielerKartenAnzahl(spieler.get(spieler1).getID(),
										spieler.get(spieler1).getName(),
										spieler.get(spieler1).getKartenAnzahl()));
		super.setSpielerliste(spieler.get(spieler1).getID(),
								spieler.get(spieler1).getName(), spieler.get(spieler1).getKartenAnzahl());

		String namevar = spieler.get(spieler1).getName();
		sendeNachricht(nachrichtenparser
				.getMsgSenden(namevar + " hat 2 Karten gezogen aufgrund der 7"));
		super.setMsg(namevar + " hat 2 Karten gezogen aufgrund der 7");
		spielSteuerung();
	}

	public void bubeGelegt() {
		sendeNachricht(nachrichtenparser
				.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " hat einen Buben gelegt"));
		super.setMsg(spieler.get(aktuellerSpieler).getName() + " hat einen Buben gelegt");
		
		if (spieler.get(aktuellerSpieler).getID() == super.id) { //Host sieht Blatt Auswahlmenü
			super.enableBlattButtons();
		} else {
			sendeNachricht(nachrichtenparser
					.getWunschblatt(spieler.get(aktuellerSpieler).getID()));
		}
	}

	public void gewaehltesBlatt(String blatt) {
		// Empfängt vom aktuellen Spieler welches Blatt gewählt wird, verschickt
		// dies als Nachricht und setzt dem nächsten Spieler den Zwang auf

		// Holt sich den Nächsten Spieler in der Reihenfolge, der noch Karten hat
		int spieler1 = naechsterMitKarten(aktuellerSpieler);

		// Entweder wird der Zwang zum gewünschten Blatt beim Host gesetzt,
		// oder er wird dem nächsten Spieler als Nachricht geschickt
		if (spieler.get(spieler1).getID() == super.id) {
			super.setBeschraenktesBlatt(true);  //Setzt Zwang
			super.setBlattwahl(blatt);			//Gewünschtes Blatt
			
		} else {
			sendeNachricht(
					nachrichtenparser.getZwangblatt(spieler.get(spieler1).getID(), blatt));
		}

		super.setMsg(spieler.get(aktuellerSpieler).getName() + " wünscht sich " + blatt);
		sendeNachricht(nachrichtenparser
				.getMsgSenden(spieler.get(aktuellerSpieler).getName() + " wünscht sich " + blatt));
		spielSteuerung();
	}

	public void spielerIstDran() {
		super.setAktuellerSpieler(spieler.get(aktuellerSpieler).getID());
		sendeNachricht(nachrichtenparser.getAktuellerSpieler(spieler.get(aktuellerSpieler).getID()));
	}

	public void spielerVerlaesstSpiel(int spielerID) {
		// Sucht sich den Spieler in der bekannten Spieler liste
		int p = -1;
		for (int i = 0; i < spieler.size(); i++) {
			if (spieler.get(i).getID() == spielerID) {
				p = i;
			}
		}

		// Entfernt den Spieler falls er gefunden wurde
		boolean warDran = p == aktuellerSpieler;
		if (p != -1) {
			spieler.remove(p);
			// Der Index zeigt weiter auf den aktuellen Spieler bzw. auf den vor dem naechsten
			if (p <= aktuellerSpieler) {
				aktuellerSpieler = (aktuellerSpieler + spieler.size() - 1) % spieler.size();
			}
		}

		super.loescheSpieler(spielerID); // Löscht den Spieler auch bei sich

		sendeNachricht(nachrichtenparser.getSpielerVerlaesstSpiel(spielerID));

		// Entweder wird hier das Spiel beendet oder es läuft weiter, mit dem nächsten Spieler,
		// wenn der gehende dran war
		if (spieler.size() == 1) {
			zugTimer.stop();
			super.spielBeenden(spieler.get(0).getID());
		} else if (warDran) {
			spielSteuerung();
		}

	}

	public boolean pruefeSpielende() {
		if(gewinnerID == -1 && spieler.get(aktuellerSpieler).getKartenAnzahl() == 0)
		{
			System.out.println("Spieler hat keine Karten mehr...");
			gewinnerID = spieler.get(aktuellerSpieler).getID();
		}
		
		int fertige = 0;
		for(SpielerServer s : spieler)
		{
			if(s.getKartenAnzahl() == 0)
			{
				fertige++;
			}
		}
		
		System.out.println("Fertige Spieler: " + fertige + " Spieler: " + spieler.size());
		//Alle Spieler bis auf einen müssen keine Karten mehr auf der Hand haben
		//somit ist der letzte Spieler der Verlierer und muss nicht zwingend 0 Karten besitzen
		if(fertige == spieler.size() - 1) 
		{
			System.out.println("Beende Spiel...");
			sendeNachricht(nachrichtenparser.getSpielBeenden(gewinnerID));  //Nachricht an Netzwerk: Spiel ist beendet, erster fertiger Spieler ist Gewinner
			zugTimer.stop();
			super.spielBeenden(gewinnerID); //Beendet das Spiel beim Host
			
			return true;
		}
		return false;
	}
}
