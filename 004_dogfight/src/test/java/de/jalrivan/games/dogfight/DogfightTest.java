/*
 * Tests of Dogfight through GamePlugin, players joined by Testnetz on the event thread, with the
 * game's timer and painting driven by hand.
 */
package de.jalrivan.games.dogfight;

import static de.jalrivan.core.Testnetz.aufEdt;
import static de.jalrivan.core.Testnetz.feld;
import static de.jalrivan.core.Testnetz.feuere;
import static org.junit.jupiter.api.Assertions.*;

import de.jalrivan.core.Testnetz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;

public class DogfightTest {
    private Testnetz netz;

    private Dogfight spiel(int nr) {
        return (Dogfight) netz.panels.get(nr);
    }

    private FlugObjekt flugzeug(int nr, int index) {
        List<FlugObjekt> l = feld(spiel(nr), "flugzeuge");
        return l.get(index);
    }

    private int anzahlGeschosse(int nr) {
        return ((Collection<?>) feld(spiel(nr), "geschosse")).size();
    }

    private void ticks(int anzahl) {
        for (int t = 0; t < anzahl; t++) {
            for (int nr = 0; nr < netz.panels.size(); nr++)
                if (((Timer) feld(spiel(nr), "timer")).isRunning())
                    feuere(spiel(nr), "timer");
            netz.zustellen();
        }
    }

    private BufferedImage bild(int nr) {
        BufferedImage b = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        spiel(nr).paintComponent(b.getGraphics());
        return b;
    }

    /** Malt so oft, bis jede Explosion vorbei ist. */
    private void explosionenAbspielen(int nr) {
        for (int i = 0; i < 52; i++)
            bild(nr);
    }

