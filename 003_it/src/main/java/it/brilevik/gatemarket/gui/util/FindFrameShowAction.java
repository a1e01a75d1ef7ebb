/*
 * Shows the find frame when its action fires, leaving an already visible frame untouched.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindFrameShowAction implements ActionListener {

	final FindFrame frame;

	FindFrameShowAction(FindFrame frameValue){
		frame = frameValue;
	}

	public void actionPerformed(ActionEvent event){
		if (!frame.isVisible()){
			frame.setVisible(true);
		}
	}
}
