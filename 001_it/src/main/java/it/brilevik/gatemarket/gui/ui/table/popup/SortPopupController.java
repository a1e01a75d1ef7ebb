/*
 * Supplies the sort entries of a column popup menu: an ascending item, a descending item and a
 * remove-all item. setColumnOption marks which columns may be sorted. updateForColumn, given the
 * column under the mouse, enables the items and sets each item's order from the table's current
 * sort state, so the item for the active direction offers to clear it. Clicks go to listeners
 * built in the constructor. User settings listeners are kept both in the superclass and in a local
 * list that notifyOk walks.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.util.ResourceLoader;
import unnamed.TextSettings;

/**
 * A popup controller that handles a sorting operation on a given
 * table column.
 */
public class SortPopupController extends AbstractPopupController
{
	/**
	 * A collection containing the selected columns for sort operations
	 */
	protected Set selectedColumns;

	/**
	 * These sort states are compared with the Byte values from table.getSortingStatus and passed
	 * to SortOrderMenuItem.setOrder, where SORT_NONE selects the clear icon and tooltip.
	 */
	protected static final byte SORT_NONE = 0;

	protected static final byte SORT_ASCENDING = 1;

	protected static final byte SORT_DESCENDING = 2;

	/**
	 * The last enabled column for which updateForColumn prepared the items.
	 */
	protected String selectedColumn;

	protected String lastColumn;

	protected static ImageIcon ascendingIcon;

	protected static ImageIcon removeAllIcon;

	protected static ImageIcon descendingIcon;

	protected static ImageIcon clearAscendingIcon;

	protected SortOrderMenuItem ascendingItem;

	protected SortOrderMenuItem descendingItem;

	protected ActionListener menuListener;
	
	/**
	 * The three tooltips are static and shared by all instances; the first constructor fills them
	 * from its own TextSettings, and later instances reuse them.
	 */
	static String ascendingTooltip = null;

	static String descendingTooltip = null;

	static String clearTooltip = null;

	/**
	 * Loads the five sort icons once per class load, scaling each 24x24 resource to 18x18.
	 */
	static
	{
		Image image;
		image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/stop_sort_ascending.png"))
				.getImage()
				.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		clearAscendingIcon = new ImageIcon(image);

		image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/stop_sort_descending.png"))
				.getImage()
				.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		clearDescendingIcon = new ImageIcon(image);

		image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/sort_descending.png"))
				.getImage()
				.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		descendingIcon = new ImageIcon(image);

		image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/sort_ascending.png"))
				.getImage()
				.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		ascendingIcon = new ImageIcon(image);
		image = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/removeAllSorts.png"))
		.getImage()
		.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		removeAllIcon = new ImageIcon(image);
	}

	/**
	 * Assigned by the static block above. Because it is declared without an initializer, nothing
	 * resets that value after the block runs.
	 */
	static ImageIcon clearDescendingIcon;
	
	/**
	 * Creates a new instance of this popup controller
	 * 
	 * @param type
	 *            The ColumnType handyman
	 * @param table
	 *            The TableContext handyman
	 * @param contSetts
	 *            The ContainerSettings handyman
	 * @param textSetts
	 *            The TextSettings handyman
	 */
	public SortPopupController(ColumnType type, TableContext table, ContainerSettings contSetts,
			TextSettings textSetts)
	{
		super(type, table, contSetts, textSetts);
		
		if(ascendingTooltip == null)
			ascendingTooltip = textSetts.getSortTabsTitle() + " " + textSetts.getSortTabsAscending();

		if(descendingTooltip == null)
			descendingTooltip = textSetts.getSortTabsTitle() + " " + textSetts.getSortTabsDescending();

		if(clearTooltip == null)
			clearTooltip = textSetts.getRemoveSort();
		
		
		// Each item's constructor calls setOrder, which sets the icon and tooltip for its initial
		// order.
		ascendingItem = new SortOrderMenuItem(this, ascendingIcon, SORT_ASCENDING);
		descendingItem = new SortOrderMenuItem(this, descendingIcon, SORT_DESCENDING);		
		removeAllItem = new JMenuItem("Remove All Sorts", removeAllIcon);
		removeAllListener = new RemoveAllSortsListener(this);
		removeAllItem.addActionListener(removeAllListener);

		// Attached to both sort items through addActionListener; releaseListeners detaches it
		// again with removeListener.
		menuListener = new SortChangeListener(this);
		addActionListener(menuListener);
		selectedColumns = new HashSet();

		userListeners = new ArrayList();
		
	}

	@Override
	public void addMenuItems(List menuItems)
	{
		menuItems.add(ascendingItem);
		menuItems.add(descendingItem);
		menuItems.add(removeAllItem);
	}

