/*
 * Adapts the MauMau game to the IPlugin interface. init builds either a Server, which is a Client
 * subtype, for the hosting side or a plain Client, and returns its panel; external events are
 * forwarded to that object. init must run before any event arrives, since spieler is null until
 * then, and start and spielerVerlaesstSpiel act only on the host.
 */
package de.jalrivan.games.maumau;

import de.jalrivan.core.Netzwerk.ISpieler;
import de.jalrivan.core.Plugins.IKommunikator;
import de.jalrivan.core.Plugins.IPlugin;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class GamePlugin implements IPlugin{
	private boolean server;
	private Client spieler = null;
	
	public Object getSpielObjekt() {
		return this;
	}

	public void empfangeExternesEvent(Map<String, String> event) {
		spieler.empfangeNachricht(event);
	}

	public void empfangeKeyEvent(KeyEvent e) {
	}

	public void empfangeMouseEvent(MouseEvent e) {
	}

	public JPanel init(boolean boolServer, IKommunikator k,
			List<ISpieler> spielerliste, ISpieler thisSpieler) {
		server = boolServer;
		if(server){
			spieler = new Server(k,spielerliste,thisSpieler.getID());
			return spieler.getSpielflaeche();
		}else{
			spieler = new Client(k,thisSpieler.getID());
			return spieler.getSpielflaeche();
		}
	}
	public void start(){
		if(server && spieler instanceof Server)
			((Server)spieler).spielSteuerung();
	}
	
	public void spielerVerlaesstSpiel(ISpieler spieler) {
		if(server && this.spieler instanceof Server)
			((Server)this.spieler).spielerVerlaesstSpiel(spieler.getID());		
	}
}
