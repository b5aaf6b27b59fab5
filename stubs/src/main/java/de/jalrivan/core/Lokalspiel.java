/*
 * Stands in for the platform (not part of the games): a local host that runs one game with N
 * players on this machine, one window each. Each player's plug-in is loaded through its own class
 * loader, as the platform loads a plug-in, and the players' messages are handed to one another on
 * the Swing event thread.
 *
 * Aufruf: java -cp stubs/target/classes de.jalrivan.core.Lokalspiel <Klassenordner|Jar> <Plugin-Klasse> [Spielerzahl]
 */
package de.jalrivan.core;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Lokalspiel {
    private static final Color[] FARBEN = { Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE,
            Color.MAGENTA, Color.CYAN, Color.YELLOW, Color.PINK };

    private final List<Teilnehmer> teilnehmer = new ArrayList<Teilnehmer>();
    private int offeneFenster;

    /** Ein Spieler, wie die Plattform ihn dem Plug-in uebergibt. */
    private static class Spieler implements ISpieler {
        private final int id;

        Spieler(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }

        public String getName() {
            return "Spieler " + id;
        }

        public Color getFarbe() {
            return FARBEN[(id - 1) % FARBEN.length];
        }
    }

    /** Ein Spieler mit seinem Plug-in und seinem Kommunikator. */
    private class Teilnehmer implements IKommunikator {
        private final Spieler spieler;
        private IPlugin plugin;
        private JFrame fenster;
        private volatile boolean imSpiel = true;

        Teilnehmer(Spieler spieler) {
            this.spieler = spieler;
        }

        public void sende(Map<String, String> nachricht) {
            if (!imSpiel) {
                return;
            }
            final Map<String, String> kopie = new HashMap<String, String>(nachricht);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    for (Teilnehmer t : teilnehmer) {
                        if (t != Teilnehmer.this && t.imSpiel) {
                            t.plugin.empfangeExternesEvent(new HashMap<String, String>(kopie));
                        }
                    }
                }
            });
        }

        public void log(String text) {
            System.out.println(spieler.getName() + ": " + text);
        }

        public void addSound(String name, String datei, boolean schleife) {
        }

        public void playSound(String name) {
            System.out.println(spieler.getName() + ": Sound " + name);
        }

        public synchronized void spielVerlassen(boolean gewonnen) {
            if (imSpiel) {
                imSpiel = false;
                System.out.println(spieler.getName() + ": " + (gewonnen ? "gewonnen" : "verloren"));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Aufruf: Lokalspiel <Klassenordner|Jar> <Plugin-Klasse> [Spielerzahl]");
            System.exit(1);
        }
        final URL klassen = new File(args[0]).toURI().toURL();
        final String klasse = args[1];
        final int anzahl = args.length > 2 ? Integer.parseInt(args[2]) : 2;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    new Lokalspiel().starte(klassen, klasse, anzahl);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void starte(URL klassen, String klasse, int anzahl) throws Exception {
        List<Spieler> alle = new ArrayList<Spieler>();
        for (int i = 1; i <= anzahl; i++) {
            alle.add(new Spieler(i));
            teilnehmer.add(new Teilnehmer(alle.get(i - 1)));
        }
        String spiel = klasse.replaceAll("^.*\\.games\\.([^.]+)\\..*$", "$1");
        for (final Teilnehmer t : teilnehmer) {
            // Eigener Class-Loader je Spieler, damit jeder seine eigenen statischen Felder hat.
            ClassLoader lader = new URLClassLoader(new URL[] { klassen }, Lokalspiel.class.getClassLoader());
            t.plugin = (IPlugin) lader.loadClass(klasse).getDeclaredConstructor().newInstance();
            JPanel panel = t.plugin.init(t == teilnehmer.get(0), t, new ArrayList<ISpieler>(alle), t.spieler);
            panel.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    t.plugin.empfangeMouseEvent(e);
                }
            });
            t.fenster = new JFrame(spiel + " - " + t.spieler.getName());
            t.fenster.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            t.fenster.add(panel);
            t.fenster.pack();
            int i = teilnehmer.indexOf(t);
            t.fenster.setLocation((i % 2) * t.fenster.getWidth(), (i / 2) * t.fenster.getHeight());
            t.fenster.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    verlassen(t);
                }
            });
            t.fenster.setVisible(true);
            panel.setFocusable(true);
            panel.requestFocusInWindow();
            offeneFenster++;
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                Window w = SwingUtilities.getWindowAncestor(e.getComponent());
                for (Teilnehmer t : teilnehmer) {
                    if (t.fenster == w || t.fenster == e.getComponent()) {
                        t.plugin.empfangeKeyEvent(e);
                    }
                }
            }
            return false;
        });
        for (Teilnehmer t : teilnehmer) {
            t.plugin.start();
        }
    }

    /** Das Fenster eines Spielers wurde geschlossen: er verlaesst das Spiel. */
    private void verlassen(Teilnehmer weg) {
        if (weg.imSpiel) {
            weg.imSpiel = false;
            for (Teilnehmer t : teilnehmer) {
                if (t.imSpiel) {
                    t.plugin.spielerVerlaesstSpiel(weg.spieler);
                }
            }
        }
        if (--offeneFenster == 0) {
            System.exit(0);
        }
    }
}
