/*
 * Represents both planes and shots. A non-null image makes a plane with 100 life, speed 8, a
 * health bar and 32 pre-rotated frames; a null image makes a 4x4 white shot with speed 20 and 1
 * life. bewege steps the position along richtung and wraps it around the field with a 40 px
 * margin, and kollision tests bounding boxes. zeichne draws the matching frame, or the explosion
 * once life is at or below zero, and reports when the explosion has been shown long enough. Every
 * life change recomputes the health bar length.
 */
package de.jalrivan.games.dogfight;

import de.jalrivan.core.Netzwerk.ISpieler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Klasse, die alle Objekte darstellen kann, die fliegen; also
 * Flugzeuge und Geschosse.
 * 
 */
public class FlugObjekt
{

  /**
   * Grafik, die gezeichnet wird.
   */
  private BufferedImage bild;

  /**
   * Grafik, die angezeigt wird, wenns kracht.
   */
  private static Image explosion = Toolkit.getDefaultToolkit()
          .getImage(FlugObjekt.class.getClassLoader().getResource("bilder/explosion.gif"));

  /**
   * Images: 0° bis 360° mit variabler Schrittweite.
   */
  private List<BufferedImage> phasen = null;

  /**
   * Anzahl der Rotationsphasen.
   */
  private static int rphasen = 32;

  /**
   * Aktuelle Richtung in Radiant.
   */
  private double richtung;

  /**
   * Geschwindigkeit.
   */
  private double tempo = 0;

  /**
   * Zum Flugzeug gehöriger Spieler.
   */
  private ISpieler spieler;

  /**
   * Position des Objekts in Pixeln.
   */
  private Vektor position;

  /**
   * Breite und Höhe.
   */
  private double breite = 0, hoehe = 0;

  /**
   * Explodieren-Flag.
   */
  private boolean explodierend = false;

  /**
   * Größe des Containers (also des Spielfelds).
   */
  private Dimension containerGroesse;
  
  /**
   * Font.
   */
  private static Font font = new Font("Arial", Font.BOLD, 15);

  /**
   * Ob das Flugobjekt lokal erzeugt wurde.
   */
  private boolean lokalErzeugt;

  /**
   * Maximale Lebenspunkte.
   */
  public static final int MAXLEBEN = 100;

  /**
   * Anzahl anzuzeigender Explosionsframes.
   */
  private static final int NUMEXPLOSIONSFRAMES = 50;

  /**
   * Lebenspunkte des Flugzeugs. Größer als null bedeutet, dass es noch lebt.
   */
  private int leben = 0;

  /**
   * Anzahl der Frames, die bisher von der Explosion angezeigt wurden.
   */
  private int explosionFrames = 0;

  /**
   * Länge des Lebensbalkens
   */
  private int lebenBalkenLaenge = 0;

  /**
   * Konstruktor.
   * @param darstellung Bild, das kutschiert werden soll
   * @param startKoord Startkoordinaten
   * @param startWinkel Startwinkel in Radians
   * @param spielfeldGroesse Größe des Spielfelds
   * @param spielerObjekt Spieler-Objekt
   * @param lokal ob das Flugobjekt lokal erzeugt wurde
   */
  public FlugObjekt(BufferedImage darstellung, Vektor startKoord, double startWinkel, Dimension spielfeldGroesse,
          ISpieler spielerObjekt, boolean lokal)
  {
    bild = darstellung;
    position = startKoord;
    richtung = startWinkel;
    containerGroesse = spielfeldGroesse;
    spieler = spielerObjekt;
    lokalErzeugt = lokal;

    // A null image is what marks the object as a shot.
    if(darstellung == null) {
      tempo = 20;
      breite = 4;
      hoehe = 4;
      leben = 1;
    } else {
      tempo = 8;
      breite = darstellung.getWidth();
      hoehe = darstellung.getHeight();
      leben = MAXLEBEN;
    }

    // Frames and the health bar are built only for planes, since rotiereFrame needs bild.
    if(darstellung != null) {
      berechneLebenBalkenLaenge();
      rotiereFrame();
    }
  }

