/*
 * Mutable two-dimensional vector with double components. Methods without a prefix change this
 * object in place, while newAdd and newSub return a new Vektor and leave both operands untouched.
 * Anyone sharing one instance therefore sees every in-place change. winkel and setLaenge build on
 * skalarprodukt and laenge.
 */
package de.jalrivan.games.artillerie;

// Klasse zum berechnen von Vektoren

public class Vektor {
        private double x;
	private double y;
        public final double getX() {
            return this.x;
        }
        public final double getY() {
            return this.y;
        }

        public final void setX(double xp) {
            x = xp;
        }
        public final void setY(double yp) {
            y = yp;
        }
        public final void setX(int xp) {
            x = xp;
        }
        public final void setY(int yp) {
            y = yp;
        }

        Vektor() {
            this(0., 0.);
        }

        Vektor(double xp, double yp) {
            this.x = xp;
            this.y = yp;
        }
        Vektor(int xp, int yp) {
            this.x = xp;
            this.y = yp;
        }

        Vektor(Vektor v) {
            this.x = v.x;
            this.y = v.y;
        }

        public final void set(double xp, double yp) {
            this.x = xp;
            this.y = yp;
        }

        public final void set(Vektor vektor) {
            this.x = vektor.x;
            this.y = vektor.y;
        }

        public final void add(Vektor v) {
            this.x += v.x;
            this.y += v.y;
        }

        public final Vektor newAdd(Vektor v) {
            return new Vektor(this.x + v.x, this.y + v.y);
        }

        public final void sub(Vektor v) {
            this.x -= v.x;
            this.y -= v.y;
        }

        public final Vektor newSub(Vektor v) {
            return new Vektor(this.x - v.x, this.y - v.y);
        }

        public final void mult(double s) {
            this.x *= s;
            this.y *= s;
        }

        public final double skalarprodukt(Vektor v) {
            return (this.x * v.x + this.y * v.y);
        }

        public final double laenge() {
            return Math.sqrt(this.x * this.x + this.y * this.y);
        }

        /**
         * Signed angle in radians between this vector and v. acos of the normalised dot product
         * gives the size of the angle, and the sign of the cross product's z component sets its
         * direction. For example, (1,0) and (0,1) give acos(0) = π/2, and since the cross product
         * is 1 > 0 the result is -π/2.
         */
        public final double winkel(Vektor v) {
            double ret = skalarprodukt(v) / (this.laenge() * v.laenge());
            // Rounding can push the normalised dot product slightly beyond 1 or -1, where acos
            // would return NaN.
            if (ret > 1.) {
                ret = 1.; //Deal with rundungsfehler
            }
            if (ret < -1.) {
                ret = -1.;
            }
            ret = Math.acos(ret);
            double kreuzZ = x * v.y - y * v.x;
            if (kreuzZ > 0) {
                ret *= -1;
            }
            return ret;
        }

        /**
         * Scales both components by the same factor, so the direction is kept. For example, (3,4)
         * has length 5, and setLaenge(10) multiplies by 2 to give (6,8).
         */
        public final void setLaenge(double laenge) {
            double aktlaenge = laenge();
            double faktor = laenge / aktlaenge;
            this.x *= faktor;
            this.y *= faktor;
        }

        /**
         * Swaps x and y, which mirrors the vector across the line y = x.
         */
        public final void swap() {
            double a = this.x;
            this.x = this.y;
            this.y = a;
        }

        @Override
        public final String toString() {
            return "["+this.x+", "+this.y+"]";
        }
}
