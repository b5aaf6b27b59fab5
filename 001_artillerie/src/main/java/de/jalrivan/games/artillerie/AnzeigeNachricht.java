/*
 * Holds a text shown on screen with a remaining lifetime in ticks; the owner calls dec once per
 * tick and drops the message once tot reports that the lifetime has reached zero.
 */
package de.jalrivan.games.artillerie;

public class AnzeigeNachricht {
    private int    lebensdauer;
    private String inhalt;

    /**
     * Konstruktor
     *
     * @param lebensdauer
     */
    AnzeigeNachricht(int lebensdauer, String inhalt) {
        super();
        this.lebensdauer = lebensdauer;
        this.inhalt = inhalt;
    }

    public boolean tot() {
        return lebensdauer <= 0;
    }

    public void dec() {
        if (lebensdauer > 0)
            lebensdauer--;
    }

    @Override
    public String toString() {
        return inhalt;
    }

}
