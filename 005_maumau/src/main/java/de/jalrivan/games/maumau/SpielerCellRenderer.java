package de.jalrivan.games.maumau;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SpielerCellRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object> {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); //Grundeinstellungen übernehmen
		if ( ((SpielerClient) value).getIstDran() ) {    //Wenn dieser Spieler aktuell dran ist
				comp.setForeground(Color.RED); 			  //Hebt den Spieler Rot hervor
		}else{
				comp.setForeground(Color.BLACK); 		  //Alle anderen Liste einträge schwarz
		}
		return comp;	
	}
}
