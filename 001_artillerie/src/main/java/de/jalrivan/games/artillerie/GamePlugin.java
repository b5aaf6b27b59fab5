/*
 * Adapts the game to the platform's plugin interface: init builds the Artillerie panel and hands
 * it the players, start begins play, and incoming network maps, key presses and departing players
 * are forwarded to the panel. init must come first, since every other call uses the panel it
 * creates; mouse events have no effect.
 */
package de.jalrivan.games.artillerie;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Schnittstelle zum SPNET Spiele-PlugIn 
 */
public class GamePlugin implements IPlugin {
    private Artillerie      art               = null;

    public void empfangeExternesEvent(Map<String, String> nachr) {
        art.netzwerknachricht(nachr);
    }

    public void empfangeKeyEvent(KeyEvent e) {
        art.tastendruck(e);
    }

    public void empfangeMouseEvent(MouseEvent e) {
    }

    public JPanel init(boolean server,
                       IKommunikator komm,
                       List<ISpieler> spielerl,
                       ISpieler aktSpieler) {
        art = new Artillerie(server, komm, this);
        art.spielerSetzen(aktSpieler, spielerl);
        return art;
    }

    public void start() {
        art.start();
    }

    public Object getSpielObjekt() {
        return this;
    }

    public void spielerVerlaesstSpiel(ISpieler spieler) {
        art.spielerVerlaesst(spieler);
    }

}
