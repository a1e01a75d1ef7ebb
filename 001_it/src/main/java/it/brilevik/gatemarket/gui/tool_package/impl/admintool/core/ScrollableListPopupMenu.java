/*
 * A popup that shows its menu items as rows of a scrolling JList inside a 100 by 100 pane, rather
 * than as menu children. The add and remove methods edit the list model instead of the popup.
 * Clicking a row hides the popup and then fires that row's item.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

class ScrollableListPopupMenu extends JPopupMenu {

	JList list = new JList(new DefaultListModel());

	final HistoryNavigator navigationBar;

	public ScrollableListPopupMenu(final HistoryNavigator navigationBar) {
		super();

		this.navigationBar = navigationBar;

		// The renderer returns the stored item itself as the cell, so the model must hold only
		// Components, and in practice JMenuItems.
		this.list.setCellRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(final JList l, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {
				return (Component) value;
			}
		});
		this.list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				final int i = ScrollableListPopupMenu.this.list.locationToIndex(e.getPoint());
				// locationToIndex returns the nearest row even for a click below the last one. The
				// bounds check ensures the click really falls inside that row.
				if (i >= 0 && ScrollableListPopupMenu.this.list.getCellBounds(i, i).contains(e.getPoint())) {
					// The popup is hidden first so it is already gone when the item's action runs.
					// doClick(0) fires the click without holding the press.
					ScrollableListPopupMenu.this.setVisible(false);
					((JMenuItem) ScrollableListPopupMenu.this.list.getModel().getElementAt(i)).doClick(0);
				}
			}
		});

		final JScrollPane sp = new JScrollPane(this.list);
		sp.setPreferredSize(new Dimension(100, 100));
		super.add(sp);
	}

	/**
	 * Items go into the list model only and never become children of the popup, which holds
	 * nothing but the scroll pane.
	 */
	@Override
	public JMenuItem add(final JMenuItem item) {
		((DefaultListModel) this.list.getModel()).addElement(item);

		return item;
	}

	/**
	 * Only the list model is changed, so removing a component that is not in the list, such as the
	 * scroll pane, has no effect.
	 */
	@Override
	public void remove(final Component comp) {
		((DefaultListModel) this.list.getModel()).removeElement(comp);
	}
}