  /**
   * Kollision mit einem anderen FlugObjekt bestimmen.
   * @param fo FlugObjekt
   * @return boolean
   */
  public boolean kollision(FlugObjekt fo)
  {
    // Axis-aligned box overlap: false only if one box lies wholly right of or below the other.
    // Touching edges count as a hit. Example: plane at (100,100) with width 60 and shot at
    // (160,120): 160 > 160 is false, so they collide.
    return !(fo.getPosition().getX() > position.getX() + breite ||
            fo.getPosition().getY() > position.getY() + hoehe ||
            position.getX() > fo.getPosition().getX()
            + fo.getBreite() ||
            position.getY() > fo.getPosition().getY()
            + fo.getHoehe());
  }

  /**
   * Lebenspunkte abziehen.
   */
  public void lebenAbziehen()
  {
    lebenAbziehen(1);
  }

  /**
   * Lebenspunkte abziehen.
   * @param wert abzuziehende Anzahl an Lebenspunkten
   */
  public void lebenAbziehen(final int wert)
  {
    // There is no lower bound, so leben can go below zero; zeichne and Dogfight treat zero or less
    // as dead.
    leben -= wert;
    berechneLebenBalkenLaenge();
  }

  /**
   * Berechnet die Länge des Lebensbalkens.
   */
  private void berechneLebenBalkenLaenge()
  {
    // Shots get no bar. Example: breite 50 and leben 75 give 48 * 0.75 = 36 px. Subtracting 2
    // leaves a 1 px border on each side, matching the fill drawn at x+1.
    if(bild != null)
      lebenBalkenLaenge = (int) ((breite - 2) * (leben / (double) MAXLEBEN));
  }

  /**
   * Frame des Flugzeugs zu einer bestimmten Ausrichtung zurückgeben.
   * @param ausrichtung Ausrichtung in Radians
   */
  private BufferedImage getFrame(double ausrichtung)
  {
    // bei PI/2 soll der Index 0 erste Grafik (Nord)
    double a = ausrichtung + Math.PI / 2;
    // Example: richtung π/2 gives a = π, so a−3π = −2π. Scaled by 32/2π that is −32, and 32+32 =
    // 64, 64 % 32 = 0. For richtung 0, a−3π = −5π/2 scales to −40, and 72 % 32 = 8, the frame
    // rotated 8·11.25° = 90°. Larger angles give smaller indices.
    int x = (int) (rphasen - (rphasen / (2 * Math.PI)) * (a - 3.0 * Math.PI)) % rphasen;
    // Java's % keeps the sign of the dividend, so a negative result is shifted into 0..31.
    if(x < 0)
      x += rphasen;
    return phasen.get(x);
  }

  /**
   * Objekt auf einem Graphics-Kontext darstellen.
   * @param g Graphics-Kontext.
   * @return Ob das Objekt gelöscht werden soll.
   */
  protected final boolean zeichne(Graphics g)
  {
    if(bild != null) {
      if(leben > 0) {
        // The name is drawn 75 px below the top edge. The black bar is 4 px tall above the plane,
        // and the red fill is 3 px tall and inset by 1 px.
        g.drawImage(getFrame(richtung), (int) position.getX(), (int) position.getY(), null);
        g.setFont(font);
        g.setColor(Color.white);
        g.drawString(spieler.getName(), (int) position.getX(), (int) position.getY() + 75);

        g.setColor(Color.BLACK);
        g.fillRect((int) position.getX(), (int) position.getY() - 4, (int) breite, 4);
        g.setColor(Color.RED);
        g.fillRect((int) position.getX() + 1, (int) position.getY() - 3, lebenBalkenLaenge, 3);
      } else {
        g.drawImage(explosion, (int) position.getX(), (int) position.getY(), null);
        // The explosion is counted per paint call, so deletion is requested on its 51st paint, not
        // after a fixed time.
        explosionFrames++;
        return explosionFrames > NUMEXPLOSIONSFRAMES;
      }
    } else {
      // Shots are plain white rectangles and never request deletion; Dogfight expires them through
      // their timeouts.
      g.setColor(Color.white);
      g.fillRect((int) position.getX(), (int) position.getY(), (int) breite, (int) hoehe);
    }

    return false;
  }

