/*
 * Puts a TransferSelectionPanel in a dialog. The constructor builds the panel only if the
 * inherited field is still null after the superclass constructor, then adds and packs it. setItems
 * resizes to 750 by 400 and loads rows, and applyState forwards each result to the panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

/**
 * A wrapper for the TransferSelectionPanel to allow it to run as a stand alone
 * dialog
 * 
 */

public class MultipleSelectionDialog5 extends BaseDialog {
	
	public MultipleSelectionDialog5 (Frame parent, String title, boolean modal, ToolWindow aTool) {
		super (parent, title, modal);
		
		if (multipleSelectionDialogPanel == null) {
			multipleSelectionDialogPanel = new TransferSelectionPanel(aTool, this);
		}

		getContentPane().add(multipleSelectionDialogPanel);
		pack();

	}

	public void setItems(List items) {
		setSize(new Dimension(750, 400));
		((TransferSelectionPanel)multipleSelectionDialogPanel).loadSelectedRows(items);
	}

	public void applyState(boolean state, String series, int qty) {
		multipleSelectionDialogPanel.addResult(state, series, qty);
	}

}
