/*
 * Tests of MauMau through GamePlugin, a host and clients joined by Testnetz on the event thread;
 * the host's turn timer is driven by hand.
 */
package de.jalrivan.games.maumau;

import static de.jalrivan.core.Testnetz.aufEdt;
import static de.jalrivan.core.Testnetz.feld;
import static de.jalrivan.core.Testnetz.feuere;
import static org.junit.jupiter.api.Assertions.*;

import de.jalrivan.core.Testnetz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

public class MauMauTest {
    /**
     * Replaced by each starte call, and every helper below reads it, so a test must call starte
     * before using any helper; after a second starte the helpers only see the new game.
     */
    private Testnetz netz;

    /**
     * Testnetz runs init on every plug-in and then start on every plug-in, with index 0 as the
     * host; zustellen then delivers the queued messages, including those sent while delivering, so
     * the deal has reached every client before a test asserts anything.
     */
    private void starte(int anzahl) {
        netz = new Testnetz(anzahl, GamePlugin::new);
        netz.zustellen();
    }

    /**
     * Reads the plug-in's private field by reflection; index 0 is the host, whose player object
     * the cast in host() expects to be a Server.
     */
    private Client cl(int nr) {
        return feld(netz.plugins.get(nr), "spieler");
    }

    private Server host() {
        return (Server) cl(0);
    }

    private Spielflaeche fl(int nr) {
        return cl(nr).spielflaeche;
    }

    private boolean an(int nr, String knopf) {
        return ((JButton) feld(fl(nr), knopf)).isEnabled();
    }

    private String info(int nr) {
        return ((JLabel) feld(fl(nr), "jlabelInfo")).getText();
    }

    /**
     * The turn as the host holds it, used as a plug-in index 0..N-1 both for cl and for positions
     * in each client's player list.
     */
    private int dran() {
        return feld(host(), "aktuellerSpieler");
    }

    /**
     * Example with three players: if player 2 is to play, (2 + 1) % 3 = 0.
     */
    private int naechster() {
        return (dran() + 1) % netz.plugins.size();
    }

    private List<SpielerClient> liste(int nr) {
        return feld(cl(nr), "spielerliste");
    }

    /**
     * The host keeps its own list for each player's hand, separate from cl(nr).karten, so helpers
     * that change a hand change both lists.
     */
    private List<Karte> serverKarten(int nr) {
        List<SpielerServer> l = feld(host(), "spieler");
        return feld(l.get(nr), "karten");
    }

    private Karte referenz(int nr) {
        return feld(fl(nr), "referenzkarte");
    }

    /** Eine Karte in der Farbe der Referenzkarte, die keine Regel ausloest. */
    private Karte passend() {
        Karte r = referenz(0);
        // The value is 4, or 5 when the reference is itself a 4, so the card never equals the
        // reference; neither value is a 7, 8 or 11, the values these tests give effects. Example:
        // reference 4 of Pik gives 5 of Pik. It uses the host's reference, which the first test
        // shows every client shares.
        return new Karte(r.getWert() == 4 ? 5 : 4, r.getBlatt());
    }

    /** Der Spieler nr hat keine Karten mehr, bei sich und beim Host. */
    private void handLeeren(int nr) {
        cl(nr).karten.clear();
        serverKarten(nr).clear();
    }

    /** Der Spieler nr bekommt die Karte auf die Hand und legt sie mit "Legen". */
    private void legen(int nr, Karte k) {
        // The card goes into both hands before it is laid, so a player's count is unchanged after
        // the play (6 stays 6 in the test below).
        cl(nr).karten.add(k);
        serverKarten(nr).add(k);
        fl(nr).setAktuellekarte(k);
        fl(nr).karteLegen();
        // Delivers the messages caused by the play and any replies to them.
        netz.zustellen();
    }

    /**
     * One call of feuere counts as one second: it runs the first action listener of the host's
     * zugTimer with a null event. aufEdt keeps the real timer from firing in between.
     */
    private void sekunden(int anzahl) {
        for (int i = 0; i < anzahl; i++) {
            feuere(host(), "zugTimer");
            netz.zustellen();
        }
    }

