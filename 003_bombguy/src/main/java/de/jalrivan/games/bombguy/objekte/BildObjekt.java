/*
 * Base for drawables that show one image: the constructor stores position and size through
 * StaticObjekt, then loads the image from the bilder package on the classpath. paintMe scales the
 * image into the stored rectangle.
 */
package de.jalrivan.games.bombguy.objekte;

import de.jalrivan.games.bombguy.system.Bombguy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;

/**
 * Zeichnet ein Bild an festgelegte Koordinaten auf dem Spielfeld
 */
public abstract class BildObjekt extends StaticObjekt {

	/**
	 * Bild, das gezeichnet werden soll
	 */
	private Image textur;
	
	/**
	 * Lädt das Bild, welches gezeichnet werden soll
	 * @param dateiname Dateiname im Bilder-Verzeichnis
	 */
	public void ladeBild(String dateiname){
		// Toolkit.getImage returns at once and loads the pixels lazily, so early paints may draw
		// nothing yet.
		textur = Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource("de/jalrivan/games/bombguy/bilder/" + dateiname));
	}
	
	/**
	 * @param linksoben Linker oberer Punkt des Bildes
	 * @param width Breite des Bildes
	 * @param height Höhe des Bildes
	 * @param texturdatei Dateiname des Bildes
	 */
	public BildObjekt(Vektor linksoben, int width, int height, String texturdatei){
		super(linksoben, width, height);
		ladeBild(texturdatei);
	}
	
	/*
	 * (non-Javadoc)
	 * @see de.jalrivan.games.bombguy.objekte.StaticObjekt#paintMe(java.awt.Graphics)
	 */
	@Override
	public void paintMe(Graphics g) {
		//Anti-Aliasing einschalten
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// If textur is null, a log line is written on every paint call instead of drawing.
		if(textur != null)
			g2.drawImage(textur, (int)linksoben.getX(), (int)linksoben.getY(), width, height, null);
		else{
			Bombguy.getKommunikator().log("Bildobjekt konnte nicht geladen werden");
		}
	}
	
}
