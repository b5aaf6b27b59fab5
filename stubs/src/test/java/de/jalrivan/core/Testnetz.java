/*
 * Stands in for the platform in the games' tests (not part of the games): N players in one JVM,
 * joined as the stand-in host Lokalspiel joins them, but headless and step by step: every message
 * is copied when sent and handed to the other players still in the game only when the test calls
 * zustellen.
 */
package de.jalrivan.core;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Testnetz {
    public final List<ISpieler> spieler = new ArrayList<>();
    public final List<IPlugin> plugins = new ArrayList<>();
    public final List<JPanel> panels = new ArrayList<>();
    /** Ergebnis je Spielernummer (0..N-1), sobald er das Spiel verlassen hat. */
    public final Map<Integer, Boolean> ergebnis = new HashMap<>();
    private final Deque<Object[]> unterwegs = new ArrayDeque<>();

    /** Spieler 1 ist der Host; alle init, dann alle start. */
    public Testnetz(int anzahl, Supplier<IPlugin> erzeuger) {
        for (int i = 1; i <= anzahl; i++) {
            final int id = i;
            spieler.add(new ISpieler() {
                public int getID() { return id; }
                public String getName() { return "Spieler " + id; }
                public Color getFarbe() { return new Color(id * 60, 255 - id * 60, 128); }
            });
        }
        for (int i = 0; i < anzahl; i++) {
            final int nr = i;
            IPlugin p = erzeuger.get();
            plugins.add(p);
            panels.add(p.init(i == 0, new IKommunikator() {
                public void sende(Map<String, String> nachricht) {
                    if (!ergebnis.containsKey(nr))
                        unterwegs.add(new Object[] { nr, new HashMap<>(nachricht) });
                }
                public void log(String text) { }
                public void addSound(String name, String datei, boolean schleife) { }
                public void playSound(String name) { }
                public void spielVerlassen(boolean gewonnen) { ergebnis.putIfAbsent(nr, gewonnen); }
            }, new ArrayList<>(spieler), spieler.get(i)));
        }
        for (IPlugin p : plugins)
            p.start();
    }

    /** Stellt alle Nachrichten zu, auch die, die beim Zustellen entstehen. */
    @SuppressWarnings("unchecked")
    public void zustellen() {
        while (!unterwegs.isEmpty()) {
            Object[] n = unterwegs.poll();
            for (int i = 0; i < plugins.size(); i++)
                if (i != (Integer) n[0] && !ergebnis.containsKey(i))
                    plugins.get(i).empfangeExternesEvent(new HashMap<>((Map<String, String>) n[1]));
        }
    }

    /** Spieler nr schliesst sein Fenster. */
    public void verlassen(int nr) {
        ergebnis.putIfAbsent(nr, false);
        for (int i = 0; i < plugins.size(); i++)
            if (!ergebnis.containsKey(i))
                plugins.get(i).spielerVerlaesstSpiel(spieler.get(nr));
    }

    public void taste(int nr, int code) {
        plugins.get(nr).empfangeKeyEvent(new KeyEvent(panels.get(nr), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /** Fuehrt r auf dem Event-Thread aus, so dass kein Swing-Timer dazwischen laeuft. */
    public static void aufEdt(Runnable r) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Liest ein Feld, auch ein privates, aus o oder seinen Oberklassen. */
    @SuppressWarnings("unchecked")
    public static <T> T feld(Object o, String name) {
        try {
            return (T) suche(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setzeFeld(Object o, String name, Object wert) {
        try {
            suche(o, name).set(o, wert);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ein Schlag des Swing-Timers im Feld name von o, von Hand statt von der Uhr. */
    public static void feuere(Object o, String name) {
        ((Timer) feld(o, name)).getActionListeners()[0].actionPerformed(null);
    }

    private static Field suche(Object o, String name) {
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                continue;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
