/*
 * Connects the framework's plugin interface to one Bombguy game. init creates the panel and stores
 * it, and it must run before any other method, because all of them forward to that game. Key
 * events and framework messages go straight to the game, start begins its timer and a leaving
 * player is removed from it, while mouse input is ignored.
 */
package de.jalrivan.games.bombguy.system;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Plugin-Einstiegspunkt des Bombguy-Spiels
 */
public class GamePlugin implements IPlugin {

    /**
     * Stays null until init runs.
     */
    private Bombguy bombguyspiel = null;

    /*
     * Ueberschrieben
     */
    @Override
    public void empfangeExternesEvent(Map<String, String> fevent) {
        bombguyspiel.frameworkEvent(fevent);
    }

    /*
     * Ueberschrieben
     */
    @Override
    public void empfangeKeyEvent(KeyEvent kev) {
        bombguyspiel.tastaturEvent(kev);
    }


    /*
     * Ueberschrieben
     */
    @Override
    public void empfangeMouseEvent(MouseEvent mev) {
        //Wird hier nicht gebraucht
    }

    /*
     * Ueberschrieben
     */
    @Override
    public JPanel init(boolean server, IKommunikator kommunikator, List<ISpieler> spieler, ISpieler aktuellerspieler) {
        bombguyspiel = new Bombguy(kommunikator, spieler, aktuellerspieler);
        return bombguyspiel;
    }

    /*
     * Ueberschrieben
     */
    @Override
    public void start() {
        bombguyspiel.starteSpiel();
    }

    /*
     * Ueberschrieben
     */
    @Override
    public Object getSpielObjekt() {
        // Returns the plugin itself, not the Bombguy panel.
        return this;
    }

    /*
     * Ueberschrieben
     */
    @Override
    public void spielerVerlaesstSpiel(ISpieler spieler) {
        bombguyspiel.spielerEntfernen(spieler);
    }
}
