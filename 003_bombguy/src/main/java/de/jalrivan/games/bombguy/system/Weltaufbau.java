/*
 * Holds the world of one match and applies its rules. Every object sits in one synchronized world
 * list; players, bombs and explosions are also kept in their own lists so they can be counted down
 * or found by ID. The constructor builds the map once: bricks fill the inner area, fixed paths are
 * cleared, metal walls form the border and a pillar grid, and each player gets a start field. On
 * each tick Bombguy's timer calls bombenBerechnung and then baueWelt, while Bombguy queues bomb
 * fields and moves players between ticks.
 */
package de.jalrivan.games.bombguy.system;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.games.bombguy.objekte.BombSpieler;
import de.jalrivan.games.bombguy.objekte.Bombe;
import de.jalrivan.games.bombguy.objekte.Explosion;
import de.jalrivan.games.bombguy.objekte.Metalwand;
import de.jalrivan.games.bombguy.objekte.Spielfeld;
import de.jalrivan.games.bombguy.objekte.Vektor;
import de.jalrivan.games.bombguy.objekte.WeltObjekt;
import de.jalrivan.games.bombguy.objekte.ZiegelWand;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Hauptklasse der Spiellogik.
 * In ihr werden alle Listen verwaltet
 * und alle Berechnungen ausgeführt
 * die direkt das Spiel betreffen.
 * Beinhaltet die Erschaffung der Spielobjekte
 * und die Kommunikation mit dem Framework.
 */
public class Weltaufbau {

    /**
     * Liste in der alle Weltobjekte stehen
     */
    private List<WeltObjekt> weltobjekte;
    /**
     * Liste in der die Bombspieler stehen
     */
    private List<BombSpieler> bombSpielerListe;
    /**
     * Identität des Weltobjekts welches
     * die Identäät des lokalen Spieler besitzt
     */
    private BombSpieler aktuellerBombSpieler;
    /**
     * Positionen der Bomben, die noch gelegt werden sollen
     */
    private List<Vektor> bombenWartePositionen;
    /**
     * Liste in der die Bodenbomben stehen
     */
    private List<Bombe> bombenListe;
    /**
     * Liste in der die Explosionen stehen
     */
    private List<Explosion> explosionsListe;
    /**
     * Startpositionen der Spieler
     */
    private List<Vektor> startpositionen;
    /**
     * Spielfeldobjekt mit dem Array
     */
    private Spielfeld spielfeld;

    /**
     * Konstruktor des Weltaufbaus
     * 
     * @param spielfeld Referenz auf das Spielfeld
     * @param spieleridliste Liste die die Spieler enthält 
     * @param aktuellerSpieler Netzwerkidentität des lokalen Spielers
     */
    public Weltaufbau(Spielfeld spielfeld, List<ISpieler> spieleridliste, ISpieler aktuellerSpieler) {
        this.spielfeld = spielfeld;
        initialisierung(spieleridliste, aktuellerSpieler);
    }

    /**
     * Methode zur Initialisierung der Spiellistenobjekte
     * 
     * @param spieleridliste Liste in der alle handelnden Spieler enhalten sind
     * @param aktuellerSpieler Netzwerkidentität des lokalen Spielers
     */
    private void initialisierung(List<ISpieler> spieleridliste, ISpieler aktuellerSpieler) {
        // Only the world list is wrapped as synchronized, because baueWelt and
        // explosionsBerechnung lock on it while they iterate; the other lists are plain.
        weltobjekte = Collections.synchronizedList(new LinkedList<WeltObjekt>());
        bombSpielerListe = new LinkedList<>();
        startpositionen = new LinkedList<>();
        bombenListe = new LinkedList<>();
        explosionsListe = new LinkedList<>();
        bombenWartePositionen = new LinkedList<>();
        // The order matters. Bricks come first so that initialisierungWege removes only bricks,
        // and metal walls are added afterwards so the cleared paths cannot remove any of them.
        // Every start position is one of the cleared fields.
        initialisiereZiegelSteinMauern();
        initialisierungWege();
        initialisiereMetalMauern();
        initialisiereStartpositionen();
        //Erstellung der Bombenspieler
        int zaehler = 0;
        for (ISpieler s: spieleridliste) {
            // The n-th player gets the n-th start position, so at most eight players fit; a ninth
            // would make get throw IndexOutOfBoundsException.
            bombSpielerListe.add(new BombSpieler(s, startpositionen.get(zaehler)));
            zaehler++;
        }
        for (BombSpieler b: bombSpielerListe) {
            weltobjekte.add(b);
            // The local player is found by equal hash codes of the network identities. If none
            // matches, aktuellerBombSpieler stays null.
            if (b.getNetzIdentitaet().hashCode() == aktuellerSpieler.hashCode()) { //hashcode
                aktuellerBombSpieler = b;
            }
        }
    }

