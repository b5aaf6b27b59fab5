/*
 * A thread that starts itself on construction counts down from 16 to 0, one second per step, and
 * reports each remaining count to the game management; an interrupt ends the countdown through the
 * catch block.
 */
package de.jalrivan.games.bettler;

/**
 * Behandelt die Zeit für einen durchgeführten Zug im Server.
 *
 */
public class BTimeOut extends Thread {
	private ISpielverwaltung is = null;
	
	/**
	 * Konstruktor
	 * 
	 * @param is Spielverwaltung
	 */
	public BTimeOut(ISpielverwaltung is) {
		this.is = is;
		start();
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		try {
			for (int i = 16; i >= 0; i--) {
				sleep(1000);
				is.timeoutNachricht(""+i);
			}
		}
		catch (Exception e) {
			interrupt();
		}
	}
}
