/*
 * Adapts the dogfight game to the host's IPlugin interface. init finds the local player's position
 * in the list and creates the Dogfight panel with it. The other methods forward key events,
 * network messages, start and player departures to that panel, and each does nothing until init
 * has run. Mouse events are ignored.
 */
package de.jalrivan.games.dogfight;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Dogfight-Hauptobjekt.
 * 
 */
public class GamePlugin implements IPlugin {
  
  /**
   * Dogfight-Objekt.
   */
  private Dogfight spiel;
  
  /**
   * Spielerliste.
   */
  private List<ISpieler> spielerListe;
  
  /* (non-Javadoc)
   * @see de.jalrivan.core.Plugins.IPlugin#init(boolean, de.jalrivan.core.Plugins.IKommunikator, java.util.List, de.jalrivan.core.Netzwerk.ISpieler)
   */
  public JPanel init(boolean server, IKommunikator comm, List<ISpieler> spieler, ISpieler aktuellerSpieler) {
    spielerListe = spieler;
    
    // The position is found by identity; if aktuellerSpieler is not in the list, index 0 is used.
    int index = 0;
    int spielerIndex = 0;
    for(final ISpieler s : spielerListe) {
      if(s == aktuellerSpieler)
        spielerIndex = index;
      index++;
    }
    
    // The same list order decides the plane order inside Dogfight, so this index is also the local
    // plane's index.
    spiel = new Dogfight(spielerListe, spielerIndex, comm);
    return spiel;
  }

  /* (non-Javadoc)
   * @see de.jalrivan.core.Plugins.IPlugin#empfangeKeyEvent(java.awt.event.KeyEvent)
   */
  public final void empfangeKeyEvent(KeyEvent e) {
    if(spiel != null) {
      spiel.empfangeKeyEvent(e);
    }
  }

  /* (non-Javadoc)
   * @see de.jalrivan.core.Plugins.IPlugin#empfangeExternesEvent(java.util.Map)
   */
  public void empfangeExternesEvent(Map<String, String> infos) {
    if(spiel != null) {
      spiel.empfangeExternesEvent(infos);
    }
  }

  /* (non-Javadoc)
   * @see de.jalrivan.core.Plugins.IPlugin#empfangeMouseEvent(java.awt.event.MouseEvent)
   */
  public void empfangeMouseEvent(MouseEvent e) {
    
  }

  /* (non-Javadoc)
   * @see de.jalrivan.core.Plugins.IPlugin#getSpielObjekt()
   */
  public Object getSpielObjekt() {
    // Returns the plugin itself, not the Dogfight panel.
    return this;
  }

  /* (non-Javadoc)
   * @see de.jalrivan.core.Plugins.IPlugin#start()
   */
  public void start() {
    if(spiel != null) {
      spiel.start();
    }
  }

  /* (non-Javadoc)
   * @see de.jalrivan.core.Plugins.IPlugin#spielerVerlaesstSpiel(de.jalrivan.core.Netzwerk.ISpieler)
   */
  public void spielerVerlaesstSpiel(ISpieler spieler) {
    if(spiel != null) {
      // A departing player's plane is destroyed through life loss, so it explodes and is removed
      // on a later tick.
      spiel.flugzeugEntsorgen(spieler);
    }
  }
}
