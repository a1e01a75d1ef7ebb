/*
 * Supplies the sort items of a table column's popup menu: ascending, descending and
 * remove-all-sorts. The icons are loaded once in a static block, and the tooltips are static
 * fields filled from the first TextSettings any instance receives. setSelected records which
 * columns are sortable; updateForColumn reads the table's sorted columns and their orders so that
 * an item whose order is already active for the clicked column turns into a stop item. Change
 * listeners go both to the superclass and to a local list used by notifySortChanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableChangeListener;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class SortMenu extends AbstractMenuEntry {
	protected Set sortableColumns;

    /**
     * These byte values are compared with the Byte entries of table.getSortOrders() in
     * updateForColumn, and SortOrderItem switches on them to pick icons.
     */
    protected static final byte ORDER_NONE = 0;
    protected static final byte ORDER_ASCENDING = 1;
    protected static final byte ORDER_DESCENDING = 2;

	protected String currentColumn;
	protected String label;

	protected static ImageIcon ascendingIcon;
	protected static ImageIcon removeAllIcon;
	protected static ImageIcon descendingIcon;
	protected static ImageIcon stopAscendingIcon;

	protected SortOrderItem ascendingItem;
	protected SortOrderItem descendingItem;
	protected ActionListener sortListener;

	static String ascendingTooltip = null;
	static String descendingTooltip = null;
	static String defaultTooltip = null;
	static ImageIcon stopDescendingIcon;

	private List listeners;

	static {
		ImageIcon tempIcon = new ImageIcon(ResourceLoader
				.getResource("res/24x24/shadow/stop_sort_ascending.png"));
		// Each icon is rescaled to 24x24; hint 1 is Image.SCALE_DEFAULT.
		Image tempImage = tempIcon.getImage().getScaledInstance(24, 24, 1);
		stopAscendingIcon = new ImageIcon(tempImage);
		tempIcon = new ImageIcon(ResourceLoader
				.getResource("res/24x24/shadow/stop_sort_descending.png"));
		tempImage = tempIcon.getImage().getScaledInstance(24, 24, 1);
		stopDescendingIcon = new ImageIcon(tempImage);
		tempIcon = new ImageIcon(ResourceLoader
				.getResource("res/24x24/shadow/sort_descending.png"));
		tempImage = tempIcon.getImage().getScaledInstance(24, 24, 1);
		descendingIcon = new ImageIcon(tempImage);
		tempIcon = new ImageIcon(ResourceLoader
				.getResource("res/24x24/shadow/sort_ascending.png"));
		tempImage = tempIcon.getImage().getScaledInstance(24, 24, 1);
		ascendingIcon = new ImageIcon(tempImage);
		tempIcon = new ImageIcon(ResourceLoader
				.getResource("res/24x24/shadow/removeAllSorts.png"));
		tempImage = tempIcon.getImage().getScaledInstance(24, 24, 1);
		removeAllIcon = new ImageIcon(tempImage);
	}

	public SortMenu(TableMenuHost tableMenuHost, TableView tableView,
			ContainerSettings containerSettings, TextSettings textSettings) {
		super(tableMenuHost, tableView, containerSettings, textSettings);

		// Tooltips are shared by all instances and set only while null, so later menus keep the
		// text of the first TextSettings passed in.
		if (ascendingTooltip == null) {
			ascendingTooltip = textSettings.getSortText() + " "
					+ textSettings.getAscendingText();
		}

		if (descendingTooltip == null) {
			descendingTooltip = textSettings.getSortText() + " "
					+ textSettings.getDescendingText();
		}

		if (defaultTooltip == null) {
			defaultTooltip = textSettings.getStopSortText();
		}

		// The items are built after the tooltips, because SortOrderItem.setOrder reads those
		// static tooltips as its text during construction.
		ascendingItem = new SortOrderItem(this, ascendingIcon, ORDER_ASCENDING);
		descendingItem = new SortOrderItem(this, descendingIcon,
				ORDER_DESCENDING);

		// Remove all sort
		removeAllItem = new JMenuItem("Remove All Sorts", removeAllIcon);
		// Stays disabled until updateForColumn finds at least one sorted column.
		removeAllItem.setEnabled(false);
		removeAllListener = new RemoveSortsListener(this);
		removeAllItem.addActionListener(removeAllListener);

		sortListener = new SortItemListener(this);

		// Needs both items to exist, since the same listener is attached to each.
		addActionListener(sortListener);

		this.sortableColumns = new HashSet();
		this.listeners = new ArrayList();
	}

	private ActionListener removeAllListener;
    JMenuItem removeAllItem;

	@Override
	public void fillMenuItems(List items) {
		items.add(ascendingItem);
		items.add(descendingItem);
		items.add(removeAllItem);
	}

	@Override
	public void updateForColumn(String columnName, MouseEvent me) {
		boolean containsColumns = !this.sortableColumns.isEmpty();
		ascendingItem.setVisible(containsColumns);
		descendingItem.setEnabled(containsColumns);

		// if the column is not sortable return
		if (!this.sortableColumns.contains(columnName)) {
			// A column not in sortableColumns disables both items and leaves currentColumn and
			// removeAllItem as they were.
			ascendingItem.setEnabled(false);
			descendingItem.setEnabled(false);
			return;
		}

		currentColumn = columnName;

		// getSortedColumns and getSortOrders are read as parallel lists: the order for a column is
		// taken at that column's index.
		List sortedColumnsXX = table.getSortedColumns();
		// Enable sorting menu
		removeAllItem.setEnabled((sortedColumnsXX != null) &&
					(sortedColumnsXX.size() > 0));
		if (sortedColumnsXX == null || !sortedColumnsXX.contains(columnName)) {
			ascendingItem.setOrder(ORDER_ASCENDING);
			descendingItem.setOrder(ORDER_DESCENDING);
			ascendingItem.setEnabled(true);
			descendingItem.setEnabled(true);
		} else {
			Byte statusByte = (Byte) table.getSortOrders().get(
					sortedColumnsXX.indexOf(columnName));
			// Worked case: a column sorted ascending makes the ascending item a stop item
			// (ORDER_NONE) and keeps descending offered; a descending sort does the reverse. An
			// unknown byte leaves both items' orders as they were.
			switch (statusByte.byteValue()) {
			case ORDER_NONE:
				ascendingItem.setOrder(ORDER_ASCENDING);
				descendingItem.setOrder(ORDER_DESCENDING);
				break;
			case ORDER_ASCENDING:
				ascendingItem.setOrder(ORDER_NONE);
				descendingItem.setOrder(ORDER_DESCENDING);
				break;
			case ORDER_DESCENDING:
				ascendingItem.setOrder(ORDER_ASCENDING);
				descendingItem.setOrder(ORDER_NONE);
				break;
			default:
            }
			ascendingItem.setEnabled(true);
			descendingItem.setEnabled(true);
        }
    }

	@Override
	public void setSelected(String columnName, boolean isSortable) {
		if (isSortable) {
			sortableColumns.add(columnName);
		} else {
			sortableColumns.remove(columnName);
		}
	}

	@Override
	public void setItemState(String property, boolean enabled) {
		ascendingItem.setVisible(enabled);
		descendingItem.setVisible(enabled);
	}

	/**
	 * Callers must pass an array of length at least one; the returned set is the live field, so
	 * changes to it change which columns count as sortable.
	 */
	@Override
	public Set getSelected(boolean[] sorted) {
        sorted[0] = true;
		return this.sortableColumns;
	}

	@Override
	public void addActionListener(ActionListener listener) {
		ascendingItem.addActionListener(listener);
		descendingItem.addActionListener(listener);
	}

	/**
	 * A listener counts as found if either item held it, and removal is tried on both items
	 * regardless.
	 */
	@Override
	public boolean removeListener(ActionListener listener) {
		ActionListener[] localListeners = ascendingItem
				.getListeners(ActionListener.class);
		boolean found = false;
		for (ActionListener actionListener : localListeners) {
			if (actionListener == listener) {
				found = true;
				break;
			}
		}
		if (!found) {
			localListeners = descendingItem.getListeners(ActionListener.class);
			for (ActionListener actionListener : localListeners) {
				if (actionListener == listener) {
					found = true;
					break;
				}
			}
		}
		ascendingItem.removeActionListener(listener);
		descendingItem.removeActionListener(listener);
		return found;
	}

	@Override
	public void destroy() {
		// Each part is nulled after release, so a second destroy call finds nothing left to do.
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}

		if (sortListener != null) {
			removeListener(sortListener);
			sortListener = null;
		}

		if (removeAllItem != null) {
			if (removeAllListener != null) {
				removeAllItem.removeActionListener(removeAllListener);
			}
			removeAllListener = null;
			removeAllItem = null;
		}
	}

	protected void notifySortChanged(Object obj) {
		// Passes "Sort" and obj to g on each listener added through addChangeListener, in the
		// order they were added.
		for (int i = 0; i < listeners.size(); i++) {
			TableChangeListener listener = (TableChangeListener) listeners.get(i);
			listener.g("Sort", obj);
		}

	}

	@Override
	public void addChangeListener(String name, TableChangeListener listener) {
		super.addChangeListener(name, listener);
		this.listeners.add(listener);
	}

	@Override
	public void removeChangeListener(String name, TableChangeListener listener) {
		super.removeChangeListener(name, listener);
		this.listeners.remove(listener);
	}

	@Override
	public boolean supportsSorting() {
		return true;
	}
}
