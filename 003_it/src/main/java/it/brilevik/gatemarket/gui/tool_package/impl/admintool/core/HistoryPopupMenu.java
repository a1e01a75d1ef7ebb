package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Popup menu of the history navigator's back and forward buttons. It shows at most
 * MAX_VISIBLE_ITEMS of its items from firstItemIndex on, with an arrow item above and below
 * that scrolls the list while the pointer rests on it.
 */
class HistoryPopupMenu extends JPopupMenu {

	static final int MAX_VISIBLE_ITEMS = 10;

	/** Delay between two scroll steps while the pointer is over an arrow, in milliseconds. */
	private static final int SCROLL_DELAY = 150;

	int firstItemIndex = 0;

	private final List items = new ArrayList();

	private final ArrowMenuItem upItem;

	private final ArrowMenuItem downItem;

	HistoryPopupMenu() {
		super();
		upItem = createArrow("Table.ascendingSortIcon", -1);
		downItem = createArrow("Table.descendingSortIcon", 1);
	}

	private ArrowMenuItem createArrow(String iconKey, int increment) {
		ArrowMenuItem item = new ArrowMenuItem(UIManager.getIcon(iconKey));
		Timer timer = new Timer(SCROLL_DELAY, new IndexStepAction(this, increment));
		item.putClientProperty("ScrollableJPopupMenu.timer", timer);
		item.addMouseListener(new ScrollTimerMouseListener());
		return item;
	}

	/**
	 * Adds an item at the end of the history list and shows it if it falls in the visible page.
	 */
	public void addMenuItem(JMenuItem item) {
		items.add(item);
		firstItemIndex = 0;
		refresh();
	}

	/**
	 * Lays out the visible page again after the items or firstItemIndex changed.
	 */
	public void refresh() {
		int maxFirst = Math.max(0, items.size() - MAX_VISIBLE_ITEMS);
		firstItemIndex = Math.max(0, Math.min(firstItemIndex, maxFirst));
		removeAll();
		boolean scrolling = items.size() > MAX_VISIBLE_ITEMS;
		if (scrolling) {
			upItem.setEnabled(firstItemIndex > 0);
			add(upItem);
		}
		int last = Math.min(items.size(), firstItemIndex + MAX_VISIBLE_ITEMS);
		for (int i = firstItemIndex; i < last; i++) {
			add((JMenuItem) items.get(i));
		}
		if (scrolling) {
			downItem.setEnabled(last < items.size());
			add(downItem);
		}
		if (!upItem.isEnabled()) ((Timer) upItem.getClientProperty("ScrollableJPopupMenu.timer")).stop();
		if (!downItem.isEnabled()) ((Timer) downItem.getClientProperty("ScrollableJPopupMenu.timer")).stop();
		pack();
		revalidate();
		repaint();
	}

	/**
	 * Number of history items held, visible or not.
	 */
	public int getMenuComponentCount() {
		return items.size();
	}

	public java.awt.Component getMenuComponent(int index) {
		return (java.awt.Component) items.get(index);
	}

	/**
	 * Removes a history item; the arrows are not history items.
	 */
	public void removeMenuComponent(java.awt.Component c) {
		items.remove(c);
		refresh();
	}
}