    @Test
    public void derHostTeiltAusDeckAufUndWaehltDenErsten() throws Throwable {
        aufEdt(() -> {
            starte(3);
            // 52 cards less 3 hands of 6 and the one reference card leaves 33 on the draw pile.
            assertEquals(52 - 18 - 1, ((List<?>) feld(host(), "stapelZiehen")).size());
            for (int nr = 0; nr < 3; nr++) {
                assertEquals(6, cl(nr).karten.size());
                assertEquals(referenz(0).toString(), referenz(nr).toString());
                assertEquals(3, liste(nr).size());
                liste(nr).forEach(s -> assertEquals(6, (int) feld(s, "kartenanzahl")));
                // Every client's list marks the player the host has on turn, and only that
                // player's Ziehen button is enabled.
                assertTrue((boolean) feld(liste(nr).get(dran()), "istDran"));
                assertEquals(nr == dran(), an(nr, "jbuttonZiehen"));
            }
            // starte replaces netz, so the helpers now read a fresh five-player game.
            starte(5);
            assertEquals(4, cl(4).karten.size());
        });
    }

    @Test
    public void pfeileBlaetternDurchDieHandRundherum() throws Throwable {
        aufEdt(() -> {
            starte(2);
            Client c = cl(1);
            // From the dealt state the right arrow shows the first card, "Karte 1 von 6"; left
            // from the first card wraps round to index 5.
            fl(1).kartenRechts();
            assertSame(c.karten.get(0), feld(fl(1), "aktuellekarte"));
            assertEquals("Karte 1 von 6", ((JLabel) feld(fl(1), "jlabelAktuellekarte")).getText());
            fl(1).kartenLinks();
            assertSame(c.karten.get(5), feld(fl(1), "aktuellekarte"));
        });
    }

    @Test
    public void legenNurBeiGleicherFarbeGleichemWertBubeOderWunschfarbe() throws Throwable {
        aufEdt(() -> {
            starte(2);
            Spielflaeche f = fl(1);
            f.setReferenzkarte(new Karte(9, "Karo"));
            // Against a 9 of Karo: same value, same suit or a Bube (11) on any suit enables Legen;
            // 10 of Pik matches neither value nor suit.
            String[][] faelle = { { "9", "Pik", "true" }, { "2", "Karo", "true" }, { "11", "Herz", "true" },
                { "10", "Pik", "false" } };
            for (String[] fall : faelle) {
                f.setAktuellekarte(new Karte(Integer.parseInt(fall[0]), fall[1]));
                f.checkLegemoeglichkeit();
                assertEquals(Boolean.parseBoolean(fall[2]), an(1, "jbuttonLegen"));
            }
            cl(1).setBeschraenktesBlatt(true);
            cl(1).setBlattwahl("Herz");
            // Once Herz is wished, a Herz card or a Bube is allowed, while a 9 of Karo is rejected
            // even though it matches the reference in both value and suit.
            String[][] gewuenscht = { { "5", "Herz", "true" }, { "11", "Pik", "true" }, { "9", "Karo", "false" } };
            for (String[] fall : gewuenscht) {
                f.setAktuellekarte(new Karte(Integer.parseInt(fall[0]), fall[1]));
                f.checkLegemoeglichkeit();
                assertEquals(Boolean.parseBoolean(fall[2]), an(1, "jbuttonLegen"));
            }
        });
    }

    @Test
    public void legenUndZiehenErreichenHostUndJedeListe() throws Throwable {
        aufEdt(() -> {
            starte(3);
            for (int zug = 0; zug < 3; zug++) {
                int nr = dran();
                Karte k = passend();
                legen(nr, k);
                // Every client shows the laid card as reference and counts 6 for the player,
                // because legen added the card before it was laid.
                for (int i = 0; i < 3; i++) {
                    assertEquals(k.toString(), referenz(i).toString());
                    assertEquals(6, (int) feld(liste(i).get(nr), "kartenanzahl"));
                }
                assertFalse(an(nr, "jbuttonZiehen"));
                assertEquals((nr + 1) % 3, dran());
            }
            int nr = dran();
            // Drawing raises the hand to 7, the next player's list shows 7, and the turn passes.
            fl(nr).karteZiehen();
            netz.zustellen();
            assertEquals(7, cl(nr).karten.size());
            assertEquals(7, (int) feld(liste((nr + 1) % 3).get(nr), "kartenanzahl"));
            assertEquals((nr + 1) % 3, dran());
        });
    }

