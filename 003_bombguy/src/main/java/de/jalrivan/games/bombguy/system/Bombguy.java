/*
 * Runs one Bombguy match as a Swing panel. It turns local arrow and space keys into moves and bomb
 * requests, applies the same requests when they arrive from the framework, and redraws the board.
 * Game state lives in a Weltaufbau, which refills the shared Spielfeld that paintComponent draws.
 * A Swing timer drives each tick in a fixed order: advance bombs and explosions, rebuild the
 * field, repaint. Messages are string maps: a player ID maps to "x#y" for a move, "bombe" to a
 * bomb field and "spielertod" to the ID of a dead player. The constructor must run before
 * starteSpiel, which starts the ticks.
 */
package de.jalrivan.games.bombguy.system;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.games.bombguy.objekte.Bodenfeld;
import de.jalrivan.games.bombguy.objekte.BombSpieler;
import de.jalrivan.games.bombguy.objekte.Spielername;
import de.jalrivan.games.bombguy.objekte.Spielfeld;
import de.jalrivan.games.bombguy.objekte.Vektor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 *  Hauptklasse des Bombguy-Spiels. Erbt von Javax.Swing.JPanel
 *  und verwaltet die Spielobjekte
 */
public class Bombguy extends JPanel {

    /**
     * Interface für das Framework für die Kommunikation
     */
    private static IKommunikator kommunikator;
    private List<Spielername> spielernamenListe;
    private Spielfeld spielfeld;
    private Weltaufbau weltaufbau;
    private Bodenfeld boden;

    /**
     * Zeitgeber der Klasse
     */
    private Timer timer = new Timer(30, new ActionListener() {
                // Runs every 30 ms on the Swing event thread. Bombs are computed before baueWelt
                // so that removed bombs and new explosions are already in the world list when the
                // field is rebuilt and painted.
                public void actionPerformed(ActionEvent e) {
                    //bomben // Explosionsberechnung
                    weltaufbau.bombenBerechnung();
                    //baeue welt-array neu auf
                    weltaufbau.baueWelt();
                    //neu zeichnen
                    repaint();
                }
            });

    /**
     * Konstruktor der Bombguyklasse
     * 
     * @param komm Schnittstelle zum Framework
     * @param spieler Liste der Spieler
     * @param aktuellerSpieler Netzwerkidentität des lokalen Spielers
     */
    public Bombguy(IKommunikator komm, List<ISpieler> spieler, ISpieler aktuellerSpieler) {
        // Kept in a static field so Weltaufbau can reach it through getKommunikator; every new
        // Bombguy overwrites it for all users.
        kommunikator = komm;
        initialisiereSpielernamen(spieler);
        boden = new Bodenfeld();
        spielfeld = new Spielfeld();
        // Weltaufbau keeps this spielfeld and refills it on every tick, and paintComponent draws
        // it, so both work on the same object.
        weltaufbau = new Weltaufbau(spielfeld, spieler, aktuellerSpieler);
    }

    /**
     * Methode zum Initialisieren der Spielernamen-Liste.
     * Die Namen werden nebeneinander am unteren Rand
     * der UI dargestellt
     * 
     * @param iSpielerListe Spieler-Liste
     */
    private void initialisiereSpielernamen(List<ISpieler> iSpielerListe) {
        spielernamenListe = new LinkedList<>();
        int x = 0;
        for (Iterator<ISpieler> it = iSpielerListe.iterator(); it.hasNext();) {
            ISpieler iSpieler = it.next();
            Spielername tmp = new Spielername(iSpieler, new Vektor(x, 472));
            spielernamenListe.add(tmp);
            // Names sit side by side at y 472, each starting where the previous one ends; with
            // widths 100 and 80 they start at x 0 and 100, and a third would start at 180.
            x = x + tmp.getWidth();
        }
    }
    