  /**
   * Bewegt dieses Objekt nach vorne.
   */
  public final void bewege()
  {
    //Änderungen am Vektor vornehmen.
    Vektor drehvektor = new Vektor(tempo * Math.cos(richtung), -tempo * Math.sin(richtung));

    // The y step uses −sin because screen y grows downward: heading π/2 moves up by tempo pixels
    // per call, and heading 0 moves right.
    position.add(drehvektor); // Verschieben.

    //Spielfeldanpassung.
    if(position.getY() + hoehe < -40)
      position.setY(containerGroesse.height + 40);

    // Once the object is wholly more than 40 px past an edge, it reappears 40 px beyond the
    // opposite edge. For example, with height 480 any y above 520 becomes −40.
    if(position.getY() > containerGroesse.height + 40)
      position.setY(-40);

    if(position.getX() + breite < -40)
      position.setX(containerGroesse.width + 40);

    if(position.getX() > containerGroesse.width + 40)
      position.setX(-40);
  }

  /**
   * Drehung hinzufügen.
   * @param winkel Winkel
   */
  public void addDrehung(double winkel)
  {
    // Keeps richtung between −2π and 2π, e.g. 6.3 becomes about 0.017; exactly ±2π is left as is.
    // setRichtung stores remote values without this step.
    richtung += winkel;
    final double zweiPi = 2 * Math.PI;

    while(richtung > zweiPi)
      richtung -= zweiPi;

    while(richtung < -zweiPi)
      richtung += zweiPi;
  }

  /**
   * @return Richtung
   */
  public final double getRichtung()
  {
    return richtung;
  }

  /**
   * @return Position
   */
  public final Vektor getPosition()
  {
    return position;
  }

  /**
   * @return Breite
   */
  public final double getBreite()
  {
    return breite;
  }

  /**
   * @return Höhe
   */
  public final double getHoehe()
  {
    return hoehe;
  }

  /**
   * @return Spieler
   */
  public final ISpieler getSpieler()
  {
    return spieler;
  }

  /**
   * @return true, wenn das Flugobjekt lokal erzeugt wurde
   */
  public final boolean getLokalErzeugt()
  {
    return lokalErzeugt;
  }

  /**
   * Lebenspunkte erfragen.
   * @return Lebenspunkte
   */
  public final int getLeben()
  {
    return leben;
  }

  /**
   * Ob explodierend.
   * @return boolean
   */
  public final boolean getExplodierend()
  {
    return explodierend;
  }

  /**
   * Explodieren-Flag setzen.
   * @param explosion Explosions-Flag
   */
  public final void setExplodierend(boolean explosion)
  {
    explodierend = explosion;
  }

  /**
   * Richtung setzen.
   * @param neueRichtung Neue Richtung in Radians
   */
  public final void setRichtung(double neueRichtung)
  {
    richtung = neueRichtung;
  }

  /**
   * Lebenspunkte setzen.
   * @param neuesLeben Lebenspunkte
   */
  public final void setLeben(int neuesLeben)
  {
    // Goes through berechneLebenBalkenLaenge, so life received over the network also updates the
    // bar.
    leben = neuesLeben;
    berechneLebenBalkenLaenge();
  }

  /**
   * Rotationsanimation vorbereiten.
   */
  private void rotiereFrame()
  {
    // Frame 0 is the unchanged image. Frames 1 to 31 are drawn onto a centred square canvas of
    // side max(width, height) and rotated by i·11.25° around its centre.
    BufferedImage orig = bild;
    phasen = new ArrayList<BufferedImage>();
    phasen.add(bild);

    Vektor dim = new Vektor(orig.getWidth(), orig.getHeight());

    int groesse = (int) dim.getX();
    if(groesse < dim.getY())
      groesse = (int) dim.getY();

    BufferedImage neuOriginal = new BufferedImage(groesse, groesse, BufferedImage.TYPE_INT_ARGB_PRE);
    neuOriginal.createGraphics()
            .drawImage(orig, null, (groesse - orig.getWidth()) / 2, (groesse - orig.getHeight()) / 2);
    orig = neuOriginal;
    BufferedImage neu;

    // Integer division happens before widening, e.g. a side of 65 gives a pivot of 32.0.
    double w = groesse / 2;
    double theta = Math.toRadians(360.0 / rphasen);
    int transformTyp = AffineTransformOp.TYPE_BICUBIC;
    AffineTransformOp transformer = null;
    for(int i = 1; i < rphasen; i++) {
      transformer = new AffineTransformOp(AffineTransform.getRotateInstance(theta * i, w, w), transformTyp);
      neu = new BufferedImage(groesse, groesse, BufferedImage.TYPE_INT_ARGB_PRE);
      // Each frame is rotated from the same padded original into a fresh canvas, so rounding
      // errors don't build up between frames.
      transformer.filter(orig, neu);
      phasen.add(neu);
    }
  }
}
