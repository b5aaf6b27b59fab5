/*
 * Holds what the client side knows of one player: ID, name, a card count that is set from outside
 * rather than counted from a hand, and a turn flag that SpielerCellRenderer reads to paint the
 * list entry red.
 */
package de.jalrivan.games.maumau;

public class SpielerClient {

	private int id;
	private String name;
	private int kartenanzahl;
	/**
	 * Starts false; only setIstDran changes it.
	 */
	private boolean istDran = false;
	
	public SpielerClient(int id, String name, int kartenanzahl)
	{
		this.id = id;
		this.name = name;
		this.kartenanzahl = kartenanzahl;
	}
	
	public int getID()
	{
		return this.id;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public int getKartenanzahl()
	{
		return this.kartenanzahl;
	}
	
	public void setKartenanzahl(int kartenanzahl)
	{
		this.kartenanzahl = kartenanzahl;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public boolean getIstDran()
	{
		return this.istDran;
	}
	
	public void setIstDran(boolean dran)
	{
		this.istDran = dran;
	}
	
	/**
	 * Gives the list text, e.g. "Anna (5 Karten)".
	 */
	@Override
	public String toString()
	{
		return name + " (" + kartenanzahl + " Karten)";
	}
}
