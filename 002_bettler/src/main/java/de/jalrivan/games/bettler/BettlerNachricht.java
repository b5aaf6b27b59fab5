/*
 * Holds the single-letter keys that mark the message type in the string maps handled by
 * BSpieler.neueNachricht, plus the K and E entries of a play message.
 */
package de.jalrivan.games.bettler;

public class BettlerNachricht {
	public final static String KOMMBETTLERKARTEN = "K";
	public final static String KOMMBETTLERSPIELER = "S";
	public final static String KOMMBETTLERRUNDE = "R";
	public final static String KOMMBETTLERAUSTEILEN = "A";
	public final static String KOMMBETTLERTIMEOUT = "T";
	public final static String KOMMBETTLERKEINEKARTEN = "E";
	public final static String KOMMBETTLERKARTENSERVER = "Y";
	public final static String KOMMBETTLERTITEL = "D";
	public final static String KOMMBETTLERSPIELENDE = "B";
}