    /**
     * Methode zum Zeichnen unseres Bombguys
     * 
     * @param g Grafikobjekt
     */
    @Override
    public void paintComponent(Graphics g) {
        // Drawn back to front: the floor first, then the filled field, then the name labels on
        // top.
        boden.paintMe(g);
        spielfeld.paintMe(g);
        for(Spielername sp: spielernamenListe)
            sp.paintMe(g);
    }

    /**
     * Methode um die bevorzugte Größe zu bekommen
     * 
     * @return Dimension
     */
    @Override
    public final Dimension getPreferredSize() {
        // The name row at y 472 lies inside the bottom edge of this 480 pixel height.
        return new Dimension(640, 480);
    }

    /**
     * Methode um auf Tastatureingaben zu Reagieren
     * 
     * @param kev Referenz auf das KeyEvent
     */
    public final void tastaturEvent(KeyEvent kev) {
        // Works on a clone so the stored position changes only when the target field turns out to
        // be free.
        Vektor neuePosition = weltaufbau.getAktuellerBombSpieler().getSpielfeldKoordinaten().clone();
        //generiere Nachricht
        Map<String, String> nachrBehaelter = new HashMap<>();
        //wenn Linke-Pfeil-Taste gedrückt wurde
        if (kev.getKeyCode() == KeyEvent.VK_LEFT) {
            neuePosition.add(new Vektor( -1, 0));
        }
        //wenn Rechte-Pfeil-Taste gedrückt wurde
        if (kev.getKeyCode() == KeyEvent.VK_RIGHT) {
            neuePosition.add(new Vektor(1, 0));
        }
        //wenn Hoch-Pfeil-Taste gedrückt wurde
        if (kev.getKeyCode() == KeyEvent.VK_UP) {
            neuePosition.add(new Vektor(0, -1));
        }
        //wenn Runter-Pfeil-Taste gedrückt wurde
        if (kev.getKeyCode() == KeyEvent.VK_DOWN) {
            neuePosition.add(new Vektor(0, 1));
        }
        //kollisionstest fuer 4 Waende und stellt plazierung an anderen BombSpielern
        //sicher.
        //Test ob Feld belegt ist
        if (!weltaufbau.isFeldBelegt(neuePosition)) {
            // Any world object occupies a field, including the local player itself. A key other
            // than an arrow leaves neuePosition on the player's own field, so while the player is
            // still in the world list no move entry is added.
            weltaufbau.getAktuellerBombSpieler().setSpielfeldKoordinaten(neuePosition);
            String spielerID = String.valueOf(weltaufbau.getAktuellerBombSpieler().getNetzIdentitaet().getID());
            String x = String.valueOf(weltaufbau.getAktuellerBombSpieler().getSpielfeldKoordinaten().getX());
            String y = String.valueOf(weltaufbau.getAktuellerBombSpieler().getSpielfeldKoordinaten().getY());
            // The key is the player's ID as text and the value is "x#y" of the new field;
            // frameworkEvent on the receiving side parses this back with parseGanzzahl and
            // parseFeldVektor.
            nachrBehaelter.put(spielerID, x + "#" + y);
        }
        if (kev.getKeyCode() == KeyEvent.VK_SPACE) {
            // Space only queues the current field. baueWelt creates the bomb once nothing occupies
            // that field, so it appears after the player has stepped off.
            weltaufbau.getBombenWartePositionen().add(weltaufbau.getAktuellerBombSpieler().getSpielfeldKoordinaten());
            nachrBehaelter.put("bombe", String.valueOf(weltaufbau.getAktuellerBombSpieler().getSpielfeldKoordinaten().getX()) + "#" + String.valueOf(weltaufbau.getAktuellerBombSpieler().getSpielfeldKoordinaten().getY()));
        }
        // Nothing is sent for keys that neither moved the player nor requested a bomb.
        if (!nachrBehaelter.isEmpty())
            kommunikator.sende(nachrBehaelter);
    }

