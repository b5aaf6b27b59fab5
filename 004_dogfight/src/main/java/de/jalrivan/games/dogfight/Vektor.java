/*
 * Mutable 2-D vector of doubles, used for positions and movement steps. Methods without the new
 * prefix change this vector in place, while newAdd and newSub return a fresh one; the int
 * overloads widen to double. FlugObjekt keeps its position as a Vektor, and Dogfight changes it
 * directly through getPosition and set.
 */
package de.jalrivan.games.dogfight;

/**
 * Klasse für 2-D-Vektoren.
 * 
 */
public class Vektor {
  
  /**
   * x-Koordinate.
   */
  private double x;
  /**
   * y-Koordinate.
   */
  private double y;
  
  /**
   * @return x-Komponente
   */
  public final double getX() {
    return x;
  }

  /**
   * @return y-Komponente
   */
  public final double getY() {
    return y;
  }
  
  /**
   * x-Komponente setzen.
   * @param xp x-Komponente
   */
  public final void setX(final double xp) {
    x = xp;
  }
  
  /**
   * y-Komponente setzen.
   * @param yp y-Komponente
   */
  public final void setY(final double yp) {
    y = yp;
  }
  
  /**
   * x-Komponente setzen.
   * @param xp x-Komponente
   */
  public final void setX(final int xp) {
    x = xp;
  }
  
  /**
   * y-Komponente setzen.
   * @param yp y-Komponente
   */
  public final void setY(final int yp) {
    y = yp;
  }

  /**
   * Konstruktor. Vektor mit x- und y-Komponente null wird erzeugt.
   */
  Vektor() {
    this(0.0, 0.0);
  }
  
  /**
   * Konstruktor.
   * @param xp x-Komponente
   * @param yp y-Komponente
   */
  Vektor(final double xp, final double yp) {
    x = xp;
    y = yp;
  }
  
  /**
   * Konstruktor.
   * @param  xp x-Komponente
   * @param  yp y-Komponente
   */
  Vektor(final int xp, final int yp) {
    x = xp;
    y = yp;
  }
  
  /**
   * Kopierkonstruktor, erzeugt einen neuen Vektor mit den Komponenten
   * des Übergebenen, die veränderbar sind, ohne den Übergebenen zu ändern.
   * @param v Vektor, der nicht beschrieben werden soll
   */
  Vektor(final Vektor v) {
    // Reads v's fields directly; later changes to either vector don't affect the other.
    x = v.x;
    y = v.y;
  }
  
  /**
   * Setzt die Komponenten dieses Vektors auf die des Übergebenen.
   * @param  xp x-Komponente
   * @param  yp y-Komponente
   */
  public final void set(final double xp, final double yp) {
    x = xp;
    y = yp;
  }
  
  /**
   * Setzt die Komponenten dieses Vektors auf die des Übergebenen.
   * @param  vektor Vektor
   */
  public final void set(final Vektor vektor) {
    x = vektor.x;
    y = vektor.y;
  }
  
  /**
   * Addiert einen Vektor zu diesem hinzu. Diese Methode ändert
   * im Gegensatz zu newAdd diesen Vektor.
   * @param  v Vektor
   */
  public final void add(final Vektor v) {
    // bewege calls this every tick to step the position.
    x += v.x;
    y += v.y;
  }
  
  /**
   * Addiert einen Vektor zu diesem hinzu und gibt einen neuen zurück. Diese
   * Methode ändert diesen Vektor nicht.
   * @param  v Vektor
   * @return Neuer Vektor (Summe)
   */
  public final Vektor newAdd(final Vektor v) {
    return new Vektor(x + v.x, y + v.y);
  }

  /**
   * Subtrahiert einen Vektor von diesem. Diese Methode ändert
   * im Gegensatz zu newSub diesen Vektor.
   * @param  v Vektor
   */
  public final void sub(final Vektor v) {
    x -= v.x;
    y -= v.y;
  }

  /**
   * Subtrahiert einen Vektor von diesem hinzu und gibt einen neuen zurück. Diese
   * Methode ändert diesen Vektor nicht.
   * @param  v Vektor
   * @return Neuer Vektor (Differenz)
   */
  public final Vektor newSub(final Vektor v) {
    return new Vektor(x - v.x, y - v.y);
  }
  
  /**
   * Mutliplikation des Vektors mit einem Skalar.
   * @param  s Skalar
   */
  public final void mult(final double s) {
    x *= s;
    y *= s;
  }
  
  /**
   * Skalarprodukt dieses Vektors und eines anderen.
   * @param  v Vektor
   * @return Skalarprodukt
   */
  public final double skalarprodukt(final Vektor v) {
    return ( (x * v.x) + (y * v.y) );
  }

  /**
   * @return Länge dieses Vektors
   */
  public final double laenge() {
    return Math.sqrt( (x * x) + (y * y) );
  }
  
  /**
   * Gibt den Winkel zwischen zwei Vektoren in Radians zurück.
   * Achtung: die Reihenfolge der Vektoren ist relevant!
   * Deswegen kann der Rückgabewert positiv oder negativ sein.
   * Er liegt dann zwischen + und - Pi.
   * Wenn von dir ausgehend der andere
   * Vektor im Uhrzeigersinn liegt, ist er positiv, ansonsten negativ.
   * @param v zweiter Vektor
   * @return Winkel in Radians
   */
  public final double winkel(final Vektor v) {
    // Clamping matters because rounding can push the cosine slightly outside −1..1, where
    // Math.acos returns NaN.
    double ret = skalarprodukt(v) / (laenge() * v.laenge());
    if(ret > 1) {
      ret = 1;
    }
    if(ret < -1) {
      ret = -1;
    }
    ret = Math.acos(ret);
    // The z part of the cross product decides the sign. Example: this (1,0) and v (0,1) give dot
    // 0, so acos yields π/2; kreuzZ = 1 > 0, so the result is −π/2.
    double kreuzZ = (x * v.y) - (y * v.x);
    if(kreuzZ > 0) {
      ret *= -1;
    }
    return ret;
  }
  
  /**
   * Setzt die Länge dieses Vektors.
   * @param  laenge Länge
   */
  public final void setLaenge(final double laenge) {
    double aktlaenge = laenge();
    
    // Example: (3,4) has length 5, and setLaenge(10) uses factor 2, giving (6,8). Direction is
    // kept, and a negative length flips it.
    final double faktor = laenge / aktlaenge;
    x *= faktor;
    y *= faktor;
  }
  
  /**
   * Tauscht x- und y-Komponente.
   */
  public final void swap() {
    double a = x;
    x = y;
    y = a;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {
    // Produces text such as "[1.5, 2.0]".
    return "[" + x + ", " + y + "]";
  }
  
}