    /**
     * The four corners come first, then the middles of the right, bottom, left and top edges, so
     * the first two players start in opposite corners.
     */
    private void initialisiereStartpositionen() {
            startpositionen.add(new Vektor(1,  1));
            startpositionen.add(new Vektor(29,  21));
            startpositionen.add(new Vektor(1,  21));
            startpositionen.add(new Vektor(29,  1));
            startpositionen.add(new Vektor(29,  11));
            startpositionen.add(new Vektor(14,  21));
            startpositionen.add(new Vektor(1,  11));
            startpositionen.add(new Vektor(14,  1));
    }

    /**
     * Bombenberechnungen: Zeiten dekrementieren.
     * Abgelaufene Bomben und Explosionen werden entfernt,
     * abgelaufene Bomben explodieren
     */
    public synchronized void bombenBerechnung() {
        List<WeltObjekt> loeschliste = new LinkedList<>();
        List<Bombe> neueExplosionen = new LinkedList<>();
        for (Bombe b: bombenListe) {
            // The check runs before the decrement. A countdown of 2 is decremented to 1 and then 0
            // on the first two ticks, and the object is removed on the third.
            if (b.getZeitZuLeben() <= 0) {
                loeschliste.add(b);
                neueExplosionen.add(b);
            }
            b.zeitZuLebendec();
        }
        for (Explosion x: explosionsListe) {
            if (x.getZeitZuLeben() <= 0) {
                loeschliste.add(x);
            }
            x.zeitZuLebendec();
        }
        //Entfernung der alten Bombobjekte und Explosionen
        bombenListe.removeAll(loeschliste);
        explosionsListe.removeAll(loeschliste);
        weltobjekte.removeAll(loeschliste);
        // Bombs ignited by these blasts are not in neueExplosionen; only the countdown check of a
        // later call picks them up.
        for (Bombe b: neueExplosionen)
            explosionsBerechnung(b);
    }

