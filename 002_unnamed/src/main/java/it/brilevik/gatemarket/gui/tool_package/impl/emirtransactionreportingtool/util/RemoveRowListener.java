package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Remove handler bound to one row created by AddFieldListener; it undoes each step of that add.
 */
class RemoveRowListener implements ActionListener {
	final NumberTextField tpFormattedTextField;
	final JPanel rowPanel;
	final AddFieldListener this$1;
	
	RemoveRowListener(final AddFieldListener this$1,final NumberTextField tpFormattedTextField, final JPanel rowPanel){
		this.this$1 = this$1;
		this.tpFormattedTextField = tpFormattedTextField;
		this.rowPanel = rowPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		this.this$1.this$0.tpFormattedTextFields.remove(tpFormattedTextField);
		this.this$1.this$0.dataPanel.remove(rowPanel);
	    // Keeps numFields equal to the row count so the add limit stays correct.
	    this.this$1.this$0.numFields--;
	    this.this$1.this$0.dataPanel.revalidate();
	    this.this$1.this$0.dataPanel.repaint();
	}
}
