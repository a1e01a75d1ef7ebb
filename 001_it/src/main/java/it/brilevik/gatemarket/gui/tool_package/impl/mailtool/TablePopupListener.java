/*
 * Mouse handler for the mail table: a double click runs the details action, and a popup trigger
 * shows the panel's popup menu at the pointer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupListener extends MouseAdapter {
	
	final MailPanel panel;
	
	TablePopupListener(MailPanel previous){
		panel = previous;
	}
	
	
	/**
	 * The cell under the pointer, recorded on every press and used by showPopup.
	 */
	private int rowSel;
	private int colSel;
	
	@Override
	public void mouseReleased(MouseEvent ev){
		// The popup trigger is checked on press, release and click because platforms differ in
		// which mouse event carries it.
		if (ev.isPopupTrigger()){
			showPopup(ev);
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent ev){
		if (ev.isPopupTrigger()){
			showPopup(ev);
			return;
		}
		if (ev.getClickCount()==2){
			panel.onDetailsAction();
		}
	}
	
	@Override
	public void mousePressed(MouseEvent ev){
		GTable table = (GTable)ev.getSource();
		rowSel = table.rowAtPoint(ev.getPoint());
		colSel = table.columnAtPoint(ev.getPoint());
		
		if (ev.isPopupTrigger())
			showPopup(ev);
	}
	
	private void showPopup(MouseEvent ev){
		GTable table = (GTable)ev.getSource();
		// A popup over an unselected cell first selects just that cell, so the menu acts on what
		// was clicked; a popup inside the selection keeps it.
		if (!table.isCellSelected(rowSel, colSel)){
			table.getSelectionModel().setSelectionInterval(rowSel, rowSel);
			table.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
		}
		
		panel.popup.show(table, ev.getX(), ev.getY());
	}

}
