/*
 * Runs one networked artillery match on a Swing panel: players sit on the rim of a circle, set
 * angle and power, and then all fire at once. A 33 ms timer moves shells, checks hits on the
 * server, advances the phases and repaints, while a one-second timer counts down the shared
 * timeout. The server decides timeouts, hits, round changes and positions and broadcasts them as
 * string maps through the communicator, and every machine applies them in netzwerknachricht. The
 * phase cycles from Einstellungsphase to Ausfuehrungsphase and back until the round limit, after
 * which StatAnzeigen shows the kill table before the game is left. spielerSetzen must run before
 * start, since start needs the player map and the local player.
 */
package de.jalrivan.games.artillerie;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;
import de.jalrivan.core.Tools.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 *
 * Artillerie - Panel zum Zeichnen und Logik
 */
@SuppressWarnings("serial")
public class Artillerie extends JPanel {
    /**
     * Centre of the 640x480 field, matching the 320/240 offsets used by the text helpers and the
     * stats table.
     */
    private static Vektor mitte = new Vektor(320, 240);

    public static Vektor getMitte() {
        return mitte;
    }

    /**
     * Einstellungsphase is aiming, Ausfuehrungsphase is shells in flight, and StatAnzeigen is the
     * final table before leaving.
     */
    private enum Spielphase {
        Einstellungsphase, Ausfuehrungsphase, StatAnzeigen
    }

    Spielphase                       spielphase;
    /**
     * Keys of the network maps, which all machines must share; kommSpielerID is a prefix followed
     * by a player ID, so player 3 is sent as key "ID3".
     */
    private static String            kommWinkel      = "W";
    private static String            kommKraft       = "K";
    private static String            kommSpieler     = "S";
    private static String            kommTimeOut     = "T";
    private static String            kommZerst       = "Z";
    private static String            kommEnde        = "E";
    private static String            kommPosNeu      = "P";
    private static String            kommSpielerID   = "ID";
    private static String            kommBereit      = "B";
    private static String            kommAbbr        = "A";

    /**
     * Diameter of the sky circle; shells farther than half of it (240) from the centre are
     * removed, and it is passed to setWinkel when players are placed.
     */
    private static int               kreisdurchmesser = 480;
    /**
     * Once this many rounds have been played, the next finished round switches to the stats phase
     * instead of starting another.
     */
    private static int               maxRunden       = 5;

    private Color                    farbeUntergrund = new Color(156, 95, 0);
    private Color                    farbeHimmel     = new Color(0, 85, 200);

    /**
     * The local player, set in spielerSetzen; key input, the HUD and the angle rotation all read
     * it, so it must be set before start.
     */
    private Spieler                  spieler         = null;
    IKommunikator                    komm            = null;
    IPlugin                          plugin          = null;
    boolean                          server          = false;
    Random                           rnd             = new Random();
    private boolean                  hilfe           = false;
    private Map<Integer, Spieler>    spielerliste    = new HashMap<>();
    private List<Geschoss>           geschosse       = new LinkedList<>();
    private List<AnzeigeNachricht> nachrichten     = new ArrayList<>();
    List<String>                     statliste       = new ArrayList<>();
    private Dimension                groesse         = new Dimension(640, 480);
    /**
     * Seconds left in the aiming phase; the server decrements and broadcasts it, and clients
     * overwrite it with the received value.
     */
    private Integer                  timeOut         = 10;
    private int                      runde           = 0;
    /**
     * Volleys fired in the current round; any hit and every new round reset it, and more than 9
     * volleys without a hit abort the round.
     */
    private int schusswechsel = 0;
    private BufferedImage hintergrund = null;
    /**
     * True draws the plain rectangle and circle instead of the image; it becomes false only when
     * the image loads, and the E key toggles it.
     */
    private boolean einfacheGraphik = true;

    /**
     * A message lives 100 ticks of the 33 ms timer, about 3.3 seconds.
     */
    private void addNachricht(String nachr) {
        nachrichten.add(new AnzeigeNachricht(100, nachr));
    }

    private static String[] verbenToetet =
        {
// @formatter:off
            "killt",
            "zerstört",
            "trifft"
// @formatter:on        
    };