    @Test
    public void siebenAchtUndBubeMitWunsch() throws Throwable {
        aufEdt(() -> {
            starte(3);
            int nr = dran(), opfer = naechster();
            legen(nr, new Karte(7, referenz(0).getBlatt()));
            // A 7 makes the next player draw two: 6 + 2 = 8, and that player then has the turn.
            assertEquals(8, cl(opfer).karten.size());
            assertEquals(opfer, dran());

            nr = dran();
            int ausgesetzt = naechster();
            legen(nr, new Karte(8, referenz(0).getBlatt()));
            // An 8 skips the next player. With three players, if 0 plays then 1 is skipped and 2
            // plays. netz.spieler.get(i) has player ID i + 1.
            assertEquals((ausgesetzt + 1) % 3, dran());
            assertTrue(info(0).endsWith(netz.spieler.get(ausgesetzt).getName() + " muss aussetzen"));

            nr = dran();
            int gebunden = naechster();
            legen(nr, new Karte(11, "Pik"));
            // After a Bube the turn stays with the player until a suit is chosen; only then does
            // it pass, carrying the wish to the next player.
            assertTrue(an(nr, "jbuttonHerzwahl"));
            assertEquals(nr, dran());
            fl(nr).gewaehltesBlatt("Herz");
            netz.zustellen();
            assertEquals(gebunden, dran());
            assertTrue(cl(gebunden).getBeschraenktesBlatt());
            assertEquals("Herz", cl(gebunden).getBlattwahl());

            // Zu zweit ist nach einer 8 derselbe Spieler wieder dran, auch der Host.
            starte(2);
            // Thirty seconds let the host draw for the player and pass the turn, repeated until
            // the host itself is to play.
            while (dran() != 0)
                sekunden(30);
            legen(0, new Karte(8, referenz(0).getBlatt()));
            assertEquals(0, dran());
            assertTrue(an(0, "jbuttonZiehen") && cl(0).getIstDran());
        });
    }

    @Test
    public void nachDreissigSekundenZiehtDerHostFuerDenSpieler() throws Throwable {
        aufEdt(() -> {
            starte(3);
            for (int zug = 0; zug < 3; zug++) {
                int nr = dran();
                int vorher = cl(nr).karten.size();
                // Player 1's label shows the countdown even when another player is on turn. After
                // 1 second it reads 29; after 29 seconds the turn is unchanged; the 30th second
                // draws one card and passes the turn.
                sekunden(1);
                assertEquals(netz.spieler.get(nr).getName() + " hat noch 29 Sekunden Zeit zum legen", info(1));
                sekunden(28);
                assertEquals(nr, dran());
                sekunden(1);
                assertEquals(vorher + 1, cl(nr).karten.size());
                assertEquals((nr + 1) % 3, dran());
                assertFalse(an(nr, "jbuttonLegen") || an(nr, "jbuttonZiehen") || cl(nr).getIstDran());
                assertTrue(an(dran(), "jbuttonZiehen"));
            }
        });
    }

    @Test
    public void derLeereZiehstapelWirdAusDenGelegtenGefuelltSonstEndetDasSpielUnentschieden() throws Throwable {
        aufEdt(() -> {
            starte(2);
            List<Karte> ziehen = feld(host(), "stapelZiehen");
            List<Karte> gelegt = feld(host(), "stapelGelegt");
            Karte oben = gelegt.get(0);
            // Moves the whole draw pile below the top card at index 0 and empties it. Drawing
            // refills from all laid cards but the top: n - 1 cards come back and one is drawn,
            // leaving n - 2.
            gelegt.addAll(0, ziehen);
            ziehen.clear();
            int n = gelegt.size();
            Karte gezogen = host().getKarteZiehen();
            assertEquals(n - 2, ziehen.size());
            assertEquals(List.of(oben), gelegt);
            assertNotSame(oben, gezogen);

            // With the draw pile empty and only the top card laid, drawing ends the game: both
            // players get false and the turn timer stops.
            ziehen.clear();
            host().getKarteZiehen();
            netz.zustellen();
            assertEquals(Map.of(0, false, 1, false), netz.ergebnis);
            assertFalse(((Timer) feld(host(), "zugTimer")).isRunning());
        });
    }

