/*
 * Base for objects placed on grid cells. It keeps the cell coordinates and a destructible flag
 * apart from the inherited pixel rectangle. The constructor starts with pixel point (0,0) and size
 * 0x0, and only Spielfeld.setObject(WeltObjekt) fills both from the cell, so an unplaced object
 * paints at zero size.
 */
package de.jalrivan.games.bombguy.objekte;

/**
 * Spielobjekte im Spielfeld, welches in Koordinaten eingeteilt ist
 * @see BildObjekt 
 * @see Spielfeld
 */

public abstract class WeltObjekt extends BildObjekt {

	/**
	 * Boolean, ob der Gegenstand zerstörbar ist
	 */
	private boolean zerstoerbar;


	/**
	 * Spielfeldkoordinaten, entspricht nicht der Pixelzahl
	 */
	private Vektor spielfeldKoordinaten;


	/**
	 * Konstruktor
	 * @param texturdatei Dateiname der Grafik
	 * @param spielfeldkoord Spielfeldkoordinaten (Nummer des Spielfeldfeldes)
	 * @param zerstoerbar Ist das Objekt explodierbar
	 */
	public WeltObjekt(String texturdatei, Vektor spielfeldkoord, boolean zerstoerbar) {
		super(new Vektor(), 0, 0, texturdatei);
		this.zerstoerbar = zerstoerbar;
		// Stored by reference. setSpielfeldKoordinaten only swaps the cell; the pixel position
		// follows only after another setObject call.
		this.spielfeldKoordinaten = spielfeldkoord;
	}

	/**
	 * Liefert die Spielfeldkoordinaten als Vektor
	 * @return Vektor
	 */
	public Vektor getSpielfeldKoordinaten() {
		return spielfeldKoordinaten;
	}


	/**
	 * Setzt die Spielfeldkoordinaten als Vektor
	 * @param spielfeldKoordinaten Vektor
	 */
	public void setSpielfeldKoordinaten(Vektor spielfeldKoordinaten) {
		this.spielfeldKoordinaten = spielfeldKoordinaten;
	}


	/**
	 * Ist dieses Objekt explodierbar?
	 * @return Ist das Objekt zerstoerbar
	 */
	public boolean isZerstoerbar() {
		return zerstoerbar;
	}


	/**
	 * Kann dieses Objekt explodiert werden?
	 * @param zerstoerbar Boolean
	 */
	public void setZerstoerbar(boolean zerstoerbar) {
		this.zerstoerbar = zerstoerbar;
	}

}
