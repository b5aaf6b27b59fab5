/*
 * Runs one networked dogfight round as a Swing panel. The constructor builds one plane per player.
 * A 40 ms Swing timer moves planes and shots and repaints. Key presses steer the local plane and
 * fire, and maps arriving from other clients either overwrite a remote plane or add its shot. The
 * timer, painting and the event handlers all share the plane list and the paired shot and timeout
 * lists. Painting queues finished explosions, and the next tick removes them while keeping
 * spielerNummer on the local plane. Nothing moves until start is called.
 */
package de.jalrivan.games.dogfight;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Flugsimulator im "Dogfight"-Stil.
 * 
 */
public class Dogfight extends JPanel{
  
  /**
   * Bezeichner für key-value Paare.
   */
  private static String kommWinkel = "W",
                        kommPositionX = "X",
                        kommPositionY = "Y",
                        kommObjekt = "O",
                        kommSpieler = "S",
                        kommObjektFlugzeug = "F",
                        kommObjektGeschoss = "G",
                        kommLeben = "L";
  
  /**
   * Versionsnummer.
   */
  private static final long serialVersionUID = 8273654826L;
  
  /**
   * Dauer, die ein Geschoss existieren darf.
   */
  private static final int GESCHOSSDAUER = 50;
  
  /**
   * Die Flugobjekte.
   */
  private List<FlugObjekt> flugzeuge = new LinkedList<FlugObjekt>();
  
  /**
   * Flugobjekt-Löschqueue.
   */
  private Collection<FlugObjekt> loeschQueue = Collections.synchronizedCollection(new HashSet<FlugObjekt>());
  
  /**
   * Alle Geschosse.
   */
  private Collection<FlugObjekt> geschosse = Collections.synchronizedCollection(new LinkedList<FlugObjekt>());
  
  /**
   * Die Geschoss-Timeout-Werte.
   */
  private LinkedList<IntBox> geschossTimeout = new LinkedList<IntBox>();
  
  /**
   * Hintergrundfarbe.
   */
  private Color hintergrundFarbe = new Color(0x287fc9);
  
  /**
   * Hintergrundbild.
   */
  private BufferedImage hintergrund;
  
  /**
   * Vordergrundbild.
   */
  private BufferedImage wolken;
  
  /**
   * Ob einfache Grafik (Rechtecke) verwendet werden.
   */
  private boolean simpleGrafik = true;
  
  /**
   * Bildschirmgröße.
   */
  private Dimension groesse = new Dimension(640, 480);
  
  /**
   * Font.
   */
  private Font font = new Font("Arial", Font.BOLD, 15);
  
  /**
   * Ob das Spiel bereits gestartet ist.
   */
  private boolean started = false;
  
  /**
   * Die Spielernummer des lokalen Spielers.
   */
  private int spielerNummer;
    
  /**
   * Game Engine-Kommunikator.
   */
  private IKommunikator kommunikator;
  
  /**
   * Mutable int holder, so each shot's remaining ticks can be counted down in place. Entry n of
   * geschossTimeout belongs to element n of geschosse.
   */
  private class IntBox {
    
    private int wert;
    
    public IntBox(int i) {
      wert = i;
    }
    
    public int getWert() {
      return wert;
    }
    
    public void setWert(int i) {
      wert = i;
    }
  }
  
  /**
   * Timer für Bewegungen.
   */
  private Timer timer = new Timer (40, new ActionListener() {
    // At 40 ms a tick there are 25 ticks per second, so GESCHOSSDAUER 50 gives a shot about two
    // seconds. Each tick handles at most one pending deletion, ends the round if one plane is
    // left, moves planes, counts down shot timers, expires the oldest shot, moves shots and checks
    // hits, then repaints.
    public void actionPerformed(ActionEvent e)
    {
      loeschQueueBearbeiten();
      
      // loeschQueueBearbeiten never removes the local plane, so the one plane left here is the
      // local one. spielVerlassen gets true here and false when the local plane itself is queued.
      if(flugzeuge.size() == 1) {
        timer.stop();
        kommunikator.spielVerlassen(true);
        return;
      }
      
      for(FlugObjekt o : flugzeuge)
        o.bewege();
      
      synchronized(geschosse) {
        // Every pending shot loses one tick. Shots are appended in creation order with the same
        // duration, so the first entry always reaches zero first.
        for(IntBox i : geschossTimeout)
          i.setWert(i.getWert()-1);
        
        if(geschossTimeout.size() > 0) {
          // Only one shot expires per tick. Removing the first element of geschosse together with
          // removeFirst keeps the two lists aligned.
          if(geschossTimeout.getFirst().getWert() <= 0)  {
            geschosse.remove(geschosse.iterator().next());
            geschossTimeout.removeFirst();
          }
          // Shots move only while a timeout entry exists; because shots and timeouts are added in
          // pairs, this means while shots exist.
          bewegeGeschosse();
        }
      }
      repaint();
    }
  });
  
