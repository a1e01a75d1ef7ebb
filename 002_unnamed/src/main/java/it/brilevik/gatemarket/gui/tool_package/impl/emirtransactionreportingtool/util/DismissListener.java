package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the dialog without notifying any listener.
 */
class DismissListener implements ActionListener {
	final FieldListDialog this$0;
	
	DismissListener(final FieldListDialog _pthis){
		this$0 = _pthis;
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
	    this$0.dispose();
		
	}
	
}
