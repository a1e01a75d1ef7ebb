/*
 * Adds three quick-filter entries to the table popup: filter the clicked column, remove every
 * quick filter, and remove the clicked column's filter, each with its own listener built on this
 * controller. updateForColumn records the column and enables each item from the table's filter
 * state, and setMenuItemVisible shows or hides all three together. The three icons are loaded once
 * per class and shared.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.util.ResourceLoader;
import unnamed.TextSettings;

public class HeaderFilterPopupController extends AbstractPopupController {

	/**
	 * Column the popup was last opened on; the check for Remove Current Quick Filter compares the
	 * filter map's keys against it.
	 */
	protected String column;

	protected static ImageIcon filterIcon;

	protected static ImageIcon removeAllIcon;

	protected static ImageIcon removeCurrentIcon;

	protected JMenuItem menuItem;

	protected ActionListener actionListener;
	static {
		ImageIcon finalImageIcon = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/filter.png"));
		Image img = finalImageIcon.getImage();
		Image shadowImg = img.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		filterIcon = new ImageIcon(shadowImg);

		ImageIcon rai = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/funnels_delete.png"));
		Image sh2 = rai.getImage().getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		removeAllIcon = new ImageIcon(sh2);

		ImageIcon rci = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/funnel_delete.png"));
		Image sh3 = rci.getImage().getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		removeCurrentIcon = new ImageIcon(sh3);
	}

	public HeaderFilterPopupController(ColumnType popupManager, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(popupManager, table, containerSettings, textSettings);
		menuItem = new JMenuItem("Quick Filter", filterIcon);
		menuItem.setToolTipText("Quick Filter");
		actionListener = new HeaderFilterActionListener(this);
		addActionListener(actionListener);

		// The two remove items register their listeners directly, since addActionListener only
		// targets the main item.
		removeAllItem = new JMenuItem("Remove All Quick Filters", removeAllIcon);
		removeAllItem.setToolTipText("Remove All Quick Filters");
		removeAllListener = new ClearFiltersListener(this);
		removeAllItem.addActionListener(removeAllListener);

		removeCurrentItem = new JMenuItem("Remove Current Quick Filter", removeCurrentIcon);
		removeCurrentItem.setToolTipText("Remove Current Quick Filter");
		removeCurrentListener = new ClearSelectedFilterListener(this);
		removeCurrentItem.addActionListener(removeCurrentListener);
	}

	@Override
	public void addMenuItems(List l) {
		l.add(menuItem);
		l.add(removeAllItem);
		l.add(removeCurrentItem);
	}

	@Override
	public void updateForColumn(String colName, MouseEvent me) {
		this.column = colName;
		// Quick Filter is enabled only when the table reports the column as filterable.
		menuItem.setEnabled(table.isFilterable(colName));
		final Map quickFilters = table.getQuickFilters();
		// True when the table holds at least one quick filter; a null map counts as none.
		final boolean multipleFilters = quickFilters != null && !quickFilters.isEmpty();
		removeAllItem.setEnabled(multipleFilters);
		// Example: with filters keyed only by "Price", opening on "Qty" enables Remove All but not
		// Remove Current, while opening on "Price" enables both.
		removeCurrentItem.setEnabled(multipleFilters && quickFilters.containsKey(this.column));
	}

	@Override
	public void setColumnOption(String colName, boolean selected) {
	}

	@Override
	public void setMenuItemVisible(String colName, boolean vis) {
		menuItem.setVisible(vis);
		removeAllItem.setVisible(vis);
		removeCurrentItem.setVisible(vis);
	}

	@Override
	public Set getSelection(boolean[] multiSelect) {
		return null;

	}

	@Override
	public void addActionListener(ActionListener actionListener) {
		menuItem.addActionListener(actionListener);
	}

	@Override
	public boolean removeListener(ActionListener actionListener) {
		// Checks and removes on the main item only; the listeners of the two remove items are
		// detached in releaseListeners.
		ActionListener[] listeners = this.menuItem.getListeners(ActionListener.class);
		boolean contains = false;
		for (ActionListener listener : listeners) {
			if (listener == actionListener) {
				contains = true;
				break;
			}
		}
		menuItem.removeActionListener(actionListener);
		return contains;
	}

	private JMenuItem removeAllItem;

	private ActionListener removeAllListener;

	private JMenuItem removeCurrentItem;

	private ActionListener removeCurrentListener;

	@Override
	public void releaseListeners() {
		removeListener(actionListener);
		actionListener = null;
		// All three listeners are detached and nulled, but the menu items stay, so they can still
		// be listed and shown without calling this controller's listeners.
		removeAllItem.removeActionListener(removeAllListener);
		removeAllListener = null;
		removeCurrentItem.removeActionListener(removeCurrentListener);
		removeCurrentListener = null;
	}

	@Override
	public boolean isHidden() {
		return true;
	}
}
