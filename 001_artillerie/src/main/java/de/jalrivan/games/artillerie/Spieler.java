/*
 * Holds one participant's state: an angle that fixes its place on a circle, an aim offset, a shot
 * strength, a score, active and ready flags and per-opponent kill counts. Colour, ID and name come
 * from the wrapped ISpieler. The player starts off-screen until setWinkel places it.
 * getSchussVektor and zeichne both aim along winkel minus schusswinkel, so the drawn barrel
 * matches the direction of the shot.
 */
package de.jalrivan.games.artillerie;

import de.jalrivan.core.Netzwerk.ISpieler;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

public class Spieler {

    private static int groesse = 20;
    private String statName = null;
    private int punkte = 0;
    ISpieler spielerframew;
    private int winkel = 0;
    /**
     * Starts off-screen until setWinkel sets a real position.
     */
    Vektor position = new Vektor(-100, -100);
    private int schusswinkel = 0;
    private int kraft = 25;
    private boolean aktiv = true;
    private boolean bereit = true;
    private Map<Spieler, Integer> getroffen = new HashMap<Spieler, Integer>();
    public int getGroesse() {
        return groesse;
    }

    public Spieler(ISpieler spielerframew) {
        this.spielerframew = spielerframew;
    }

    public Color getFarbe() {
        return this.spielerframew.getFarbe();

    }

    public int getID() {
        return this.spielerframew.getID();
    }

    /**
     * Places the player on a circle of the given diameter, shifted right by 80. For example,
     * winkel 0 and diameter 400 give sin 0 and cos 1, so the position is (0+200+80, 200+200) =
     * (280, 400).
     */
    public void setWinkel(int winkel, int kreisdurchmesser) {
        this.winkel = winkel;

        double sw = Math.sin(Math.toRadians(winkel));
        double cw = Math.cos(Math.toRadians(winkel));
        int posx = (int) (sw * kreisdurchmesser / 2.0 + (kreisdurchmesser / 2)) + 80;
        int posy = (int) (cw * kreisdurchmesser / 2.0 + (kreisdurchmesser / 2));
        this.position = new Vektor(posx, posy);
    }

    public Vektor getSchussVektor() {
        // Speed scales with kraft: kraft 25 gives 20 × 0.25 = 5, negated to -5. With winkel 0 and
        // schusswinkel 0 the shot is (0, -5), pointing up from the bottom of the circle.
        double mult = Spieler.groesse * (this.kraft / 100.);
        mult *= -1;
        double aktwinkel = Math.toRadians(this.winkel - this.schusswinkel);
        double x = Math.sin(aktwinkel) * mult;
        double y = Math.cos(aktwinkel) * mult;

        return new Vektor(x, y);
    }

    public void setKraft(int kraft) {
        this.kraft = kraft;
    }

    /**
     * Steps the aim by one degree and keeps it within -90 to 90; setSchusswinkel does no such
     * clamping.
     */
    public int aendereSchusswinkel(boolean rechts) {
        if (rechts) {
            if (this.schusswinkel < 90) {
                this.schusswinkel++;
            }
        } else if (this.schusswinkel > -90) {
            this.schusswinkel--;
        }
        return this.schusswinkel;
    }

    public void setSchusswinkel(int schusswinkel) {
        this.schusswinkel = schusswinkel;
    }

    /**
     * Steps the strength by one and keeps it within 1 to 100; setKraft does no clamping.
     */
    public int aendereKraft(boolean mehr) {
        if (mehr) {
            if (this.kraft < 100) {
                this.kraft++;
            }
        } else if (this.kraft > 1) {
            this.kraft--;
        }
        return this.kraft;
    }

    /**
     * Called on the shooter with the player that was hit. Hitting yourself costs a point, while
     * any other hit earns one and is counted per victim. In both cases the victim is deactivated.
     */
    public void getroffen(Spieler anderer) {
        if (anderer == this) {
            this.punkte--;
        } else {
            this.punkte++;
            Integer anzahl = getroffen.get(anderer);
            if (anzahl==null)anzahl=0;
            getroffen.put(anderer,++anzahl);
        }
        anderer.setzeAktiv(false);
    }
    public int getAnzahlKilled(Spieler anderer) {
        Integer anz = this.getroffen.get(anderer);
        if (anz ==null)
            anz=0;
        return anz;
    }
    public int getPunkte() {
        return this.punkte;
    }

    @Override
    public String toString() {
        return this.spielerframew.getName();
    }

    public Vektor positionAlsVektor() {
        return this.position;

    }

    public void setzeAktiv(boolean aktiv) {
        this.aktiv = aktiv;
        // Changing the active flag always clears bereit, even when the player is being
        // reactivated.
        this.bereit = false;
    }

    public boolean getAktiv() {
        return this.aktiv;
    }

    public void zeichne(Graphics g) {
        if (this.aktiv) {
            g.setColor(spielerframew.getFarbe());
            //Rohr
            double rl = 20 + 10 * this.kraft / 100.;
            double zeichenwinkel = Math.toRadians(this.winkel - this.schusswinkel);
            double rohrx = position.getX() - Math.sin(zeichenwinkel) * rl;
            double rohry = position.getY() - Math.cos(zeichenwinkel) * rl;
            g.drawLine((int) this.position.getX(), (int) this.position.getY(), (int) rohrx, (int) rohry);

            //Kreis

            g.fillOval((int) (this.position.getX()) - Spieler.groesse/2, 
                       (int) (this.position.getY()) - Spieler.groesse/2, Spieler.groesse, Spieler.groesse);
            g.setColor(Color.WHITE);
            g.drawOval((int) (this.position.getX()) - Spieler.groesse/2-1, 
                       (int) (this.position.getY()) - Spieler.groesse/2-1, Spieler.groesse+1, Spieler.groesse+1);
            
            // A ready player gets an extra ring in its own colour, 5 pixels outside the body.
            if (this.bereit) {
                g.setColor(spielerframew.getFarbe());
                g.drawOval((int) (this.position.getX())  - Spieler.groesse/2-5, 
                           (int) (this.position.getY())  - Spieler.groesse/2-5,
                            Spieler.groesse+10,
                            Spieler.groesse+10);
            }
            g.setColor(Color.BLACK);
            g.drawString(this.spielerframew.getName(), (int) this.position.getX(), (int) this.position.getY());
            g.drawString(""+this.punkte, (int) this.position.getX(), ((int) this.position.getY()) + 15);
        }
    }

    public int getKraft() {
        return this.kraft;
    }

    public int getSchussWinkel() {
        return this.schusswinkel;
    }
    
    public int getWinkel() {
        return winkel;
    }

    public void setBereit(boolean bereit) {
        this.bereit = bereit;
    }

    public boolean getBereit() {
        return this.bereit;
    }

    /**
     * Computed once and cached: characters are cut from the end until the name fits maxbreite or
     * only one is left. Later calls ignore g and maxbreite.
     */
    public String getKurzName(Graphics g, int maxbreite) {
        if (statName == null) {
            statName = ""+this.spielerframew.getName();
            while (statName.length()>1 && g.getFontMetrics().stringWidth(statName)>maxbreite) {
                statName = statName.substring(0,statName.length()-1);
            }
        }
        return statName;
    }

}
