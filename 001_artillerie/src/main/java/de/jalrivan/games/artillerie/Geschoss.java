/*
 * Models one projectile that moves by its velocity on each bewege call, bends under gravity and
 * tests overlap against a player. The constructor steps the shot forward with gravity off until it
 * no longer overlaps its own shooter, and only then turns gravity on. The position and direction
 * Vektor objects passed in are kept and changed in place.
 */
package de.jalrivan.games.artillerie;

import java.awt.Color;
import java.awt.Graphics;

public class Geschoss {
    /**
     * Shot diameter in pixels; integer division gives a half size of 1 for both collision and
     * drawing.
     */
    private static int groesse = 3;
    private Vektor position = null;
    private Vektor richtung = null;
    private Spieler spieler;
    boolean schwerkraft=false;
    
    Geschoss(Vektor position, Vektor richtung, Spieler spieler) {
        this.position = position;
        this.richtung = richtung;
        this.spieler = spieler;
        while (this.kollidiertMit(spieler)) {
            this.bewege();
        }
        this.schwerkraft = true;
    }
   
    public void bewege() {
        this.position.add(this.richtung);
        if (this.schwerkraft) {
            // Gravity adds a vector of length 0.05 pointing from Artillerie.getMitte() toward the
            // shot, so the path bends away from that point.
            Vektor diff = this.position.newSub(Artillerie.getMitte());
            diff.setLaenge(0.05);
            this.richtung.add(diff);
        }
    }
    
    public void zeichne(Graphics g) {
        g.setColor(this.spieler.getFarbe());
        g.fillOval((int) this.position.getX()-groesse/2, (int) this.position.getY()-groesse/2, groesse, groesse);
        g.setColor(Color.BLACK);
        // The black outline is one pixel wider than the fill: diameter 4, offset by 2 instead of
        // 1.
        g.drawOval((int) this.position.getX()-(groesse+1)/2, (int) this.position.getY()-(groesse+1)/2, groesse+1, groesse+1);
    }
    
    
    /**
     * Axis-aligned box test using integer half sizes, 10 for a player and 1 for the shot; an
     * inactive player never collides.
     */
    public boolean kollidiertMit(Spieler s) {
        Vektor sp = s.positionAlsVektor();
        int sg = s.getGroesse() / 2;
        int gr = Geschoss.groesse / 2;
        return (s.getAktiv() &&
                sp.getX()-sg <= this.position.getX() + gr &&
                sp.getX()+sg >= this.position.getX() - gr &&
                sp.getY()-sg <= this.position.getY() + gr &&
                sp.getY()+sg >= this.position.getY() - gr);
        
    }
    
    public double entfernungZumMittelpunkt() {
        return this.position.newSub(Artillerie.getMitte()).laenge();
    }
    
    public Spieler getSpieler() {
        return spieler;
    }
    
    
}
