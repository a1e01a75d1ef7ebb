/*
 * Right-click handling for the basket table: the press makes sure the clicked row is selected and
 * refreshes the frame's enablings, and the release refreshes them again, closes open editors and
 * shows the frame's popup at the pointer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BasketPopupMouseListener extends MouseAdapter {
		
	final BasketFrame basketFrame;
	
	BasketPopupMouseListener(BasketFrame  basketFrameRef) {
		super();
		basketFrame = basketFrameRef;
	}

	public void mousePressed (MouseEvent me) {
		
		int rowView = ((GTable)me.getSource()).rowAtPoint(me.getPoint());
		int colView = ((GTable)me.getSource()).columnAtPoint(me.getPoint());

		if (me.getButton() == MouseEvent.BUTTON3) {
			/*
			 * Tool abilitati oppure no a seconda della riga
			 */
			boolean selectionRequired = true;
			basketFrame.table.getRowController().convertRowViewToRowKey(rowView);
			int[] selRows = basketFrame.table.getSelectedRows();
			if (selRows != null) {
				selectionRequired = true;
				// A right-click on a row already in the selection keeps the whole selection, so a
				// multi-row popup action still covers every selected row.
				for (int tmpViewRow : selRows) {
					if (rowView == tmpViewRow) {
						selectionRequired = false;
						break;
					}
				}
			} 
			
			/*
			 * Devo eseguire nuova selezione
			 */
			if (selectionRequired) {
				basketFrame.table.getSelectionModel().setSelectionInterval(rowView, rowView);
				selRows = basketFrame.table.getSelectedRows();
			}
			
			basketFrame.chkEnablings();
			
			if (basketFrame.table.getSelectedRows().length < 2)  {
				// rowView is -1 for a click below the last row; with fewer than two rows selected
				// the method then stops without forcing a selection.
				if (rowView == -1) {
					return;
				}

				basketFrame.table.getSelectionModel().setSelectionInterval(rowView, rowView);
			}
        } 
	}
		
	public void mouseReleased(MouseEvent me) { 
		if (me.getButton() == MouseEvent.BUTTON3) {
			
			basketFrame.chkEnablings();
			basketFrame.closeEditors();
			basketFrame.popup.show((GTable)me.getSource(), me.getX(), me.getY());
		}
	}
	

}
