/*
 * Action listener that clears the selection of the split table it was built with whenever an
 * action event fires.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionAction implements ActionListener {
	
	final SplitTable splitTable;
	
   ClearSelectionAction(SplitTable table){
	   splitTable = table;
	}
	
   public void actionPerformed(ActionEvent e){
	   splitTable.clearSelection();
	}
}