    @Test
    public void sindAlleBisAufEinenFertigGewinntDerErsteFertige() throws Throwable {
        aufEdt(() -> {
            starte(3);
            int erster = dran();
            // The first two players in turn empty their hands and lay a last card. Only the first
            // to finish gets true; the second finisher and the third player both get false.
            for (int i = 0; i < 2; i++) {
                int nr = dran();
                handLeeren(nr);
                legen(nr, passend());
            }
            assertEquals(Map.of(erster, true, (erster + 1) % 3, false, (erster + 2) % 3, false), netz.ergebnis);
            assertFalse(((Timer) feld(host(), "zugTimer")).isRunning());

            // Auch eine 7 oder ein Bube als letzte Karte zaehlt.
            starte(3);
            int zuerst = dran();
            handLeeren(zuerst);
            legen(zuerst, new Karte(7, referenz(0).getBlatt()));
            int nr = dran();
            handLeeren(nr);
            legen(nr, new Karte(11, "Pik"));
            // Plug-in indexes 0 + 1 + 2 = 3, so the third player is 3 - zuerst - nr; for example
            // zuerst 1 and nr 2 gives 0.
            assertEquals(Map.of(zuerst, true, nr, false, 3 - zuerst - nr, false), netz.ergebnis);
        });
    }

    @Test
    public void siebenAchtUndBubeTreffenDenNaechstenDerNochKartenHat() throws Throwable {
        aufEdt(() -> {
            starte(4);
            int a = dran(), b = (a + 1) % 4, c = (a + 2) % 4, d = (a + 3) % 4;
            // With b's hand empty, the 7 makes c draw and not b; the following 8 skips c, so d
            // plays; the Bube passes the turn and the wish to c. b is passed over each time.
            handLeeren(b);
            legen(a, new Karte(7, referenz(0).getBlatt()));
            assertEquals(0, serverKarten(b).size());
            assertEquals(8, serverKarten(c).size());
            assertEquals(c, dran());
            legen(c, passend());
            legen(d, passend());
            legen(a, new Karte(8, referenz(0).getBlatt()));
            assertEquals(d, dran());
            legen(d, passend());
            legen(a, new Karte(11, "Pik"));
            fl(a).gewaehltesBlatt("Herz");
            netz.zustellen();
            assertEquals(c, dran());
            assertTrue(cl(c).getBeschraenktesBlatt());
        });
    }

    @Test
    public void werGehtVerlaesstDieListeUndDasSpielGehtWeiterOderEndet() throws Throwable {
        aufEdt(() -> {
            starte(3);
            while (dran() != 2)
                sekunden(30);
            // Player 2 leaves while on turn: every list drops to 2 entries and the turn wraps to
            // 0. When player 1 also leaves, the host is left alone and is reported as winner
            // straight away, with no zustellen in between.
            netz.verlassen(2);
            netz.zustellen();
            assertEquals(2, liste(1).size());
            assertEquals(0, dran());
            assertTrue(an(0, "jbuttonZiehen"));
            netz.verlassen(1);
            assertEquals(true, netz.ergebnis.get(0));

            // Geht ein anderer, bleibt der Zug bei dem, der dran ist.
            starte(3);
            while (dran() != 2)
                sekunden(30);
            // Player 1 leaves while 2 is on turn: the host's index drops from 2 to 1 because an
            // earlier entry was removed, yet player 2 keeps the enabled Ziehen button.
            netz.verlassen(1);
            netz.zustellen();
            assertEquals(1, dran());
            assertTrue(an(2, "jbuttonZiehen"));
        });
    }

    @Test
    public void nachrichtenGehenNachIdAnAlleAnDenHostOderEinenSpieler() throws Throwable {
        aufEdt(() -> {
            starte(3);
            // A HashMap so that ID can be changed below. ID "3" names player ID 3 (index 2), so
            // client 1 ignores it; ID "2" is client 1's own ID and adds the card.
            Map<String, String> karte = new HashMap<>(Map.of("ID", "3", "Aktion", "Karte aufnehmen", "Blatt", "Pik", "Wert", "3"));
            cl(1).empfangeNachricht(karte);
            assertEquals(6, cl(1).karten.size());
            karte.put("ID", "2");
            cl(1).empfangeNachricht(karte);
            assertEquals(7, cl(1).karten.size());
            cl(1).empfangeNachricht(Map.of("ID", "A", "Aktion", "Msg", "Msg", "an alle"));
            assertEquals("an alle", info(1));
            int nr = dran();
            // ID "S" addresses the host: client 1 leaves the host's hand lists alone, while the
            // host draws for the player whose ID is nr + 1, which is index nr.
            Map<String, String> ziehen = Map.of("ID", "S", "Aktion", "Karte ziehen", "SpielerID", "" + (nr + 1));
            cl(1).empfangeNachricht(ziehen);
            assertEquals(6, serverKarten(nr).size());
            host().empfangeNachricht(ziehen);
            assertEquals(7, serverKarten(nr).size());
        });
    }
}
