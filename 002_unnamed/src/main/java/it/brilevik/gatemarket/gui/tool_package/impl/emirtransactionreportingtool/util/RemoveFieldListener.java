package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Removes one number row from the dialog and keeps numFields in step with the list.
 */
class RemoveFieldListener implements ActionListener {
	final NumberTextField textField;
	final JPanel rowPanel;
	final FieldListDialog this$0;
	
	RemoveFieldListener(final FieldListDialog _pthis, NumberTextField textField, JPanel rowPanel){
		this$0 = _pthis;
		this.textField = textField;
		this.rowPanel = rowPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0){

		this$0.tpFormattedTextFields.remove(textField);
		this$0.dataPanel.remove(rowPanel);
	    // Lowering the count frees a slot under the 25-row cap in AddFieldListener.
	    this$0.numFields--;
	    // Revalidate and repaint are needed after removal, otherwise the removed row stays on
	    // screen.
	    this$0.dataPanel.revalidate();
	    this$0.dataPanel.repaint();
	}
}
