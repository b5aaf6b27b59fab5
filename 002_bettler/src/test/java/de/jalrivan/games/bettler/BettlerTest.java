/*
 * Tests of Bettler through Main, a host and three clients joined by Testnetz, on the event thread;
 * the countdown is driven by calling the host's timeoutNachricht as BTimeOut does.
 */
package de.jalrivan.games.bettler;

import static de.jalrivan.core.Testnetz.aufEdt;
import static de.jalrivan.core.Testnetz.feld;
import static org.junit.jupiter.api.Assertions.*;

import de.jalrivan.core.Testnetz;

import java.awt.event.ActionEvent;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class BettlerTest {
    private Testnetz netz;

    private BSpieler sp(int nr) {
        return (BSpieler) ((Main) netz.plugins.get(nr)).s;
    }

    private Spielverwaltung sv() {
        return ((Main) netz.plugins.get(0)).sv;
    }

    private SpielbrettPanel brett(int nr) {
        return feld(((Main) netz.plugins.get(nr)).d, "mitte");
    }

    private void starte() {
        netz = new Testnetz(4, Main::new);
        netz.zustellen();
    }

    /** Klickt die Karten an und drueckt "legen". */
    private void legen(int nr, Karte... karten) {
        SpielbrettPanel b = brett(nr);
        b.setSize(310, 440);
        b.spielerkartenAusrichten();
        for (Karte k : karten)
            b.karteMarkieren(k);
        b.actionPerformed(new ActionEvent(b, 0, "legen"));
        netz.zustellen();
    }

    private void passen(int nr) {
        brett(nr).actionPerformed(new ActionEvent(brett(nr), 0, "passen"));
        netz.zustellen();
    }

    private int dran() {
        int dran = -1;
        for (int nr = 0; nr < 4; nr++)
            if (sp(nr).isIstDran())
                dran = nr;
        return dran;
    }

    private List<String> tisch(int nr) {
        List<String> l = new ArrayList<>();
        for (List<Karte> stich : sp(nr).getTischKarten())
            for (Karte k : stich)
                l.add(k.toString());
        return l;
    }

    private List<String> namen(int nr) {
        List<String> l = new ArrayList<>();
        for (ISpielerPanel p : sp(nr).ispListener)
            l.add(((SpielerPanel) p).getName());
        return l;
    }

    private Karte karte(int wert, int farbe) {
        return new Karte(wert, farbe);
    }

    @Test
    public void derHostTeiltAlle32KartenSortiertAusUndNenntDenErsten() throws Throwable {
        aufEdt(() -> {
            starte();
            Set<String> alle = new HashSet<>();
            for (int nr = 0; nr < 4; nr++) {
                List<Karte> hand = sp(nr).getSpielerKarten();
                assertEquals(8, hand.size());
                for (int i = 1; i < 8; i++)
                    assertTrue(hand.get(i - 1).getWert() <= hand.get(i).getWert());
                hand.forEach(k -> alle.add(k.toString()));
            }
            assertEquals(32, alle.size());
            assertEquals(0, dran());
        });
    }

    @Test
    public void gelegteKartenLiegenAufJedemTischUndDerNaechsteIstDran() throws Throwable {
        aufEdt(() -> {
            starte();
            legen(1, sp(1).getSpielerKarten().get(0));
            assertEquals("Sie sind nicht dran", brett(1).info);
            List<Karte> hand = sp(0).getSpielerKarten();
            legen(0, hand.get(0), hand.get(7));
            assertEquals("Sie können diese Karten nicht legen.", brett(0).info);
            Karte k = hand.get(0);
            legen(0, hand.get(7));
            assertEquals(7, hand.size());
            for (int nr = 0; nr < 4; nr++)
                assertEquals(List.of(k.toString()), tisch(nr));
            assertEquals(1, dran());
        });
    }

    @Test
    public void habenAlleAndernGepasstGewinntDerHoechsteDenStich() throws Throwable {
        aufEdt(() -> {
            starte();
            legen(0, sp(0).getSpielerKarten().get(0));
            passen(1);
            passen(2);
            assertEquals(3, dran());
            passen(3);
            assertEquals(0, dran());
            for (int nr = 0; nr < 4; nr++) {
                assertTrue(tisch(nr).isEmpty());
                assertEquals("Spieler 1 hat den Stich gewonnen", brett(nr).info);
            }
            // Laeuft die Zeit ab, passt der Gewinner des Stichs, der jetzt dran ist.
            sv().timeoutNachricht("0");
            netz.zustellen();
            assertFalse(sp(0).isIstDran());
            assertEquals(1, dran());
        });
    }

    @Test
    public void einAssGewinntDenStichSofort() throws Throwable {
        aufEdt(() -> {
            starte();
            Karte ass = karte(0, 1);
            sp(0).getSpielerKarten().add(ass);
            legen(0, ass);
            assertEquals(0, dran());
            assertTrue(tisch(2).isEmpty());
        });
    }

    @Test
    public void beiNullPasstDerSpielerDerDranIst() throws Throwable {
        aufEdt(() -> {
            starte();
            sv().timeoutNachricht("5");
            netz.zustellen();
            for (int nr = 0; nr < 4; nr++)
                assertEquals("Zeit: 5", brett(nr).zeit);
            legen(0, sp(0).getSpielerKarten().get(0));
            sv().timeoutNachricht("0");
            netz.zustellen();
            assertEquals(2, dran());
            assertEquals(8, sp(1).getSpielerKarten().size());
        });
    }

    /** Spieler nr haelt nur noch eine 6 + nr. */
    private void starteMitEinerKarteJe() {
        starte();
        for (int nr = 0; nr < 4; nr++) {
            sp(nr).getSpielerKarten().clear();
            sp(nr).getSpielerKarten().add(karte(6 + nr, 0));
        }
    }

    @Test
    public void titelNachReihenfolgeDannVerlassenAlleDerPraesidentGewinnt() throws Throwable {
        aufEdt(() -> {
            starteMitEinerKarteJe();
            for (int nr = 0; nr < 3; nr++)
                legen(nr, sp(nr).getSpielerKarten().get(0));
            for (int nr = 0; nr < 4; nr++)
                assertEquals(List.of("Spieler 1 (Präsident)", "Spieler 3 (Vize-Arschloch)",
                    "Spieler 2 (Vize-Präsident)", "Spieler 4 (Arschloch)"), namen(nr));
            assertTrue(netz.ergebnis.isEmpty());
            sv().timeoutNachricht("0");
            netz.zustellen();
            assertEquals(Map.of(0, true, 1, false, 2, false, 3, false), netz.ergebnis);
        });
    }

    @Test
    public void gehtEinSpielerMitTitelBekommenDieUebrigenIhreTitelUndDasSpielEndet() throws Throwable {
        aufEdt(() -> {
            starteMitEinerKarteJe();
            sp(0).getSpielerKarten().add(karte(6, 1));
            for (int nr = 0; nr < 2; nr++)
                legen(nr, sp(nr).getSpielerKarten().get(0));
            netz.verlassen(1);
            assertTimeoutPreemptively(Duration.ofSeconds(5), () -> legen(2, sp(2).getSpielerKarten().get(0)));
            legen(3, sp(3).getSpielerKarten().get(0));
            assertEquals(List.of("Spieler 1 (Arschloch)", "Spieler 3 (Vize-Präsident)",
                "Spieler 2 (Präsident) (Disconnected)", "Spieler 4 (Vize-Arschloch)"), namen(0));
            sv().timeoutNachricht("0");
            netz.zustellen();
            assertEquals(Map.of(0, false, 1, false, 2, false, 3, false), netz.ergebnis);
        });
    }

    @Test
    public void werGehtIstDisconnectedUndDerZugGehtWeiter() throws Throwable {
        aufEdt(() -> {
            starte();
            passen(0);
            assertEquals(1, dran());
            netz.verlassen(1);
            netz.zustellen();
            assertTrue(namen(2).contains("Spieler 2 (Disconnected)"));
            assertEquals(2, dran());
        });
    }

    /** Ein Spieler mit den Spielen spiele auf dem Tisch, jedes mit der ID seines Legers. */
    private BSpieler tischMit(int[][] spiele) {
        BSpieler b = new BSpieler();
        b.tischKarten = new ArrayList<>();
        for (int[] spiel : spiele) {
            List<Spielerkarte> l = new ArrayList<>();
            for (int i = 2; i < spiel.length; i++)
                l.add(new Spielerkarte(karte(spiel[1], i - 2), spiel[0]));
            b.tischKarten.add(l);
        }
        return b;
    }

    private boolean erlaubt(BSpieler b, int... werte) {
        ArrayList<Karte> l = new ArrayList<>();
        for (int i = 0; i < werte.length; i++)
            l.add(karte(werte[i], i));
        return b.ausgewaehlteKartenUeberpruefen(l);
    }

    @Test
    public void gelegtWerdenGleicheWerteHoeherInGleicherOderDoppelterZahl() {
        assertTrue(erlaubt(tischMit(new int[][] {}), 7, 7, 7));
        BSpieler b = tischMit(new int[][] { { 2, 9, 0, 0 } });
        assertTrue(erlaubt(b, 10, 10));
        assertTrue(erlaubt(b, 10, 10, 10, 10));
        assertTrue(erlaubt(b, 0, 0));
        assertFalse(erlaubt(b, 9, 9));
        assertFalse(erlaubt(b, 8, 8));
        assertFalse(erlaubt(b, 10, 11));
        assertFalse(erlaubt(b, 10));
        assertFalse(erlaubt(b, 10, 10, 10));
    }

    @Test
    public void denStichHatDasHoechsteSpielBeiGleichstandDasFruehere() {
        assertEquals(-1, tischMit(new int[][] {}).getSieger());
        assertEquals(3, tischMit(new int[][] { { 1, 6, 0 }, { 3, 9, 0 }, { 4, 7, 0 } }).getSieger());
        assertEquals(2, tischMit(new int[][] { { 2, 0, 0 }, { 4, 0, 0 } }).getSieger());
        BSpieler b = tischMit(new int[][] {});
        assertTrue(b.testeAufAss(Map.of("K", "1", "0 2", "0 2")));
        assertFalse(b.testeAufAss(Map.of("K", "1", "12 2", "12 2", "E", "1")));
    }
}
