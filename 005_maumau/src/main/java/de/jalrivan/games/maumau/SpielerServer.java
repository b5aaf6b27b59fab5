/*
 * Keeps the server's real hand of one player; Server adds and removes cards here, and the card
 * count it sends to everyone is simply the hand size.
 */
package de.jalrivan.games.maumau;

import java.util.ArrayList;

public class SpielerServer {

	private ArrayList<Karte> karten;
	private int id;
	private String name;
	
	public SpielerServer(int id, String name)
	{
		this.karten = new ArrayList<Karte>();
		this.id = id;
		this.name = name;
	}
	
	public void addKarte(Karte k)
	{
		this.karten.add(k);
	}
	
	/**
	 * Matches on Blatt and Wert, not on object identity, and removes only the first such card; if
	 * none matches, the hand stays unchanged.
	 */
	public void removeKarte(Karte k)
	{
		int p = -1;
		int index = 0;
		for(Karte buffer : karten)
		{
			if(buffer.getBlatt().equals(k.getBlatt()))
			{
				if(buffer.getWert() == k.getWert())
				{
					p = index;
					break;
				}
			}
			index++;
		}
		
		if(p != -1) //Wenn es gefunden wurde, dann löscht er die entsprechend richtige Karte
		{
			karten.remove(p);	
		}		
	}
	
	public int getKartenAnzahl()
	{
		return this.karten.size();
	}

	public int getID() {
		return id;
	}
	
	public String getName() {
		return name;
	}
}