    /**
     * Announces a hit with a randomly chosen verb, credits the shooter through getroffen and plays
     * the explosion; the server calls it on collision and clients call it on a kommZerst message.
     */
    private void nachrichtGetroffen(Spieler wer, Spieler wen) {
        if (wer == null) {
            komm.log("Artillerie: nachrichtGetroffen, Wer: " + wer);
        }
        if (wen == null) {
            komm.log("Artillerie: nachrichtGetroffen, Wen: " + wen);
        }
        // Reference comparison is enough to spot self hits, because both players come from the
        // same spielerliste.
        if (wer != wen)
            addNachricht(wer + " " + verbenToetet[rnd.nextInt(verbenToetet.length)]
                + " " + wen);
        else
            addNachricht(wer + " " + verbenToetet[rnd.nextInt(verbenToetet.length)]
                + " sich selbst");
        wer.getroffen(wen);
        komm.playSound("EXPLOS");
    }

    /**
     * Ages every message by one tick; removing through the iterator allows deleting while looping.
     */
    private void nachrichtenBearbeiten() {
        for (Iterator<AnzeigeNachricht> i = nachrichten.iterator(); i.hasNext();) {
            AnzeigeNachricht n = i.next();
            n.dec();
            if (n.tot())
                i.remove();
        }
    }

    /**
     * A round ends only when no shells remain and at most one player is active; with 3 players of
     * whom 2 were hit, one stays active and the result is true, and it is also true when everyone
     * was destroyed.
     */
    private boolean rundeZuende() {
        if (geschosse.size() > 0)
            return false;
        else {
            int aktiveSpieler = 0;
            for (Spieler s : spielerliste.values()) {
                if (s.getAktiv())
                    aktiveSpieler++;
            }
            return aktiveSpieler <= 1;
        }
    }

    /**
     * Server-only hit test: every active player the shell touches is deactivated and broadcast as
     * shooter/victim pair, so one shell can hit several players, and a deactivated player is not
     * hit again on later ticks.
     */
    private void bearbeiteTimerGeschossServer(Geschoss g) {
        for (Spieler s : spielerliste.values()) {
            if (s.getAktiv() && g.kollidiertMit(s)) {
                komm.log("Spieler " + s + " getroffen, von " + g.getSpieler());
                nachrichtGetroffen(g.getSpieler(), s);
                Map<String, String> nachr = new HashMap<>();
                nachr.put(kommSpieler, "" + g.getSpieler().getID());
                nachr.put(kommZerst, "" + s.getID());
                komm.sende(nachr);
                s.setzeAktiv(false);
                schusswechsel = 0;
            }
        }
    }

    /**
     * Moves every shell one step; on the server hits are tested before the range test, so a hit on
     * the last step still counts, and a shell that hits keeps flying until it leaves the circle.
     */
    private void geschosseBewegen() {
        boolean wegnehmen = false;
        for (Iterator<Geschoss> i = geschosse.iterator(); i.hasNext();) {
            Geschoss g = i.next();
            g.bewege();
            if (server)
                bearbeiteTimerGeschossServer(g);
            if (g.entfernungZumMittelpunkt() > kreisdurchmesser / 2)
                wegnehmen = true;
            if (wegnehmen) {
                i.remove();
                komm.playSound("SCHUSS");
            }
            wegnehmen = false;
        }
    }

    /**
     * True when every player in the map has pressed Enter, inactive ones included; an empty map
     * also gives true.
     */
    private boolean alleSpielerBereit() {
        for (Spieler sp : spielerliste.values()) {
            if (!sp.getBereit())
                return false;
        }
        return true;
    }

    /**
     * Clears readiness locally and sends one message per player with "F", so the other machines
     * reset it too.
     */
    private void alleSpielerNichtBereit() {
        Map<String, String> nachr = new HashMap<>();
        for (Spieler sp : spielerliste.values()) {
            nachr.clear();
            nachr.put(kommSpieler, "" + sp.getID());
            nachr.put(kommBereit, "F");
            komm.sende(nachr);
            sp.setBereit(false);
        }
    }