    /**
     *  Methode um auf externe Ereignisse aus dem Framework zu reagieren
     * 
     * @param fevent Mapobjekt was die Daten beinhaltet
     */
    public final void frameworkEvent(Map<String, String> fevent) {
        // Entries are handled one by one, so one map can carry a bomb, a death and moves together.
        // Entries with a null key or value, or text that does not parse, are skipped without an
        // error.
        for (Map.Entry<String, String> e: fevent.entrySet()) {
            if (e.getKey() == null || e.getValue() == null)
                continue;
            if (e.getKey().equals("bombe")) {
                Vektor bombenPos = parseFeldVektor(e.getValue());
                if (bombenPos != null)
                    weltaufbau.getBombenWartePositionen().add(bombenPos);
            }
            else if (e.getKey().equals("spielertod")) {
                Integer id = parseGanzzahl(e.getValue());
                if (id != null)
                    weltaufbau.entferneSpieler(id);
            }
            else {
                //Positionsaenderung eines anderen Spielers
                Vektor tmp = parseFeldVektor(e.getValue());
                // Any key other than "bombe" or "spielertod" is read as a player ID. If no player
                // in the list has that ID, for example because it was already removed, the
                // position is dropped.
                Integer id = parseGanzzahl(e.getKey());
                if (tmp == null || id == null)
                    continue;
                for (BombSpieler s: weltaufbau.getBombSpielerListe()) {
                    if (s.getNetzIdentitaet().getID() == id)
                        s.setSpielfeldKoordinaten(tmp);
                }
            }
        }
    }

    /**
     * Liest eine Spielfeldposition im Format "x#y" innerhalb des Spielfelds
     *
     * @param wert Positionstext
     * @return Position oder null, wenn der Text keine gueltige Position ist
     */
    private static Vektor parseFeldVektor(String wert) {
        // "3#5" gives the field (3, 5); "3#5#7" and "3#" are rejected because split does not yield
        // exactly two parts, and "a#5" fails in parseDouble and yields null.
        String[] teile = wert.split("#");
        if (teile.length != 2)
            return null;
        try {
            double x = Double.parseDouble(teile[0]);
            double y = Double.parseDouble(teile[1]);
            // The test is negated so NaN is rejected as well, since every comparison with NaN is
            // false. The range 0 to 30 by 0 to 22 is the whole board including its outer metal
            // wall.
            if (!(x >= 0 && x <= 30 && y >= 0 && y <= 22))
                return null;
            return new Vektor(x, y);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Liest eine Ganzzahl
     *
     * @param wert Zahlentext
     * @return Zahl oder null, wenn der Text keine Ganzzahl ist
     */
    private static Integer parseGanzzahl(String wert) {
        try {
            // Surrounding blanks are trimmed, so " 7 " gives 7; "7.5" or a number beyond the int
            // range throws NumberFormatException and yields null.
            return Integer.valueOf(wert.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Test ob das Spiel vorbei ist
     */
    public void testAufSpielende() {
        // Acts only when exactly one player remains. The client reports a win if that player is
        // its own and a loss otherwise, and stops the ticks in both cases.
        if (weltaufbau.getBombSpielerListe().size() == 1) {
            if (weltaufbau.getBombSpielerListe().contains(weltaufbau.getAktuellerBombSpieler())) {
                kommunikator.spielVerlassen(true);
                timer.stop();
            }
            else {
                kommunikator.spielVerlassen(false);
                timer.stop();
            }
        }
    }

    /**
     * Starten des Zeitgebers
     */
    public void starteSpiel() {
        timer.start();
    }

    /**
     * Liefert den Kommunikator
     * 
     * @return Kommunikator
     */
    public static IKommunikator getKommunikator() {
        return kommunikator;
    }

    /**
     * Entfernung eines Spielers
     * 
     * @param spieler Netzwerkidentität des Spielers
     */
    public void spielerEntfernen(ISpieler spieler) {
        // Removes the player by ID first, so the end check sees the reduced list.
        weltaufbau.entferneSpieler(spieler.getID());
        testAufSpielende();
    }
}