  /** Löschqueue bearbeiten. */
  private void loeschQueueBearbeiten() {
    // Handles one queued plane per call; the rest wait for later ticks.
    FlugObjekt zuLoeschen = null;
    synchronized(loeschQueue) {
      if(loeschQueue.size() > 0) {
        // If the head of the queue is the local plane, the round ends for this client instead of
        // removing it.
        if(flugzeuge.get(spielerNummer) == loeschQueue.iterator().next()) {
          timer.stop();
          kommunikator.spielVerlassen(false);
          return;
        }
        
        final FlugObjekt o = loeschQueue.iterator().next();
        
        // Keeps spielerNummer on the local plane after the list shifts. Example: local index 2,
        // plane 0 removed, so spielerNummer becomes 1.
        for(int nummer = 0; nummer < flugzeuge.size(); nummer++)
          if(flugzeuge.get(nummer) == o)
            if(nummer < spielerNummer)
              spielerNummer--;
        
        flugzeuge.remove(o);
        zuLoeschen = o;
      }
      if(zuLoeschen != null)
        loeschQueue.remove(zuLoeschen);
    }
  }
  
  /**
   * Alle Geschosse bewegen und Kollisionen testen.
   */
  private void bewegeGeschosse() {
    
    // Only hits on the local plane are judged here. Each client damages its own plane and
    // broadcasts the result, and remote planes get their life from their owners' messages.
    FlugObjekt spieler = flugzeuge.get(spielerNummer);
    
    Iterator<FlugObjekt> i = geschosse.iterator();
    while(i.hasNext()) {
      FlugObjekt geschoss = i.next();
      
      geschoss.bewege();
      
      // Shots created on this client (lokal true) never hurt the local plane. A remote shot costs
      // one point for every tick it overlaps.
      if(spieler.kollision(geschoss) && !geschoss.getLokalErzeugt()) {
        spieler.lebenAbziehen();
        // explodierend makes the explosion sound play once, even though leben keeps falling on
        // later hits.
        if(spieler.getLeben() < 0 && ! spieler.getExplodierend()) {
          spieler.setExplodierend(true);
          kommunikator.playSound("explosion");
        }
        sendeStatus(spieler, kommObjektFlugzeug);
      }
    }
  }
  