	/**
	 * With the column sorted descending, the ascending item shows the ascending icon and the
	 * descending item switches to the clear icon and tooltip. With the column unsorted, both items
	 * show their own direction.
	 */
	@Override
	public void updateForColumn(String column, MouseEvent e)
	{
		boolean selectionMade = selectedColumns.size() != 0;
		ascendingItem.setEnabled(selectionMade);
		descendingItem.setEnabled(selectionMade);
		// For a column not enabled through setColumnOption, both sort items are disabled and
		// removeAllItem keeps its previous state.
		if(!selectedColumns.contains(column))
		{
			ascendingItem.setEnabled(false);
			descendingItem.setEnabled(false);
			return;
		}
		
		selectedColumn = column;
		List sortColumns = table.getSortingColumn();
		
		// Remove-all is enabled only while the table reports at least one sorted column.
		removeAllItem.setEnabled(sortColumns != null && sortColumns.size() > 0);
		
		if(sortColumns != null && sortColumns.contains(column))
		{
			// The status is read at the column's position in getSortingColumn, so getSortingStatus
			// must be a parallel list holding Byte values.
			byte sortStatusOfColumn = ((Byte) table.getSortingStatus().get(sortColumns
					.indexOf(column))).byteValue();
			switch(sortStatusOfColumn)
			{
				case SORT_NONE:
					ascendingItem.setOrder(SORT_ASCENDING);
					descendingItem.setOrder(SORT_DESCENDING);
					break;
				case SORT_ASCENDING:
					ascendingItem.setOrder(SORT_NONE);
					descendingItem.setOrder(SORT_DESCENDING);
					break;
				case SORT_DESCENDING:
					ascendingItem.setOrder(SORT_ASCENDING);
					descendingItem.setOrder(SORT_NONE);
					break;
			}
			ascendingItem.setEnabled(true);
			descendingItem.setEnabled(true);
		}
		else
		{
			ascendingItem.setOrder(SORT_ASCENDING);
			descendingItem.setOrder(SORT_DESCENDING);
			ascendingItem.setEnabled(true);
			descendingItem.setEnabled(true);
		}		
	}

	@Override
	public void setColumnOption(String column, boolean enablePopup)
	{
		// Only columns added here get enabled sort items in updateForColumn.
		if(enablePopup)
			selectedColumns.add(column);
		else
			selectedColumns.remove(column);
	}

	@Override
	public void setMenuItemVisible(String key, boolean visible)
	{
		// key is not used; both sort items follow visible, and the remove-all item is left as it
		// is.
		ascendingItem.setVisible(visible);
		descendingItem.setVisible(visible);
	}

	@Override
	public Set getSelection(boolean[] zeroForSelection)
	{
		// The caller's array needs at least one slot. The live set is returned, so changes made
		// through it affect which columns can be sorted.
		zeroForSelection[0] = true;
		return selectedColumns;
	}

	@Override
	public void addActionListener(ActionListener listener)
	{
		// Registers on the two sort items only, not on the remove-all item.
		ascendingItem.addActionListener(listener);
		descendingItem.addActionListener(listener);
	}
	
	
	private ActionListener removeAllListener;
	JMenuItem removeAllItem;

	@Override
	public boolean removeListener(ActionListener listener)
	{
		// The assignment inside each condition records whether this listener is on either item and
		// stops at the first match. Removal is then tried on both items regardless.
		boolean found = false;
		ActionListener[] listeners = ascendingItem
				.getListeners(ActionListener.class);
		for(ActionListener l : listeners)
			if(found = (l == listener))
				break;
		if(!found)
		{
			listeners = descendingItem.getListeners(ActionListener.class);
			for(ActionListener l : listeners)
				if(found = (l == listener))
					break;
		}
		ascendingItem.removeActionListener(listener);
		descendingItem.removeActionListener(listener);
		return found;
	}

	@Override
	public void releaseListeners()
	{
		// Each part is null-checked and then nulled, so a second call does nothing. The two sort
		// items stay referenced.
		if(userListeners != null)
		{
			userListeners.clear();
			userListeners = null;
		}
		if(menuListener != null)
		{
			removeListener(menuListener);
			menuListener = null;
		}
		if(removeAllItem != null)
		{
			if(removeAllListener != null)
				removeAllItem.removeActionListener(removeAllListener);
			removeAllListener = null;
			removeAllItem = null;
		}

	}

	protected void notifyOk(Object data)
	{
		// Calls onOk with the action id "Sort" on each listener in the order they were added. The
		// list is null after releaseListeners.
		for(int i = 0; i < userListeners.size(); i++)
			((UserSettingsListener)userListeners.get(i)).onOk("Sort", data);
	}
	
	private List userListeners;
	@Override
	public void addUserSettingsListener(String actionID, UserSettingsListener listener)
	{
		super.addUserSettingsListener(actionID, listener);
		// The list allows duplicates, so a listener added twice is notified twice, and a remove
		// call drops only one occurrence.
		userListeners.add(listener);
	}
	
	
	@Override
	public void removeUserSettingsListener(String actionID, UserSettingsListener listener)
	{
		super.removeUserSettingsListener(actionID, listener);
		userListeners.remove(listener);
	}
}
