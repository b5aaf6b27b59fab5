/*
 * A mutable 2D vector of doubles. Most operations change this object in place, while newAdd,
 * newSub and clone return new objects. StaticObjekt uses it for pixel positions and WeltObjekt for
 * grid cells, so shared references see every in-place change.
 */
package de.jalrivan.games.bombguy.objekte;

/**
 * Die Klasse 'Vektor' ist eine Umsetzung der Vektorstruktur in Java, sie bietet
 * die wichtigen Mittel um mit Vektoren umzugehen: Länge berechnen,
 * Addition/Subtraktion, Multiplikation mit einem Skalar und Skalarprodukt.
 * Die meisten Berechnungen verändern die Werte des Vektors direkt, statt neue
 * Vektor-Objekte zu erzeugen; für neue Objekte gibt es z. B. 'vektor.newAdd(a)'.
 * 
 * Es handelt sich um einen 2D-Vektor.
 */
public class Vektor {
	private double x, y;

	public final double getX() {
		return this.x;
	}

	public final double getY() {
		return this.y;
	}

	public final void setX(double xp) {
		this.x = xp;
	}

	public final void setY(double yp) {
		this.y = yp;
	}

	/**
	 * The int value is stored as a double; this behaves the same as the double version.
	 */
	public final void setX(int xp) {
		this.x = xp;
	}

	public final void setY(int yp) {
		this.y = yp;
	}

	/***********************************************************************************************
	 * KONSTRUKTOREN
	 **********************************************************************************************/

	public Vektor() {
		this(0.0, 0.0);
	}

	public Vektor(double xp, double yp) {
		this.x = xp;
		this.y = yp;
	}

	public Vektor(int xp, int yp) {
		this.x = xp;
		this.y = yp;
	}

	/**
	 * Copy constructor; it reads the other vector's fields directly, so a null argument throws.
	 */
	public Vektor(Vektor v) {
		this.x = v.x;
		this.y = v.y;
	}

	/***********************************************************************************************
	 * Basisfunktionen
	 **********************************************************************************************/

	/**
	 * Setzt direkt X/Y des Vektors neu
	 */
	public final void set(double xp, double yp) {
		this.x = xp;
		this.y = yp;
	}

	/**
	 * Setzt X/Y des Vektors neu, die Werte werden aus dem übergebenen
	 * Vektor übernommen.
	 */
	public final void set(Vektor vektor) {
		this.x = vektor.x;
		this.y = vektor.y;
	}

	/**
	 * Der aufrufende Vektor wird um X/Y des als Parameter
	 * mitgegebenen Vektors verändert.
	 */
	public final void add(Vektor v) {
		this.x = this.x + v.x;
		this.y = this.y + v.y;
	}

	/**
	 * Es wird ein neuer Vektor zurückgegeben, dieser hat die SUMMEN-Werte von X/Y
	 * aus dem addierten Vektor.
	 */
	public final Vektor newAdd(Vektor v) {
		return new Vektor(this.x + v.x, this.y + v.y);
	}

	/**
	 * X/Y des übergebenen Vektors werden vom aufrufenden Vektor abgezogen,
	 * der aufrufende Vektor wird dabei verändert.
	 */
	public final void sub(Vektor v) {
		this.x = this.x - v.x;
		this.y = this.y - v.y;
	}

	/**
	 * Es wird ein neuer Vektor zurückgegeben, dieser hat die SUBTRAHIERTEN-Werte X
	 * /Y aus dem abgezogenen Vektor.
	 */
	public final Vektor newSub(Vektor v) {
		return new Vektor(this.x - v.x, this.y - v.y);
	}

	/**
	 * Multiplikation mit Skalar
	 */
	public final void mult(double s) {
		this.x = this.x * s;
		this.y = this.y * s;
	}

	public final double skalarprodukt(Vektor v) {
		return (this.x * v.x + this.y * v.y);
	}

	/**
	 * 2D Längenberechnung
	 */
	public final double laenge() {
		return Math.sqrt(this.x * this.x + this.y * this.y);
	}

	/**
	 * Gibt im Bogenmaß den Winkel zwischen aktuellem Vektor und v zurück
	 */
	public final double winkel(Vektor v) {
		// Cosine of the angle, from the dot product over the product of the lengths; a zero-length
		// vector makes it NaN.
		double ret = this.skalarprodukt(v) / (this.laenge() * v.laenge());
		// Clamping catches rounding just beyond ±1, which would make Math.acos return NaN.
		if (ret > 1)
			ret = 1;
		if (ret < -1)
			ret = -1;
		ret = Math.acos(ret);

		// Darauf achten, dass links/rechts stimmen
		double kreuzZ = this.x * v.y - this.y * v.x;
		// The z of the cross product picks the side. Example: this=(1,0), v=(0,1) gives
		// acos(0)=π/2 and kreuzZ=1, so the result is -π/2. Overall results lie between -π and π.
		if (kreuzZ > 0)
			ret *= -1;
		return ret;
	}

	/**
	 * Setzt die Länge des Vektors auf den angegebenen Wert.
	 */
	public final void setLaenge(double laenge) {
		double aktlaenge = this.laenge();
		// Example: (3,4) has length 5, and setLaenge(10) gives factor 2 and (6,8). Length 0 gives
		// an infinite factor and NaN coordinates; a negative target flips the direction.
		double faktor = (laenge / aktlaenge);
		this.x *= faktor;
		this.y *= faktor;
	}

	/**
	 * Vertauscht X und Y
	 */
	public final void swap() {
		double a;
		a = this.x;
		this.x = this.y;
		this.y = a;
	}

	/**
	 * Gibt den String für den Vektor aus
	 */
	public final String toString() {
		return "[" + this.x + ", " + this.y + "]";
	}
	
	public Vektor clone(){
		return new Vektor(this.x, this.y);
	}
	
	public boolean equals(Vektor obj) {
		// Exact double comparison. This overloads Object.equals rather than overriding it, and
		// hashCode stays the identity hash.
		return (this.x == obj.getX() && this.y == obj.getY()); 
	}
	
	public boolean equals(int x, int y) {
		return (this.x == x && this.y == y);
	}
	
	public int hashCode() {
		return super.hashCode();
	}
}
