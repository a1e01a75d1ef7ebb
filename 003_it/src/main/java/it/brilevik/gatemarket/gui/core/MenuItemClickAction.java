/*
 * Action that presses a menu item with doClick, so invoking it fires the item's own action
 * listeners as a user click would.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class MenuItemClickAction extends AbstractAction {
    final JMenuItem menuItem;
    final OptionListenerToolFrame optionFrame;

	MenuItemClickAction(OptionListenerToolFrame optionFrame, JMenuItem menuItem) { super(); this.optionFrame=optionFrame; this.menuItem=menuItem; }
	public void actionPerformed(ActionEvent e) { menuItem.doClick(); }
}
