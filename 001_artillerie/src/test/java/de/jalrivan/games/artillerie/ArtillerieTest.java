/*
 * Tests of Artillerie through GamePlugin, a host and a client joined by Testnetz; all on the event
 * thread, with the game's timers driven by hand.
 */
package de.jalrivan.games.artillerie;

import static de.jalrivan.core.Testnetz.aufEdt;
import static de.jalrivan.core.Testnetz.feld;
import static de.jalrivan.core.Testnetz.feuere;
import static de.jalrivan.core.Testnetz.setzeFeld;
import static org.junit.jupiter.api.Assertions.*;

import de.jalrivan.core.Testnetz;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ArtillerieTest {
    private Testnetz netz;

    private Artillerie art(int nr) {
        return (Artillerie) netz.panels.get(nr);
    }

    private Spieler sp(int nr, int id) {
        Map<Integer, Spieler> liste = feld(art(nr), "spielerliste");
        return liste.get(id);
    }

    private void starte() {
        netz = new Testnetz(2, GamePlugin::new);
        netz.zustellen();
    }

    /** Ein Tick des 33-ms-Timers auf jedem Rechner, dann die Nachrichten. */
    private void tick() {
        for (int i = 0; i < 2; i++)
            feuere(art(i), "bewtimer");
        netz.zustellen();
    }

    /** Eine Sekunde des Countdowns auf dem Host. */
    private void sekunde() {
        feuere(art(0), "countdowntimer");
        netz.zustellen();
    }

    /** Beide druecken Enter. */
    private void alleBereit() {
        netz.taste(0, KeyEvent.VK_ENTER);
        netz.taste(1, KeyEvent.VK_ENTER);
        netz.zustellen();
    }

    private void alleBereitUndFliegen() {
        alleBereit();
        tick();
        for (int i = 0; i < 1000 && ((List<?>) feld(art(0), "geschosse")).size() > 0; i++)
            tick();
    }

    /** Beide Geschuetze zielen seitwaerts aus dem Kreis: kein Treffer. */
    private void daneben() {
        for (int nr = 0; nr < 2; nr++)
            for (int i = 0; i < 90; i++)
                netz.taste(nr, KeyEvent.VK_RIGHT);
        netz.zustellen();
    }

    /** Auf dem Host: Spieler 1 unten zielt senkrecht auf Spieler 2 oben. */
    private void volltreffer() {
        daneben();
        sp(0, 1).setWinkel(0, 480);
        sp(0, 2).setWinkel(180, 480);
        sp(0, 1).setSchusswinkel(0);
        sp(0, 1).setKraft(100);
    }

    private String phase(int nr) {
        return String.valueOf((Object) art(nr).spielphase);
    }

    private List<String> nachrichten(int nr) {
        List<AnzeigeNachricht> l = feld(art(nr), "nachrichten");
        return l.stream().map(Object::toString).toList();
    }

    @Test
    public void derHostVerteiltDieGeschuetzeUndJederSiehtSeinesUnten() throws Throwable {
        aufEdt(() -> {
            starte();
            for (int nr = 0; nr < 2; nr++) {
                assertEquals(1, (int) feld(art(nr), "runde"));
                assertEquals(0, sp(nr, nr + 1).getWinkel());
            }
            assertEquals(360, sp(0, 2).getWinkel() + sp(1, 1).getWinkel());
        });
    }

    @Test
    public void zielenUndKraftSehenDieAnderen() throws Throwable {
        aufEdt(() -> {
            starte();
            netz.taste(1, KeyEvent.VK_UP);
            netz.taste(1, KeyEvent.VK_LEFT);
            netz.zustellen();
            for (int nr = 0; nr < 2; nr++) {
                assertEquals(26, sp(nr, 2).getKraft());
                assertEquals(-1, sp(nr, 2).getSchussWinkel());
            }
        });
    }

    @Test
    public void sindAlleBereitFeuernAlleGeschuetzeSofort() throws Throwable {
        aufEdt(() -> {
            starte();
            alleBereit();
            assertTrue(sp(0, 2).getBereit());
            tick();
            for (int nr = 0; nr < 2; nr++) {
                assertEquals("Ausfuehrungsphase", phase(nr));
                assertEquals(2, ((List<?>) feld(art(nr), "geschosse")).size());
            }
        });
    }

    @Test
    public void ohneAlleBereitEndetDasZielenErstNachZehnSekunden() throws Throwable {
        aufEdt(() -> {
            starte();
            netz.taste(1, KeyEvent.VK_ENTER);
            netz.zustellen();
            tick();
            for (int s = 0; s < 9; s++)
                sekunde();
            assertEquals("Einstellungsphase", phase(1));
            assertEquals(1, (int) feld(art(1), "timeOut"));
            sekunde();
            assertEquals("Ausfuehrungsphase", phase(0));
            assertEquals("Ausfuehrungsphase", phase(1));
        });
    }

    @Test
    public void einTrefferZaehltZerstoertUndBeendetDieRunde() throws Throwable {
        aufEdt(() -> {
            starte();
            volltreffer();
            alleBereit();
            tick();
            for (int i = 0; i < 200 && sp(0, 2).getAktiv(); i++)
                tick();
            for (int nr = 0; nr < 2; nr++) {
                assertFalse(sp(nr, 2).getAktiv());
                assertEquals(1, sp(nr, 1).getPunkte());
                assertTrue(nachrichten(nr).get(0).matches("Spieler 1 (killt|zerstört|trifft) Spieler 2"));
            }
            for (int i = 0; i < 1000 && (int) feld(art(1), "runde") == 1; i++)
                tick();
            for (int nr = 0; nr < 2; nr++) {
                assertEquals(2, (int) feld(art(nr), "runde"));
                assertTrue(sp(nr, 2).getAktiv());
            }
        });
    }

    @Test
    public void trefferGibtEinenPunktEigentrefferKostetEinen() {
        Spieler a = new Spieler(null), b = new Spieler(null);
        a.getroffen(b);
        assertEquals(1, a.getPunkte());
        assertEquals(1, a.getAnzahlKilled(b));
        assertFalse(b.getAktiv());
        a.getroffen(a);
        assertEquals(0, a.getPunkte());
        assertEquals(0, a.getAnzahlKilled(a));
        assertFalse(a.getAktiv());
    }

    @Test
    public void zehnSalvenOhneTrefferBrechenDieRundeAb() throws Throwable {
        aufEdt(() -> {
            starte();
            daneben();
            for (int v = 0; v < 9; v++)
                alleBereitUndFliegen();
            assertEquals(1, (int) feld(art(1), "runde"));
            alleBereitUndFliegen();
            for (int nr = 0; nr < 2; nr++) {
                assertEquals(2, (int) feld(art(nr), "runde"));
                assertTrue(nachrichten(nr).contains("Runde abgebrochen"));
            }
        });
    }

    @Test
    public void nachDerLetztenRundeKommtDieTabelleUndDerBesteGewinnt() throws Throwable {
        aufEdt(() -> {
            starte();
            setzeFeld(art(0), "runde", 5);
            volltreffer();
            alleBereitUndFliegen();
            assertEquals("StatAnzeigen", phase(0));
            assertEquals("StatAnzeigen", phase(1));
            assertEquals(1, sp(1, 1).getAnzahlKilled(sp(1, 2)));
            for (int s = 0; s < 9; s++)
                sekunde();
            assertTrue(netz.ergebnis.isEmpty());
            sekunde();
            assertEquals(Map.of(0, true, 1, false), netz.ergebnis);

            // Gleichstand: beide sind die Besten.
            starte();
            setzeFeld(art(0), "runde", 5);
            setzeFeld(art(0), "schusswechsel", 9);
            daneben();
            alleBereitUndFliegen();
            for (int s = 0; s < 10; s++)
                sekunde();
            assertEquals(Map.of(0, true, 1, true), netz.ergebnis);
        });
    }

    @Test
    public void zielUndKraftBleibenInIhrenGrenzen() throws Throwable {
        aufEdt(() -> {
            starte();
            for (int i = 0; i < 200; i++) {
                netz.taste(1, KeyEvent.VK_UP);
                netz.taste(1, KeyEvent.VK_RIGHT);
            }
            netz.zustellen();
            assertEquals(100, sp(0, 2).getKraft());
            assertEquals(90, sp(0, 2).getSchussWinkel());
            for (int i = 0; i < 200; i++) {
                netz.taste(1, KeyEvent.VK_DOWN);
                netz.taste(1, KeyEvent.VK_LEFT);
            }
            netz.zustellen();
            assertEquals(1, sp(0, 2).getKraft());
            assertEquals(-90, sp(0, 2).getSchussWinkel());
            alleBereit();
            tick();
            netz.taste(1, KeyEvent.VK_UP);
            assertEquals(1, sp(1, 2).getKraft());
        });
    }

    @Test
    public void derClientLiestJedenNachrichtenSchluessel() throws Throwable {
        aufEdt(() -> {
            starte();
            Artillerie c = art(1);
            c.netzwerknachricht(new HashMap<>(Map.of("S", "1", "W", "15", "K", "40", "B", "T")));
            assertEquals(15, sp(1, 1).getSchussWinkel());
            assertEquals(40, sp(1, 1).getKraft());
            assertTrue(sp(1, 1).getBereit());
            c.netzwerknachricht(new HashMap<>(Map.of("S", "1", "Z", "2")));
            assertFalse(sp(1, 2).getAktiv());
            assertEquals(1, sp(1, 1).getPunkte());
            c.netzwerknachricht(new HashMap<>(Map.of("P", "3", "ID1", "90", "ID2", "120")));
            assertEquals(3, (int) feld(c, "runde"));
            assertEquals(0, sp(1, 2).getWinkel());
            assertEquals(330, sp(1, 1).getWinkel());
            assertTrue(sp(1, 2).getAktiv());
            c.netzwerknachricht(new HashMap<>(Map.of("T", "0")));
            assertEquals("Ausfuehrungsphase", phase(1));
            c.netzwerknachricht(new HashMap<>(Map.of("A", "X")));
            assertTrue(nachrichten(1).contains("Runde abgebrochen"));
            c.netzwerknachricht(new HashMap<>(Map.of("E", "X")));
            assertEquals("StatAnzeigen", phase(1));
        });
    }

    @Test
    public void hZeigtDieHilfeEWechseltDieGraphik() throws Throwable {
        aufEdt(() -> {
            starte();
            assertEquals(0, rotePunkte());
            netz.taste(0, KeyEvent.VK_H);
            assertTrue(rotePunkte() > 100);
            assertNotEquals(new Color(0, 85, 200), new Color(bild().getRGB(320, 100)));
            netz.taste(0, KeyEvent.VK_E);
            assertEquals(new Color(0, 85, 200), new Color(bild().getRGB(320, 100)));
        });
    }

    private BufferedImage bild() {
        BufferedImage b = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        art(0).paintComponent(b.getGraphics());
        return b;
    }

    private int rotePunkte() {
        BufferedImage b = bild();
        int n = 0;
        for (int x = 0; x < 640; x++)
            for (int y = 150; y < 400; y++)
                if (b.getRGB(x, y) == Color.RED.getRGB())
                    n++;
        return n;
    }

    @Test
    public void einGehenderSpielerVerschwindet() throws Throwable {
        aufEdt(() -> {
            starte();
            netz.verlassen(1);
            assertNull(sp(0, 2));
            netz.taste(0, KeyEvent.VK_ENTER);
            tick();
            assertEquals("Ausfuehrungsphase", phase(0));
        });
    }
}