    /**
     * One tick: move shells, possibly cut the aiming phase short, check whether the volley is
     * over, age messages, then repaint.
     */
    private void bearbeiteTimer() {
        geschosseBewegen();
        if (spielphase == Spielphase.Einstellungsphase && server && alleSpielerBereit()) {
            // Setting 1 makes the following decTimeOut reach 0 at once, so the aiming phase ends
            // as soon as everyone is ready.
            timeOut = 1;
            decTimeOut();
        }
        bearbeiteTimerNeueRunde();
        nachrichtenBearbeiten();
        repaint();
    }

    /**
     * Server only, once every shell of a volley is gone: aborts after 10 volleys, ends the game
     * after the last round, starts a new round, or prepares another volley in the same round.
     */
    private void bearbeiteTimerNeueRunde() {
        if (spielphase == Spielphase.Ausfuehrungsphase && geschosse.size() == 0
            && server) {
            Map<String, String> nachr = new HashMap<>();
            boolean neu = false;
            if( schusswechsel > 9 ) {
                neu = true;
                nachr.put(kommAbbr, "X");
                komm.sende(nachr);
                nachrichten.add(new AnzeigeNachricht(100, "Runde abgebrochen"));
            }
            // decTimeOut below turns 11 into 10 and broadcasts it, starting a fresh 10-second
            // count; after neueRunde, which sets 10, it yields 9, and in the stats phase it gives
            // 10 seconds before leaving.
            timeOut = 11;
            // The first else belongs to the round-limit test and the braced else to the outer
            // test, so an unfinished round only resets readiness and restarts the countdown.
            if (neu || rundeZuende())
                if (runde >= maxRunden) {
                    spielphase = Spielphase.StatAnzeigen;
                    nachr.clear();
                    nachr.put(kommEnde, "X");
                    komm.sende(nachr);
                    countdowntimer.start();
                }
                else
                    neueRunde();
            else {
                alleSpielerNichtBereit();
                countdowntimer.start();
            }
            // decTimeOut runs timeOutVerarbeiten, whose last branch returns the phase to
            // Einstellungsphase, which keeps this block from running again on the next tick.
            decTimeOut();
        }
    }

    /**
     * Timer zum Bewegen der Geschosse usw.
     */
    private Timer bewtimer   = new Timer(33, new ActionListener() {

                                 @Override
                                 public void actionPerformed(ActionEvent e) {
                                     bearbeiteTimer();
                                 }
                             });

