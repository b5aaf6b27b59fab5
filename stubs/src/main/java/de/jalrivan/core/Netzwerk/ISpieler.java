/*
 * Stands in for the platform (not part of the games): a player as the platform hands it to a plug-in.
 */
package de.jalrivan.core.Netzwerk;

import java.awt.Color;

public interface ISpieler {
    int getID();

    String getName();

    Color getFarbe();
}
