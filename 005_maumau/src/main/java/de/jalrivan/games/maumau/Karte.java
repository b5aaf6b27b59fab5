/*
 * Holds a card's value and suit and, when built from the card sheet, its own picture cut from a
 * grid of 13 columns by 4 rows.
 */
package de.jalrivan.games.maumau;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * 
 * Diese Klasse ist für das ausschneiden aus der Imageclass verantwortlich.
 * 
 */
public class Karte {
	private int wert;
	private String blatt;
	private BufferedImage karte;
	
	/**
	 * Konstruktor
	 * 
	 */
	public Karte() {
	}
	/**
	 * Konstruktor der den Wert und das Blatt speichert
	 * 
	 * @param wert
	 * @param blatt
	 */
	public Karte(int wert, String blatt) {
		this.wert = wert;
		this.blatt = blatt;
	}
	/**
	 * Konstruktor der ein Subimage aus dem übergebenen Image erstellt
	 * 
	 * @param wert
	 * @param blatt
	 * @param imgCards
	 * @param x
	 * @param y
	 */
	public Karte(int wert, String blatt, BufferedImage imgCards, int x, int y) {
		this.wert = wert;
		this.blatt = blatt;
		// Each cell is width/13 by height/4: for a 1300x400 sheet, x=2 and y=1 give the 100x100
		// tile starting at (200,100). Integer division drops leftover pixels at the right and
		// bottom edges.
		karte = imgCards.getSubimage(imgCards.getWidth()/13 * x,
							imgCards.getHeight()/4 * y,
							imgCards.getWidth()/13,
							imgCards.getHeight()/4);

	}
	/**
	 * Methode dient dem zeichnen einer Karte
	 * 
	 * @param g
	 * @param x
	 * @param y
	 */
	public void paintMe(Graphics g,int x, int y){
		// Cards built without the sheet have no picture, so karte is null for them.
		g.drawImage(karte, x, y, null);
	}
	/**
	 * 
	 * @return Getterfunktion für Blatt
	 */
	public String getBlatt(){
		return blatt;
	}
	/**
	 * 
	 * @return Getterfunktion für Wert
	 */
	public int getWert(){
		return wert;
	}
	/**
	 * Setzt übergebenes Blatt
	 * 
	 * @param blatt
	 */
	public void setBlatt(String blatt){
		this.blatt = blatt;
	}
	/**
	 * Setzt übergebenen Wert
	 * 
	 * @param wert
	 */
	public void setWert(int wert){
		this.wert = wert;
	}
	/**
	 * Methode zur String-ausgabe
	 */
	@Override
	public String toString(){
		return blatt+" "+wert;
	}
}