    /**
     * Timer zum Herunterzaehlen des Timeouts
     */
    private Timer countdowntimer =
        new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                decTimeOut();
            }
        });

    /**
     * True when the local player's points are at least the maximum over all players, so ties
     * count: with 3, 3 and 1 points both holders of 3 get true.
     */
    private boolean ichBinBesterSpieler() {
        int max = spieler.getPunkte();
        for (Spieler s : spielerliste.values()) {
            int akt = s.getPunkte() ;
            if (akt > max) {
                max = akt;
            }
        }
        return spieler.getPunkte() >= max;
    }

    /**
     * At zero in the aiming phase this stops the countdown, counts a volley and creates one shell
     * per active player from its position along its shot vector; clients get here through the
     * broadcast timeout, so every machine flies the same shells while only the server tests hits.
     * In the stats phase it reports the result and stops both timers; in Ausfuehrungsphase nothing
     * happens.
     */
    private void bearbeiteTimeout0() {
        if (spielphase == Spielphase.Einstellungsphase) {
            countdowntimer.stop();
            komm.playSound("kampf");
            schusswechsel++;
            spielphase = Spielphase.Ausfuehrungsphase;
            for (Spieler s : spielerliste.values()) {
                if (s.getAktiv())
                    geschosse.add(new Geschoss(new Vektor(s.positionAlsVektor()), s
                        .getSchussVektor(), s));
            }
        }
        else {
            if (spielphase == Spielphase.StatAnzeigen) {
                komm.spielVerlassen(ichBinBesterSpieler());
                countdowntimer.stop();
                bewtimer.stop();
            }
        }
    }

    /**
     * Plays the 3-2-1 sounds while aiming; any other positive value puts the phase back to aiming
     * unless stats are showing.
     */
    private void timeOutVerarbeiten() {
        if (timeOut <= 0) {
            bearbeiteTimeout0();
        }
        else if ( timeOut == 1 && spielphase == Spielphase.Einstellungsphase )
            komm.playSound("1");
        else if ( timeOut == 2 && spielphase == Spielphase.Einstellungsphase )
            komm.playSound("2");
        else if ( timeOut == 3 && spielphase == Spielphase.Einstellungsphase )
            komm.playSound("3");
        else {
            if( spielphase != Spielphase.StatAnzeigen )
                spielphase = Spielphase.Einstellungsphase;
        }
            
    }

    /**
     * Decrements, broadcasts the new value, then applies it locally; in the shown code only server
     * paths call it.
     */
    private void decTimeOut() {
        timeOut--;
        Map<String, String> nachr = new HashMap<>();
        nachr.put(kommTimeOut, timeOut.toString());
        komm.sende(nachr);
        timeOutVerarbeiten();
    }

    /**
     * Vorzugsgroesse des Panels.
     */
    @Override
    final public Dimension getPreferredSize() {
        return groesse;
    }

    /**
     * Verändert die Position der eigenen Spieler, damit man auf dem Bildschirm
     * immer unten steht
     */
    private void standortUeberarbeiten() {
        int aktWinkel = spieler.getWinkel();
        komm.log("Winkelkorrektur: Ich: " + spieler.getID() + ": " + aktWinkel);
        for (Spieler s : spielerliste.values()) {
            int neuWinkel = winkelkorrektur(s.getWinkel() - aktWinkel);
            komm.log("Winkelkorrektur: " + s.getID() + ": " + s.getWinkel() + " -> "
                + neuWinkel);
            s.setWinkel(neuWinkel, kreisdurchmesser);
        }
    }

    /**
     * Winkel auf 0..360 Grad korrigieren
     */
    public int winkelkorrektur(int winkel) {
        int wink = winkel;
        while (wink > 360) {
            wink -= 360;
        }
        while (wink < 0) {
            wink += 360;
        }
        return wink;
    }

    /**
     * On the server, spreads players evenly with random jitter and broadcasts one map holding the
     * round number under P and each angle under ID plus player ID; clients only reset the timeout
     * here.
     */
    public void neueRunde() {
        timeOut = 10;
        if (server) {
            runde++;

            Map<String, String> nachr = new HashMap<>();
            nachr.put(kommPosNeu, "" + runde);
            int i = 0;
            int bereich = 360 / spielerliste.size();
            for (Spieler s : spielerliste.values()) {
                s.setzeAktiv(true);
                int winkel = 360 / spielerliste.size() * i;
                // Jitter spans half a sector either way; with 4 players the sector is 90, so the
                // third player's base 180 becomes 135 up to just under 225, truncated by the int
                // cast.
                winkel = (int) (winkel + (rnd.nextFloat() * bereich - bereich / 2));
                winkel = winkelkorrektur(winkel);
                s.setWinkel(winkel, kreisdurchmesser);
                nachr.put(kommSpielerID + s.getID(), "" + winkel);
                i++;
            }
            schusswechsel = 0;
            komm.sende(nachr);
            // The absolute angles go out first and only then is the local copy rotated, because
            // every client rotates to its own view in bearbeiteNeuePositionen.
            standortUeberarbeiten();
            countdowntimer.start();
        }
    }

    /**
     * The server sets up the first round; every machine starts the tick timer, and until then
     * paintComponent shows the title screen.
     */
    public void start() {
        neueRunde();
        bewtimer.start();
    }

    /**
     * Draws an n-by-n kill table centred on the field: a header row of names, then per player its
     * name and getAnzahlKilled against each column player. With 4 players anfang is -2, so the
     * header starts at x 270 and y 210 and each row starts with the name at x 220. Both loops walk
     * the same unchanged map, so columns line up with the header.
     */
    private void statAnzeigen(Graphics g) {
        int platzProName = 50;
        int zeilen = spielerliste.size();
        int anfang = zeilen / 2 - zeilen;
        int wo = anfang + 1;    // Start Wohin
        int zeile = anfang;
        for (Spieler sp : spielerliste.values()) {
            g.drawString(sp.getKurzName(g, platzProName - 3), 320 + wo
                * platzProName, 240 + zeile * 15);
            wo++;
        }
        zeile++;
        for (Spieler sp : spielerliste.values()) {
            wo = anfang;
            g.drawString(sp.getKurzName(g, platzProName - 3), 320 + wo
                * platzProName, 240 + zeile * 15);
            wo++;
            for (Spieler sp2 : spielerliste.values()) {
                g.drawString("" + sp.getAnzahlKilled(sp2), 320 + wo * platzProName,
                    240 + zeile * 15);
                wo++;
            }
            zeile++;
        }
    }

    /**
     * Zeichnet das Panel
     */
    @Override
    final public void paintComponent(Graphics g) {
        Font f = new Font("Serif", Font.PLAIN, 15);
        g.setFont(f);
        // The image is used only when it loaded and the simple graphics mode is off.
        if( !einfacheGraphik && hintergrund != null ) 
            g.drawImage(hintergrund, 0, 0, null);
        else {
            g.setColor(farbeUntergrund);
            g.fillRect(0, 0, 640, 480);
            g.setColor(farbeHimmel);
            // The circle spans x 80 to 560 and y -1 to 479, so it is centred near the field centre
            // with radius 240.
            g.fillOval(80, -1, kreisdurchmesser, kreisdurchmesser);
        }
        for (Spieler s : spielerliste.values()) {
            s.zeichne(g);
        }

        for (Geschoss ge : geschosse) {
            ge.zeichne(g);
        }
        g.setColor(Color.BLACK);
        if (!bewtimer.isRunning()) {
            g.setColor(Color.GRAY);
            schreibeTextZentriert(g, "JalriVan", -2);
            schreibeTextZentriert(g, "Artillerie", 0);
            schreibeTextZentriert(g, "von A. Muster", 1);
            schreibeTextZentriert(g, "Hintergrund von B. Beispiel (danke)", 2);
        }
        else if (spielphase == Spielphase.StatAnzeigen)
            statAnzeigen(g);
        else {
            if (spielphase == Spielphase.Einstellungsphase) {
                String s = timeOut.toString();
                schreibeTextZentriert(g, s, 0);
            }
            schreibeTextRechtsOben(g, "Runde " + runde, 1);
            schreibeTextRechtsUnten(g, "Kraft: " + spieler.getKraft() + ", Winkel: "
                + spieler.getSchussWinkel(), 1);
        }
        // Messages stack from y 15 in 15-pixel rows, oldest first.
        int zeile = 1;
        for (AnzeigeNachricht n : nachrichten) {
            g.drawString(n.toString(), 1, zeile * 15);
            zeile++;
        }

        if (hilfe) {
            g.setColor(Color.RED);
            schreibeTextZentriert(g, "Aufgabe: Richten Sie Ihr Artilleriegeschütz auf",
                1);
            schreibeTextZentriert(g, "die anderen Geschütze und zerstören Sie diese,",
                2);
            schreibeTextZentriert(g, "bevor diese Sie zerstören.", 3);
            schreibeTextZentriert(g,
                "Nach Ablauf der Zeit, oder wenn alle bereit sind,", 4);
            schreibeTextZentriert(g, "feuern alle Geschütze gleichzeitig.", 5);
            schreibeTextZentriert(g,
                "Taste \"Pfeil Hoch\" verstärkt die Feuerkraft", 6);
            schreibeTextZentriert(g, "Taste \"Pfeil Runter\" verringert die Feuerkraft",
                7);
            schreibeTextZentriert(g,
                "Tasten \"Pfeil Rechts/Links\" richtet das Geschütz aus", 8);
            schreibeTextZentriert(g, "Taste \"Enter\" markiert Sie als bereit", 9);
            schreibeTextZentriert(g, "Taste \"e\" aktiviert die einfache Graphik", 10);
            schreibeTextZentriert(g, "Sie steuern dieses Geschütz", 12);
            schreibeTextZentriert(g, "|", 13);
            schreibeTextZentriert(g, "v", 14);
        }
        else {
            schreibeTextLinksUnten(g, "Taste <H> für Hilfe", 0);
        }

    }

    /**
     * The text helpers assume the fixed 640x480 field and 15-pixel rows matching the 15 pt font;
     * zeile counts rows from the edge or centre and y is the baseline, so row 1 here lands at y
     * 465.
     */
    private void schreibeTextRechtsUnten(Graphics g, String was, int zeile) {
        int wox = 640 - g.getFontMetrics().stringWidth(was);
        int woy = 480 - 15 * zeile;
        g.drawString(was, wox, woy);

    }

    private void schreibeTextLinksUnten(Graphics g, String was, int zeile) {
        int wox = 1;
        int woy = 480 - 15 * zeile;
        g.drawString(was, wox, woy);

    }

    private void schreibeTextRechtsOben(Graphics g, String was, int zeile) {
        int wox = 640 - g.getFontMetrics().stringWidth(was);
        int woy = 15 * zeile;
        g.drawString(was, wox, woy);

    }

    private void schreibeTextZentriert(Graphics g, String was, int zeile) {
        int wox = 320 - g.getFontMetrics().stringWidth(was) / 2;
        int woy = 240 + 15 * zeile;
        g.drawString(was, wox, woy);
    }

    /**
     * Konstruktor erzeugt das Spielfeld.
     * 
     * @param server:
     *            ob ich Server bin
     * @param komm:
     *            Verbindung zu anderen Spielern
     * @param plugin:
     *            zugehoeriges Plugin
     */
    public Artillerie(boolean server, IKommunikator komm, IPlugin plugin) {
        super();
        this.server = server;
        this.komm = komm;
        this.plugin = plugin;
        spielphase = Spielphase.Einstellungsphase;
        komm.addSound("SCHUSS", "tennis2.wav", false);
        komm.addSound("EXPLOS", "explosion.wav", false);
        komm.addSound("1", "one.wav", false);
        komm.addSound("2", "two.wav", false);
        komm.addSound("3", "three.wav", false);
        komm.addSound("kampf", "fight.wav", false);
        try {
            hintergrund = ImageIO.read(getClass().getClassLoader().getResource("bilder/hintergrund.jpg"));
            einfacheGraphik = false;
        }
        catch (Exception e) {
            einfacheGraphik = true; 
            komm.log("Laden des Hintergrundbildes fehlgeschlagen, aktiviere einfache Graphik: " + e);
        }
    }

    /**
     * Wraps each ISpieler in a Spieler keyed by ID, a repeated ID replacing the earlier entry; the
     * local player is set only if aktSpieler's ID appears in the list.
     */
    public void spielerSetzen(ISpieler aktSpieler, List<ISpieler> spieler) {
        for (ISpieler sp : spieler) {
            Spieler neuSp = new Spieler(sp);
            spielerliste.put(sp.getID(), neuSp);
            if (neuSp.getID() == aktSpieler.getID())
                this.spieler = neuSp;
        }
    }

    /**
     * Returns the player named by the S key, or null when the map carries no such key; a
     * non-numeric ID throws NumberFormatException.
     */
    private Spieler spielerzuNachricht(Map<String, String> nachr) {
        Spieler sp = null;
        String spielerStr = nachr.get(kommSpieler);
        if (spielerStr != null) {
            Integer i =
                Integer.parseInt(spielerStr);
            if (i == null)
                Log.debug("Artillerie: Fehler: SpielerID nicht entschlüsselbar: "
                    + spielerStr);
            sp = spielerliste.get(i);
            if (sp == null)
                Log.debug("Artillerie: Fehler: Spieler " + spielerStr + " nicht in Liste!");
        }
        return sp;
    }

    /**
     * Handles angle, power, timeout and hit keys and returns false for anything else so the caller
     * tries the second handler; the timeout path runs the same processing as the server, so
     * clients also switch phases and create shells.
     */
    private boolean bearbeiteNetzwerkNachricht1(Spieler sp,
                                                String was,
                                                String inh) {
        if (was.equals(kommWinkel)) {
            sp.setSchusswinkel(Integer.parseInt(inh));
        }
        else if (was.equals(kommKraft)) {
            sp.setKraft(Integer.parseInt(inh));
        }

        else if (was.equals(kommTimeOut)) {
            timeOut = Integer.parseInt(inh);
            timeOutVerarbeiten();
        }
        else if (was.equals(kommZerst)) {
            // Here the content is the victim's ID and sp, taken from the S key, is the shooter.
            Spieler spz = spielerliste.get(Integer.parseInt(inh));
            spz.setzeAktiv(false);
            nachrichtGetroffen(sp, spz);
        }
        else
            return false;
        return true;
    }

    /**
     * Handles game end, readiness ("T" means ready, any other value not ready) and the abort
     * notice; other keys, including S itself, return false and are ignored.
     */
    private boolean bearbeiteNetzwerkNachricht2(Spieler sp,
                                                String was,
                                                String inh) {
        if (was.equals(kommEnde)) {
            spielphase = Spielphase.StatAnzeigen;
        }
        else if (was.equals(kommBereit)) {
            sp.setBereit(inh.equals("T"));
        }
        else if( was.equals( kommAbbr ) ) {
            nachrichten.add(new AnzeigeNachricht(100, "Runde abgebrochen"));
        }
        else
            return false;
        return true;
    }

    /**
     * Applies the absolute angles from neueRunde, reactivates each listed player and takes the
     * round number; rotation waits until every entry is applied, since map key order is not fixed.
     */
    public void bearbeiteNeuePositionen(Map<String, String> nachr) {
        for (String was : nachr.keySet()) {
            String inh = nachr.get(was);
            if (was.startsWith(kommSpielerID)) {
                String idstr = was.substring(kommSpielerID.length());
                Integer idint = Integer.parseInt(idstr);
                Spieler sp = spielerliste.get(idint);
                sp.setWinkel(Integer.parseInt(inh), kreisdurchmesser);
                sp.setzeAktiv(true);
            }
            else if (was.equals(kommPosNeu)) {
                runde =
                    Integer.parseInt(inh);
            }
        }
        standortUeberarbeiten();
    }

    /**
     * Erhaelt Nachrichten von Nachbarrechnern
     * 
     * @param nachr
     *            Nachricht von anderen Spielern
     */
    public void netzwerknachricht(Map<String, String> nachr) {
        // A map with P is handled as a whole position update; otherwise every key is dispatched on
        // its own.
        Spieler sp = spielerzuNachricht(nachr);
        if (nachr.get(kommPosNeu) != null) {
            bearbeiteNeuePositionen(nachr);
        }
        else {
            for (String was : nachr.keySet()) {
                String inh = nachr.get(was);
                if (!bearbeiteNetzwerkNachricht1(sp, was, inh)) {
                    bearbeiteNetzwerkNachricht2(sp, was, inh);
                }
            }
        }
    }

    /**
     * Erhaelt Tasten vom eigenen Spieler
     * 
     * @param e
     *            gedrueckte Taste
     */
    public void tastendruck(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_H)
            hilfe = !hilfe;
        else if( e.getKeyCode() == KeyEvent.VK_E)
            einfacheGraphik = !einfacheGraphik;
        else if (spielphase == Spielphase.Einstellungsphase) {
            Map<String, String> nachr = new HashMap<>();
            nachr.put(kommSpieler, "" + spieler.getID());
            if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                int wert = spieler.aendereSchusswinkel(true);
                nachr.put(kommWinkel, "" + wert);
            }
            else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                int wert = spieler.aendereSchusswinkel(false);
                nachr.put(kommWinkel, "" + wert);
            }
            else if (e.getKeyCode() == KeyEvent.VK_UP) {
                int wert = spieler.aendereKraft(true);
                nachr.put(kommKraft, "" + wert);
            }
            else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                int wert = spieler.aendereKraft(false);
                nachr.put(kommKraft, "" + wert);
            }
            else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                spieler.setBereit(true);
                nachr.put(kommBereit, "T");
            }
            if (nachr.size() > 1)
                komm.sende(nachr);
        }
    }

    /**
     * The removed player is no longer drawn, counted for readiness or round end, or listed in the
     * stats.
     */
    public void spielerVerlaesst(ISpieler spieler) {
        spielerliste.remove(Integer.valueOf(spieler.getID()));

    }

}
