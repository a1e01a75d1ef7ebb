/*
 * Opens the class detail frame for the class selected in the frame's combo model, through the tool
 * held by the frame's moniStatic, passing the frame itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInstanceActionListener implements ActionListener {

	final StgyMonitorToolFrame frame;

	ShowInstanceActionListener( StgyMonitorToolFrame f ) {
		frame = f;
	}

	public void actionPerformed( ActionEvent ev ) {
		frame.moniStatic.getTool().openClassDetailFrame(
			(StgyClass )frame.classSelectModel.getSelectedItem(), 0, -1, -1, false, null, frame);
	}

}
