/*
 * Mouse listener placed on the arrow button of a DropDownButtonUI that keeps the shared inside
 * flag current and switches rollover and border painting on entry and exit. On exit it keeps both
 * buttons highlighted while the popup is showing, so the open menu still looks attached to its
 * button.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RolloverMouseListener extends MouseAdapter {
	final DropDownButtonUI buttonUI;
    
	RolloverMouseListener(DropDownButtonUI downButtonUI) {
		super();
		this.buttonUI = downButtonUI;
	}

    @Override
    public void mouseEntered(MouseEvent mouseevent) {
        buttonUI.inside = true;
        buttonUI.mainButton.getModel().setRollover(true);
        // Borders are drawn only on enabled buttons.
        buttonUI.arrowButton.setBorderPainted(buttonUI.arrowButton.isEnabled());
        buttonUI.mainButton.setBorderPainted(buttonUI.mainButton.isEnabled());
    }

    @Override
    public void mouseExited(MouseEvent mouseevent) {
        buttonUI.inside = false;
        if(buttonUI.popupShowing) {
            buttonUI.mainButton.getModel().setRollover(true);
            buttonUI.arrowButton.getModel().setRollover(true);
            buttonUI.arrowButton.setBorderPainted(buttonUI.arrowButton.isEnabled());
            buttonUI.mainButton.setBorderPainted(buttonUI.mainButton.isEnabled());
        } else {
            // With no popup open, all highlighting is cleared as soon as the pointer leaves.
            buttonUI.mainButton.getModel().setRollover(false);
            buttonUI.arrowButton.setBorderPainted(false);
            buttonUI.mainButton.setBorderPainted(false);
        }
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        buttonUI.mainButton.getModel().setRollover(true);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
    }
}
