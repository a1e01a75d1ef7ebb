/*
 * Undoes one row added by AddFieldListener, reaching the FieldListDialog through that listener.
 * The field leaves the dialog's list, its panel leaves the data panel, and the row count drops,
 * which frees a slot under the 25-row cap.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class RemoveRowListener implements ActionListener {
	final NumberTextField tpFormattedTextField;
	final JPanel rowPanel;
	final AddFieldListener addFieldListener;
	
	RemoveRowListener(final AddFieldListener addFieldListener,final NumberTextField tpFormattedTextField, final JPanel rowPanel){
		this.addFieldListener = addFieldListener;
		this.tpFormattedTextField = tpFormattedTextField;
		this.rowPanel = rowPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		this.addFieldListener.fieldListDialog.tpFormattedTextFields.remove(tpFormattedTextField);
		this.addFieldListener.fieldListDialog.dataPanel.remove(rowPanel);
	    // Each instance belongs to a single row, and a second click on the same button lowers the
	    // count again even though nothing more is removed.
	    this.addFieldListener.fieldListDialog.numFields--;
	    this.addFieldListener.fieldListDialog.dataPanel.revalidate();
	    this.addFieldListener.fieldListDialog.dataPanel.repaint();
	}
}