    @Test
    public void jederSpielerHatEinFlugzeugInSeinerFarbeDasFliegt() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(2, GamePlugin::new);
            for (int i = 0; i < 2; i++) {
                assertSame(netz.spieler.get(i), flugzeug(1, i).getSpieler());
                assertEquals(netz.spieler.get(i).getFarbe().getRGB(), bild(1).getRGB(60 + 80 * i, 230));
            }
            ticks(5);
            assertEquals(160, flugzeug(1, 0).getPosition().getY(), 1e-9);
        });
    }

    @Test
    public void drehenUndSchiessenSehenDieAnderen() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(2, GamePlugin::new);
            netz.taste(0, KeyEvent.VK_LEFT);
            netz.taste(0, KeyEvent.VK_LEFT);
            netz.taste(0, KeyEvent.VK_RIGHT);
            netz.taste(0, KeyEvent.VK_SPACE);
            netz.zustellen();
            assertEquals(Math.PI / 2 + 0.1, flugzeug(1, 0).getRichtung(), 1e-9);
            assertEquals(1, anzahlGeschosse(0));
            assertEquals(1, anzahlGeschosse(1));
            ticks(49);
            assertEquals(1, anzahlGeschosse(1));
            ticks(1);
            assertEquals(0, anzahlGeschosse(0));
            assertEquals(0, anzahlGeschosse(1));
        });
    }

    @Test
    public void fremdeTrefferKostenLebenEigeneNicht() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(2, GamePlugin::new);
            FlugObjekt eigenes = flugzeug(0, 0);
            eigenes.getPosition().set(flugzeug(0, 1).getPosition());
            netz.taste(0, KeyEvent.VK_SPACE);
            netz.zustellen();
            ticks(1);
            assertEquals(FlugObjekt.MAXLEBEN, eigenes.getLeben());
            assertEquals(FlugObjekt.MAXLEBEN - 1, flugzeug(1, 1).getLeben());
            assertEquals(FlugObjekt.MAXLEBEN - 1, flugzeug(0, 1).getLeben());
            netz.taste(1, KeyEvent.VK_X);
            netz.zustellen();
            assertEquals(FlugObjekt.MAXLEBEN - 11, flugzeug(0, 1).getLeben());
        });
    }

    @Test
    public void sWechseltZwischenEinfacherUndBildGraphik() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(2, GamePlugin::new);
            assertEquals(0x287fc9, bild(0).getRGB(600, 50) & 0xffffff);
            netz.taste(0, KeyEvent.VK_S);
            assertEquals(0x009ae1, bild(0).getRGB(600, 50) & 0xffffff);
        });
    }

    @Test
    public void werGehtExplodiertUndDieEigeneNummerBleibt() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(3, GamePlugin::new);
            FlugObjekt eigenes = flugzeug(2, 2);
            netz.verlassen(0);
            assertTrue(flugzeug(2, 0).getLeben() <= 0);
            explosionenAbspielen(2);
            ticks(1);
            assertEquals(2, ((List<?>) feld(spiel(2), "flugzeuge")).size());
            assertEquals(1, (int) feld(spiel(2), "spielerNummer"));
            netz.taste(2, KeyEvent.VK_X);
            netz.zustellen();
            assertSame(eigenes, flugzeug(2, 1));
            assertEquals(90, flugzeug(1, 1).getLeben());
        });
    }

    @Test
    public void werSeinFlugzeugVerliertVerliertDerLetzteGewinnt() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(2, GamePlugin::new);
            for (int i = 0; i < 12; i++)
                netz.taste(1, KeyEvent.VK_X);
            netz.zustellen();
            assertEquals(0, flugzeug(0, 1).getLeben());
            explosionenAbspielen(0);
            explosionenAbspielen(1);
            assertTrue(netz.ergebnis.isEmpty());
            ticks(1);
            assertEquals(Map.of(1, false, 0, true), netz.ergebnis);
        });
    }

    @Test
    public void flugzeugeKommenAmAnderenRandWiederUndDrehenBleibtInGrenzen() {
        Dimension feld = new Dimension(640, 480);
        FlugObjekt rechts = new FlugObjekt(null, new Vektor(675, 100), 0, feld, null, true);
        rechts.bewege();
        assertEquals(-40, rechts.getPosition().getX(), 1e-9);
        FlugObjekt oben = new FlugObjekt(null, new Vektor(100, -30), Math.PI / 2, feld, null, true);
        oben.bewege();
        assertEquals(520, oben.getPosition().getY(), 1e-9);
        FlugObjekt links = new FlugObjekt(null, new Vektor(-30, 100), Math.PI, feld, null, true);
        links.bewege();
        assertEquals(680, links.getPosition().getX(), 1e-9);
        for (int i = 0; i < 100; i++) {
            rechts.addDrehung(0.1);
            links.addDrehung(-0.1);
            assertTrue(Math.abs(rechts.getRichtung()) <= 2 * Math.PI);
            assertTrue(Math.abs(links.getRichtung()) <= 2 * Math.PI);
        }
    }

    /** Wartet, bis der Faden blockiert oder fertig ist, und sagt, ob er blockiert. */
    private static boolean blockiert(Thread t) throws InterruptedException {
        t.start();
        while (t.getState() != Thread.State.BLOCKED && t.getState() != Thread.State.TERMINATED)
            Thread.sleep(1);
        return t.getState() == Thread.State.BLOCKED;
    }

    @Test
    public void zeitgeberUndZeichnenRuehrenDieGeschosseNurUnterIhrerSperreAn() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(2, GamePlugin::new);
            ((Timer) feld(spiel(0), "timer")).stop();
            netz.taste(0, KeyEvent.VK_SPACE);
        });
        Collection<?> geschosse = feld(spiel(0), "geschosse");
        List<?> timeouts = feld(spiel(0), "geschossTimeout");
        Thread tick = new Thread(() -> feuere(spiel(0), "timer"));
        Thread malen = new Thread(() -> bild(0));
        synchronized (geschosse) {
            // So haelt eine Nachricht vom Netz die Sperre, waehrend sie ein Geschoss anhaengt.
            assertTrue(blockiert(tick));
            assertEquals(50, (int) feld(timeouts.get(0), "wert"));
            assertTrue(blockiert(malen));
        }
        tick.join();
        malen.join();
        assertEquals(49, (int) feld(timeouts.get(0), "wert"));
    }

    @Test
    public void nachrichtenMitNummerAusserhalbDerListeZaehlenNicht() throws Throwable {
        aufEdt(() -> {
            netz = new Testnetz(2, GamePlugin::new);
            for (String nummer : new String[] { "2", "-1" }) {
                Map<String, String> m = new HashMap<>(Map.of("O", "F", "S", nummer, "W", "0", "X", "5", "Y", "5", "L", "-5"));
                spiel(0).empfangeExternesEvent(m);
            }
            for (int i = 0; i < 2; i++) {
                assertEquals(FlugObjekt.MAXLEBEN, flugzeug(0, i).getLeben());
                assertEquals(200, flugzeug(0, i).getPosition().getY(), 1e-9);
            }
        });
    }
}