  /**
   * Gibt eine Ressource als URL-Objekt zurück.
   * @param datei Ressource in Form eines Dateinamens.
   * @return URL, die auf die Ressource verweist
   */
  private URL getResource(String datei) {
    // Resolved through the class loader, so names are relative to the classpath root, e.g.
    // "bilder/bg.png".
    return getClass().getClassLoader().getResource(datei);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.JComponent#getPreferredSize()
   */
  @Override
  public final Dimension getPreferredSize()
  {
    return groesse;
  }
  
  /**
   * Lädt ein Bild aus den Ressourcen.
   * @param name Name des Bildes
   * @return geladenes Bild
   */
  private BufferedImage loadImage(String name) {
    BufferedImage result = null;
    try {
      // On IOException the stack trace is printed and null is returned.
      result = ImageIO.read(getResource(name));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }
  
  /**
   * Alle weißen Pixel im Bild werden durch replace ersetzt.
   * @param input Ursprungsbild
   * @param replace Ersetzungsfarbe
   * @return verändertes Bild
   */
  private BufferedImage customize(BufferedImage input, Color replace) {
    // Changes input in place and returns it; the constructor loads a fresh image per player, so
    // colours don't mix. Band 3 is read as alpha and bands 0 to 2 as colour: only pixels with
    // nonzero alpha and all three colour bands at 255 are recoloured.
    WritableRaster raster = input.getRaster();
    for (int x = 0; x < input.getWidth(); x++)
      for (int y = 0; y < input.getHeight(); y++)
        if ((raster.getSample(x, y, 3) != 0)
            && raster.getSample(x, y, 0) == 255
            && raster.getSample(x, y, 1) == 255
            && raster.getSample(x, y, 2) == 255) { // Weiß?
          input.setRGB(x, y, replace.getRGB());
        }
    return input;
  }
  
  /* (non-Javadoc)
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  @Override
  public final void paintComponent (Graphics g)
  {
    // Simple mode fills a fixed 640x480 area. Otherwise the background image is drawn at the
    // origin, and the clouds are drawn last, on top of everything.
    if(simpleGrafik) {
      g.setColor (hintergrundFarbe);
      g.fillRect (0, 0, groesse.width, groesse.height);
    } else {
      g.drawImage (hintergrund, 0, 0, null);
    }
    
    // zeichne returns true once a plane's explosion has finished. The plane is only queued here
    // and removed on the next tick, so flugzeuge is not changed during this loop.
    for(FlugObjekt o : flugzeuge)
      if(o.zeichne(g))
        synchronized(loeschQueue) {
          loeschQueue.add(o);
        }
    
    synchronized(geschosse) {
      for(FlugObjekt o : geschosse)
        o.zeichne(g);
    }
    
    // The waiting text is shown until start sets started.
    if(!started) {
      g.setFont(font);
      g.setColor(Color.black);
      g.drawString("Warte auf andere Spieler...", 200, 200);
    }
    
    if(!simpleGrafik)
      g.drawImage (wolken, 0, 0, null);
  }
  
  /**
   * Konstruktor.
   * @param spielerListe Liste aller teilnehmenden Spieler.
   * @param spielerNummer Spielernummer
   */
  public Dogfight(List<ISpieler> spielerListe, int spielerNummer, IKommunikator komm) {
    
    setBackground(new Color(0x009ae1));
    
    hintergrund = loadImage("bilder/bg.png");
    wolken = loadImage("bilder/clouds.gif");
    
    kommunikator = komm;
    
    // Indices into flugzeuge match spielerListe, because exactly one plane is added per player, in
    // list order.
    this.spielerNummer = spielerNummer;
    
    //Spielfigürchen rein
    int x = 30;
    // Start x runs 30, 110, 190, and so on; the modulo wraps, so a ninth player starts at 30
    // again. Heading π/2 points up, so every plane starts flying toward the top edge.
    for(ISpieler s : spielerListe) {
      flugzeuge.add(new FlugObjekt(customize(loadImage("bilder/flugzeug.png"), s.getFarbe()),
                                    new Vektor(x, 200),
                                    Math.PI/2,
                                    groesse,
                                    s,
                                    true));
      x = (x + 80) % groesse.width;
    }
    
    //Sounds dazu
    komm.addSound("plane", "aircraft.wav", true);
    // playSound later refers to these sounds by name, so the names registered here must match
    // those calls.
    komm.addSound("explosion", "explosion.wav", false);
    komm.addSound("gun", "mgun.wav", false);
  }
  
  /**
   * Event eines anderen Spielers empfangen.
   * @param e Events als key-value-Paar
   */
  public void empfangeExternesEvent (Map<String, String> e)
  {
    // A message whose kommObjekt value equals kommObjektGeschoss is a shot; anything else is
    // treated as a plane status.
    if(e.get(kommObjekt).equals(kommObjektGeschoss)) {
      Vektor position = new Vektor( Double.parseDouble(e.get(kommPositionX)),
                                    Double.parseDouble(e.get(kommPositionY)));
      double richtung = Double.parseDouble(e.get(kommWinkel));
      // The null image makes this a 4x4 shot. lokal false lets bewegeGeschosse count its hits on
      // the local plane.
      FlugObjekt geschoss = new FlugObjekt (null, position, richtung, groesse, null, false);
      
      // The shot and its timeout are appended together under the geschosse lock, so the timer
      // always sees them paired.
      synchronized(geschosse) {
        geschosse.add(geschoss);
        geschossTimeout.add(new IntBox(GESCHOSSDAUER));
      }
      
      kommunikator.playSound("gun");
    } else {
      // The sender's spielerNummer selects the plane; indices outside the list are ignored.
      int nummer = Integer.parseInt(e.get(kommSpieler));
      if(nummer < 0 || nummer >= flugzeuge.size())
        return;
      FlugObjekt f = flugzeuge.get(nummer);
      
      // Position, heading and life overwrite the local copy. Between messages the timer keeps
      // moving this plane with bewege.
      f.getPosition().set(Double.parseDouble(e.get(kommPositionX)),
                          Double.parseDouble(e.get(kommPositionY)));
      f.setRichtung(Double.parseDouble(e.get(kommWinkel)));
      
      f.setLeben(Integer.parseInt(e.get(kommLeben)));
      
      if(f.getLeben() < 0 && ! f.getExplodierend()) {
        f.setExplodierend(true);
        kommunikator.playSound("explosion");
      }
    }
  }
  
  /**
   * A single map is reused for every outgoing message.
   */
  private Map<String, String> nachr = new HashMap<String, String>();
  
  /**
   * Sendet den Status des Flugobjekts übers Netzwerk.
   * @param f Flugobjekt
   * @param objekt Objektart
   */
  private void sendeStatus(FlugObjekt f, String objekt) {
    // Cleared first so the player and life keys from an earlier plane message are not sent along
    // with a shot.
    nachr.clear();
    nachr.put(kommObjekt, objekt);
    nachr.put(kommWinkel, "" + f.getRichtung());
    nachr.put(kommPositionX, "" + f.getPosition().getX());
    nachr.put(kommPositionY, "" + f.getPosition().getY());
    
    // Shots carry only kind, heading and position. Planes also add the sender's index and life.
    if(objekt.equals(kommObjektFlugzeug)) {
      nachr.put(kommSpieler, "" + spielerNummer);
      nachr.put(kommLeben, "" + f.getLeben());
    }
    
    kommunikator.sende(nachr);
  }
  
  /**
   * Tastaturevent empfangen.
   * @param e KeyEvent
   */
  public void empfangeKeyEvent (KeyEvent e)
  {
    int code = e.getKeyCode();
    FlugObjekt geschoss;
    FlugObjekt f = flugzeuge.get(spielerNummer);
    
    // Once the local plane has no life left, every key is ignored, including S.
    if(f.getLeben() <= 0)
      return;
    
    switch(code) {
    //Richtung ändern
    case KeyEvent.VK_LEFT:
      // A positive angle turns counterclockwise on screen, because bewege negates the y step. Each
      // event turns 0.1 rad and sends the status at once, so other clients see the turn.
      f.addDrehung(0.1);
      sendeStatus(f, kommObjektFlugzeug);
      break;
    case KeyEvent.VK_RIGHT:
      f.addDrehung(-0.1);
      sendeStatus(f, kommObjektFlugzeug);
      break;
    //Leertaste
    case KeyEvent.VK_SPACE:
      // The shot spawns 30 px right of and 30 px below the plane's top-left corner, on the plane's
      // heading. lokal true keeps it from hitting its own plane.
      Vektor position = new Vektor (f.getPosition().getX()+30,
                                    f.getPosition().getY()+30);
      geschoss =  new FlugObjekt (null,
                                  position,
                                  f.getRichtung(),
                                  groesse,
                                  null,
                                  true);
      
      kommunikator.playSound("gun");
      synchronized(geschosse) {
        geschosse.add(geschoss);
        geschossTimeout.add(new IntBox(GESCHOSSDAUER));
      }
      
      // Broadcast so other clients add it as a remote shot that can damage their planes.
      sendeStatus(geschoss, kommObjektGeschoss);
      break;
    //S: einfache Grafik
    case KeyEvent.VK_S:
      simpleGrafik = !simpleGrafik;
      break;
    //X: Selbstmord
    case KeyEvent.VK_X:
      // Costs 10 points per press; from a full 100, ten presses reach 0 and input stops.
      flugzeuge.get(spielerNummer).lebenAbziehen(10);
      sendeStatus(f, kommObjektFlugzeug);
      break;
    }
  }
  
  /**
   * Flugzeug entsorgen.
   * @param pSpieler Spieler
   */
  public void flugzeugEntsorgen(ISpieler pSpieler) {
    // Matched by identity, and only the first match is affected. Losing 100 points takes a plane
    // from at most 100 to 0 or below, so it is drawn as an explosion and later queued for deletion
    // rather than removed at once.
    for(FlugObjekt f : flugzeuge)
      if(f.getSpieler() == pSpieler) {
        f.lebenAbziehen(FlugObjekt.MAXLEBEN);
        return;
      }
  }
  
  /**
   * Spiel starten.
   */
  public void start() {
    // started only hides the waiting text; movement depends on the timer running.
    timer.start();
    started = true;
  }
}
