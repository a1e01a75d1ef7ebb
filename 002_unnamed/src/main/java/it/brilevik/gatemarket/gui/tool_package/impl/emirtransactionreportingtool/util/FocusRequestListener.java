/*
 * Gives keyboard focus to a clicked PopupTextField. It casts the event source, so it must only be
 * registered on PopupTextField components.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusRequestListener extends MouseAdapter {
    final PopupTextField component;

    FocusRequestListener(PopupTextField component) {
        super();
        this.component = component;
    }
		@Override
		public void mouseClicked(MouseEvent e) {
			((PopupTextField)e.getSource()).requestFocusInWindow();
		} 
}
