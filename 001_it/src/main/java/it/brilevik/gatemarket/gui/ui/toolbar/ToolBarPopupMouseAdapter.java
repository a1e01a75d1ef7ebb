/*
 * Opens the panel's toolbar popup at the mouse position when a press, release or click is the
 * platform's popup trigger and at least one toolbar has been added.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the toolbar popup menu on the platform's popup trigger.
 */
class ToolBarPopupMouseAdapter extends MouseAdapter{
	final ToolBarPanel panel;

	ToolBarPopupMouseAdapter(ToolBarPanel toolBarPanel) {
		super();
		panel = toolBarPanel;
	}

	/**
	 * All three mouse events are checked because platforms differ in which one reports
	 * isPopupTrigger.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() && !panel.toolBarList.isEmpty()) {                    
			panel.showPopup(e);
		}
	}
	
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger() && !panel.toolBarList.isEmpty()) {                    
			panel.showPopup(e);
		}
	}
	
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger() && !panel.toolBarList.isEmpty()) {                    
			panel.showPopup(e);
		}
	}
}
