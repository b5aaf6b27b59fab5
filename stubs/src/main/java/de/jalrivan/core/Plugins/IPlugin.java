/*
 * Stands in for the platform (not part of the games): the type a game's plug-in class implements.
 */
package de.jalrivan.core.Plugins;

import de.jalrivan.core.Netzwerk.ISpieler;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public interface IPlugin {
    JPanel init(boolean server, IKommunikator kommunikator, List<ISpieler> spieler, ISpieler aktuellerSpieler);

    void start();

    void empfangeExternesEvent(Map<String, String> nachricht);

    void empfangeKeyEvent(KeyEvent e);

    void empfangeMouseEvent(MouseEvent e);

    Object getSpielObjekt();

    void spielerVerlaesstSpiel(ISpieler spieler);
}
