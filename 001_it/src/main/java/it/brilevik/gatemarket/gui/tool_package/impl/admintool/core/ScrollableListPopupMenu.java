package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Popup menu whose items go into a scrolling list, fixed at 100 by 100 pixels.
 */
class ScrollableListPopupMenu extends JPopupMenu {

	JList list = new JList();

	final HistoryNavigator navigationBar;

	public ScrollableListPopupMenu(final HistoryNavigator navigationBar) {
		super();

		this.navigationBar = navigationBar;

		final JScrollPane sp = new JScrollPane(this.list);
		sp.setPreferredSize(new Dimension(100, 100));
		super.add(sp);
	}

	/**
	 * Items are placed in the list, not in the popup itself.
	 */
	@Override
	public JMenuItem add(final JMenuItem item) {
		this.list.add(item);

		return item;
	}

	@Override
	public void remove(final Component comp) {
		this.list.remove(comp);
	}
}
