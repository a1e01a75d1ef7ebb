/*
 * Gives a button a 2-pixel line border in the look-and-feel's Button.focus color when it gains
 * focus, and removes the border when focus leaves. Each event source is cast to AbstractButton, so
 * the listener must only be registered on buttons.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.UIManager;

class ButtonFocusBorderListener implements FocusListener {
	
	final TradeReportToolFrame parent;
	ButtonFocusBorderListener (TradeReportToolFrame parent) {
		this.parent = parent;
	}
	@Override
	public void focusGained(FocusEvent e) {
		// The color is looked up on each focus gain, so a look-and-feel change takes effect on the
		// next focus.
		Color color = UIManager.getColor("Button.focus");
		((AbstractButton) e.getSource()).setBorder(BorderFactory.createLineBorder(color, 2));
	}
	@Override
	public void focusLost(FocusEvent e) {
		((AbstractButton) e.getSource()).setBorder(null);
	}
}
