/*
 * Holds a grid of 32 columns by 24 rows, indexed as [y][x], and paints it. Placing an object
 * resizes it to one 20-pixel cell and moves its pixel position to that cell, so the grid maps onto
 * a 640x480 area. Placing overwrites whatever was in the cell.
 */
package de.jalrivan.games.bombguy.objekte;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Enthält das grafische Spielfeld
 * @see StaticObjekt
 * @see WeltObjekt 
 */

public class Spielfeld {

	/**
	 * Highest valid index: x runs 0..31 and y runs 0..23; any other value throws
	 * ArrayIndexOutOfBoundsException at the array access.
	 */
	public static final int XMAX = 32-1; //ab 0
	public static final int YMAX = 24-1; //ab 0
	public static final int GRIDGROESSE = 20;
	
	private StaticObjekt[][] feldArray = new StaticObjekt[24][32];
	
	/**
	 * Es wird nur das leere Spielfeld initialisiert
	 */
	public Spielfeld(){

	}
	
	/**
	 * Setzt ein StaticObjekt an die angegebenen Rasterkoordinaten
	 * @param obj StaticObjekte
	 * @param x X-Koord
	 * @param y Y-Koord
	 */
	public synchronized void setObject(StaticObjekt obj, int x, int y){
		obj.setHeight(GRIDGROESSE);
		obj.setWidth(GRIDGROESSE);
		
		// Example: cell (5,3) gives pixel (100,60), written into the object's own Vektor.
		obj.setLinksOben(x * GRIDGROESSE, y * GRIDGROESSE);
		
		feldArray[y][x] = obj;
	}
	
	/**
	 * Setzt Objekte im Spielfeldformat
	 * @param weltobj Weltobjekt
	 */
	public synchronized void setObject(WeltObjekt weltobj){
		weltobj.setHeight(GRIDGROESSE);
		weltobj.setWidth(GRIDGROESSE);
		
		// Grid coordinates are doubles cut to int, so 5.7 lands in cell 5; the resize and move
		// happen before the object is stored.
		weltobj.setLinksOben( (int)weltobj.getSpielfeldKoordinaten().getX() * GRIDGROESSE, (int)weltobj.getSpielfeldKoordinaten().getY() * GRIDGROESSE);
		
		feldArray[(int)weltobj.getSpielfeldKoordinaten().getY()][(int)weltobj.getSpielfeldKoordinaten().getX()] = weltobj;
	}
	
	/**
	 * Entfernt alle Objekte vom Spielfeld
	 */
	public void leereFeld(){
		for(int y = 0; y < feldArray.length; y++)
			for(int x = 0; x < feldArray[y].length; x++)
				feldArray[y][x] = null;
	}
	
	/**
	 * Entfernt das Objekt an den Koordinaten
	 * @param x
	 * @param y
	 */
	public void entferneObject(int x, int y){
		feldArray[y][x] = null;
	}
	
	/**
	 * Zeichnet alle Objekte des Spielfeldes
	 * @param g
	 */
	public void paintMe(Graphics g){
		//Anti-Aliasing einschalten
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Rows are painted top to bottom, each left to right, so later cells draw over earlier
		// ones where they overlap.
		for(int y = 0; y < feldArray.length; y++)
			for(int x = 0; x < feldArray[y].length; x++)
				if(feldArray[y][x] != null)
					feldArray[y][x].paintMe(g2);
	}
	
	
}