    /**
     * Berechnet die Explosion einer Bombe in alle vier Richtungen.
     * Eine Richtung endet an einer unzerstoerbaren Mauer,
     * zerstoerbare Objekte werden entfernt, andere Bomben gezuendet.
     *
     * @param bombe die explodierende Bombe
     */
    private void explosionsBerechnung(Bombe bombe) {
        // The bomb's own field also gets an explosion.
        Explosion exp = new Explosion(bombe.getSpielfeldKoordinaten().clone());
        weltobjekte.add(exp);
        explosionsListe.add(exp);
        Vektor[] expRichtungen = new Vektor[4];
        Map<String, String> nachricht = new HashMap<>();
        List<WeltObjekt> loeschliste = new LinkedList<>();
        List<Explosion> addExplosion = new LinkedList<>();
        // Index r pairs each ray copy with the step of the same index: south, north, east, west.
        Vektor[] schrittvektor = getRichtungsvektoren();
        //4 Vektor -> 1 für jede Richtung
        //Richtungsvektoren
        expRichtungen[0] = bombe.getSpielfeldKoordinaten().clone();
        expRichtungen[1] = bombe.getSpielfeldKoordinaten().clone();
        expRichtungen[2] = bombe.getSpielfeldKoordinaten().clone();
        expRichtungen[3] = bombe.getSpielfeldKoordinaten().clone();
        //Testet ob der naechste Explosionsvektor eine Kolision mit einen anderen Objekt hat: nebeninliegenden_KollisionsTest
        for (int r = 0; r < expRichtungen.length; r++) {
            boolean nichtZerstoerbareMauerTest = true;
            // Each ray advances one field per step up to the radius; with radius 2 from (3, 3),
            // the south ray visits (3, 4) and then (3, 5).
            for (int i = 0; i < bombe.getExplosionsRadius(); i++) {
                expRichtungen[r].add(schrittvektor[r]);
                if (isFeldBelegt(expRichtungen[r])) {
                    // Nothing is added to weltobjekte inside this loop. Destroyed objects and
                    // their explosions are only collected here and applied after all rays, so the
                    // iteration under the lock stays valid.
                    synchronized (weltobjekte) {
                        for (WeltObjekt wo: weltobjekte) {
                            if (wo.getSpielfeldKoordinaten().equals(expRichtungen[r])) {
                                if (wo.isZerstoerbar()) { // wenn objekt zerstoerbar
                                    //eigener spieler
                                    if (wo instanceof BombSpieler) {
                                        // Only the local player is handled here. Other players
                                        // leave the lists only through entferneSpieler, for
                                        // example when a spielertod message arrives.
                                        eigenerSpielerTest(nachricht, loeschliste, wo);
                                    }
                                    else {
                                        // A destroyed object does not stop the ray; it keeps going
                                        // up to the radius unless it meets something that cannot
                                        // be destroyed.
                                        loeschliste.add(wo);
                                        addExplosion.add(new Explosion(wo.getSpielfeldKoordinaten().clone()));
                                    }
                                }
                                //nicht zerstoerbares Objekt
                                else {
                                    //andere Bombe wird gezuendet
                                    if (wo instanceof Bombe) {
                                        ((Bombe) wo).zuenden();
                                    }
                                    else {
                                        // Any other indestructible object, such as a metal wall,
                                        // ends this ray. The break leaves only the object scan,
                                        // and the check after the scan ends the steps.
                                        nichtZerstoerbareMauerTest = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // A free field gets its explosion at once; adding here is allowed because
                    // weltobjekte is not being iterated in this branch.
                    Explosion expTmp = new Explosion(expRichtungen[r].clone());
                    explosionsListe.add(expTmp);
                    weltobjekte.add(expTmp);
                }
                if (!nichtZerstoerbareMauerTest)
                    break;
            }
        }
        // Destroyed objects leave the world, and their explosions enter it, only after every ray
        // has been traced.
        weltobjekte.removeAll(loeschliste);
        explosionsListe.addAll(addExplosion);
        weltobjekte.addAll(addExplosion);
    }

    /**
     * Test ob der Spieler selbst zerstoert wurde.
     * 
     * @param nachricht Zeiger auf die Nachricht die gesendet werden soll
     * @param loeschliste Liste der zu loeschenden Objekte
     * @param wo das Weltobjekt welches getestet werden soll
     */
    private void eigenerSpielerTest(Map<String, String> nachricht, List<WeltObjekt> loeschliste, WeltObjekt wo) {
        // The hit object is compared by ID, so hitting another player's BombSpieler changes
        // nothing here. The same nachricht map is reused for every hit within one explosion.
        if (((BombSpieler) wo).getNetzIdentitaet().getID() == aktuellerBombSpieler.getNetzIdentitaet().getID()) {
            // The local player leaves the player list at once and the world list once
            // explosionsBerechnung applies loeschliste. The death is sent to the others before the
            // framework is told that this client lost.
            bombSpielerListe.remove(aktuellerBombSpieler);
            loeschliste.add(aktuellerBombSpieler);
            nachricht.put("spielertod", String.valueOf(aktuellerBombSpieler.getNetzIdentitaet().getID()));
            Bombguy.getKommunikator().sende(nachricht);
            aktuellerBombSpieler.setLebendig(false);
            Bombguy.getKommunikator().spielVerlassen(false);
        }
    }

    /**
     * Richutngsvektoren (einheitsvektoren)
     * 
     * @return Die Feldvektoren
     */
    private Vektor[] getRichtungsvektoren() {
        // Y grows downward, matching Bombguy, where the down arrow adds (0, 1).
        Vektor[] vekt = new Vektor[4];
        vekt[0] = new Vektor(0, 1); // sueden
        vekt[1] = new Vektor(0, -1); // norden
        vekt[2] = new Vektor(1, 0); // osten
        vekt[3] = new Vektor( -1, 0); // westen
        return vekt;
    }

    /**
     * Entferne Spieler
     * 
     * @param spielerID Netzwerkidentität des Spielers
     */
    public void entferneSpieler(int spielerID) {
        // Players are matched by ID in the world list, so both lists lose the same object; an
        // unknown ID removes nothing.
        List<WeltObjekt> loeschliste = new LinkedList<>();
        for (WeltObjekt o: weltobjekte)
            if (o instanceof BombSpieler)
                if (((BombSpieler) o).getNetzIdentitaet().getID() == spielerID)
                    loeschliste.add(o);
        weltobjekte.removeAll(loeschliste);
        bombSpielerListe.removeAll(loeschliste);
        // When exactly one player is left, this method itself reports a win to the framework.
        if (bombSpielerListe.size() == 1)
            //gewonnen
            Bombguy.getKommunikator().spielVerlassen(true);
    }

    /**
     * Initialisierung der Metall (unzerstoerbare) Mauern
     */
    private void initialisiereMetalMauern() {
        // Rows y 0 and 22 and columns x 0 and 30 enclose a board of 31 by 23 fields, the same
        // range that parseFeldVektor accepts.
        for (int i = 0; i <= 30; i++) {
            weltobjekte.add(new Metalwand(new Vektor(i, 0)));
            weltobjekte.add(new Metalwand(new Vektor(i, 22)));
        }
        for (int i = 0; i <= 22; i++) {
            weltobjekte.add(new Metalwand(new Vektor(0, i)));
            weltobjekte.add(new Metalwand(new Vektor(30, i)));
        }
        // Pillars stand on every field whose coordinates are both even, x from 2 to 28 and y from
        // 2 to 20: 14 by 10 gives 140 walls, and the odd rows and columns stay open as lanes.
        for (int y = 2; y <= 20; y += 2)
            for (int x = 2; x <= 28; x += 2)
                weltobjekte.add(new Metalwand(new Vektor(x, y)));
    }

    /**
     * Initialisierung der Ziegel (zerstoerbare) Mauern
     */
    private void initialisiereZiegelSteinMauern() {
        // Covers x 1 to 29 and y 1 to 21 but the fields with both coordinates even, where the
        // pillars stand, so no brick lies under metal: 609 - 140 = 469 bricks before paths are
        // cleared.
        for (int y = 1; y < 22; y++)
            for (int x = 1; x < 30; x++)
                if (x % 2 == 1 || y % 2 == 1)
                    weltobjekte.add(new ZiegelWand(new Vektor(x, y)));
    }

    /**
     * Initialiserung von "hardcodierten" Wegen, um das spiel interessanter zu gestalten
     */
    private void initialisierungWege() {
        // The 30 listed fields lie in the corners and at the edge middles around the start
        // positions, so every player starts with free neighbouring fields.
        List<WeltObjekt> loeschliste = new LinkedList<>();
        List<Vektor> freieFelder = new LinkedList<>();
        //wege an oben
        freieFelder.add(new Vektor(2,  1));
        freieFelder.add(new Vektor(1,  2));
        freieFelder.add(new Vektor(1,  1));
        freieFelder.add(new Vektor(13,  1));
        freieFelder.add(new Vektor(14,  1));
        freieFelder.add(new Vektor(15,  1));
        freieFelder.add(new Vektor(13,  2));
        freieFelder.add(new Vektor(15,  2));
        freieFelder.add(new Vektor(28,  1));
        freieFelder.add(new Vektor(29,  1));
        freieFelder.add(new Vektor(29,  2));
        //wege an links
        freieFelder.add(new Vektor(1,  10));
        freieFelder.add(new Vektor(1,  11));
        freieFelder.add(new Vektor(1,  12));
        freieFelder.add(new Vektor(2,  11));
        //wege an unten
        freieFelder.add(new Vektor(1,  20));
        freieFelder.add(new Vektor(1,  21));
        freieFelder.add(new Vektor(2,  21));
        freieFelder.add(new Vektor(13,  21));
        freieFelder.add(new Vektor(14,  21));
        freieFelder.add(new Vektor(15,  21));
        freieFelder.add(new Vektor(13,  20));
        freieFelder.add(new Vektor(15,  20));
        freieFelder.add(new Vektor(29,  20));
        freieFelder.add(new Vektor(29,  21));
        freieFelder.add(new Vektor(28,  21));
        //wege an rechts
        freieFelder.add(new Vektor(29,  10));
        freieFelder.add(new Vektor(29,  11));
        freieFelder.add(new Vektor(29,  12));
        freieFelder.add(new Vektor(28,  11));
        //Entfernung der freien Felder
        for (WeltObjekt w: weltobjekte)
                for (Vektor v: freieFelder)
                    if (w.getSpielfeldKoordinaten().equals(v))
                        loeschliste.add(w);
        // Objects are collected first and removed afterwards, because removing them during the
        // for-each would throw ConcurrentModificationException.
        weltobjekte.removeAll(loeschliste);
    }

    /**
     * Methode um Objekte zu aktualisieren
     */
    public void baueWelt() {
        // Holding the list's own lock keeps its synchronized methods in other threads waiting
        // until the rebuild is done.
        synchronized (weltobjekte) {
            // The field is cleared and refilled from the whole world list on every tick, so it
            // never keeps objects that have left the list.
            spielfeld.leereFeld();
            for (WeltObjekt x: weltobjekte)
                spielfeld.setObject(x);
            List<Vektor> loeschliste = new LinkedList<>();
            for (Vektor x: bombenWartePositionen) {
                //Feld ist nicht belegt
                if (!isFeldBelegt(x)) {
                    loeschliste.add(x);
                    Bombe bmb = new Bombe(x);
                    bombenListe.add(bmb);
                    weltobjekte.add(bmb);
                }
            }
            bombenWartePositionen.removeAll(loeschliste);
        }
    }

    /**
     * Liefert die Weltobjekte-Liste
     * 
     * @return die weltobjekte
     */
    public List<WeltObjekt> getWeltobjekte() {
        // Returns the internal list itself, not a copy.
        return weltobjekte;
    }

    /**
     * Liefert den Aktuellenbombspieler
     * 
     * @return den aktuellen bombSpieler
     */
    public BombSpieler getAktuellerBombSpieler() {
        return aktuellerBombSpieler;
    }

    /**
     * Testet ob das uebergebene Feld belegt ist oder nicht
     * 
     * @param vekt das Feld / der Vektor
     * @return Aussage ob Feld belegt ist oder eben nicht
     */
    public boolean isFeldBelegt(Vektor vekt) {
        // Any object counts, including bombs, explosions and players; each call scans the whole
        // world list.
        for (WeltObjekt w: weltobjekte) {
            if (w.getSpielfeldKoordinaten().equals(vekt))
                return true;
        }
        return false;
    }

    /**
     * LIefert die Liste der BombSpieler
     * 
     * @return Liste der BombSpieler
     */
    public List<BombSpieler> getBombSpielerListe() {
        // Returns the live list; Bombguy reads its size and searches it by ID.
        return bombSpielerListe;
    }

    /**
     * Liefert die Postitionen der zu legenden Bomben
     * 
     * @return diese Position
     */
    public List<Vektor> getBombenWartePositionen() {
        // Returns the live queue; Bombguy adds to it directly from key presses and received
        // messages.
        return bombenWartePositionen;
    }
}
