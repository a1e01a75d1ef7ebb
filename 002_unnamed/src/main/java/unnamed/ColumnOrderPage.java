/*
 * Drives the column settings of a two-sided table: each panel item is visible or hidden, and a
 * visible item's lock flag picks side 0 (locked) or side 1. apply, restore and resetToDefaults
 * push the panel state to the table through applyLists, which moves columns between sides, shows
 * or hides them and reorders them. apply and restore then commit, which snapshots the table with
 * saveState and feeds it back through setState to rebuild the comparison lists and the panel.
 * resetToDefaults also records both sides' column orders, and cancel uses them through
 * applyColumnChanges to undo the reset. Columns in hiddenItems are skipped throughout and put back
 * at their stored positions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

public class ColumnOrderPage extends SettingsPage {

	private DualListPanel2 panel;
	/**
	 * Snapshots built by setState from the last committed table state: lockedLeft holds side 0
	 * columns, lockedRight side 1 columns, and leftItems and rightItems the matching column
	 * orders. lockColumns and updateLockState compare panel items against them.
	 */
	private List lockedLeft;
	private List leftItems;
	private List lockedRight;
	private List rightItems;
	/**
	 * Column orders of both sides captured by resetToDefaults. They are non-null only between that
	 * call and the next commit, and only while they are set does cancel rebuild the table.
	 */
	private List leftOrder;
	private List rightOrder;

	/**
	 * Columns kept out of the settings lists, keyed by internal name. Each ColumnEntry gives the
	 * column's table position and side, so it can be put back after other columns move.
	 */
	private Map hiddenItems = new HashMap();

	public ColumnOrderPage(String name, SplitTable panel,
			ContainerSettings table2, TextSource textSource) {
		super(name, panel, table2, textSource);
		this.panel = new DualListPanel2(table2, textSource);
		this.lockedLeft = new ArrayList();
		this.leftItems = new ArrayList();
		this.lockedRight = new ArrayList();
		this.rightItems = new ArrayList();
		
	}

	/**
	 * Orders are captured only if none are held yet, so repeated resets keep the pre-reset layout
	 * for cancel. No commit follows, so the snapshot lists still describe the table as it was
	 * before the reset.
	 */
	@Override
	public void resetToDefaults() {
		if (this.leftOrder == null)
			this.leftOrder = this.table.getColumnsOrder(0);
		if (this.rightOrder == null)
			this.rightOrder = this.table.getColumnsOrder(1);
		List left = panel.getVisibleItems();
		List right = panel.getHiddenItems();
		applyDefaults(left);
		applyLists(left, right);
	}

	/**
	 * Reverts the stored values, then rebuilds the table from the captured orders. If
	 * resetToDefaults was not called since the last commit, applyColumnChanges only commits.
	 */
	@Override
	public void cancel() {
		revertValues(new ArrayList());
		this.applyColumnChanges();
	}

	/**
	 * Undoes a reset. It moves columns back to their committed side, hides columns missing from
	 * the committed order lists, shows the rest, reorders each side from the captured orders,
	 * reinserts hidden entries and commits.
	 */
	private void applyColumnChanges() {
		if (this.rightOrder != null && this.leftOrder != null) {
			// Runs first so that the index lookups below find each column on the side it had
			// before the reset.
			this.updateLockState();
			// Get names, order and set items position
			List names = this.table.getColumns(0);
			int i;
			for (i = 0; i < names.size(); i++) {
				String internalName = (String) names.get(i);
				if (this.hiddenItems.containsKey(internalName))
					continue;
				// Determina la posizione
				ListItem item = new ListItem(internalName, true, true);
				if (!this.leftItems.contains(item))
					this.table.show(internalName, false);
			}
			names = this.table.getColumns(1);
			for (i = 0; i < names.size(); i++) {
				String internalName = (String) names.get(i);
				if (this.hiddenItems.containsKey(internalName))
					continue;
				ListItem item = new ListItem(internalName, false, true);
				if (!this.rightItems.contains(item))
					this.table.show(internalName, false);
			}
			ListItem item;
			for (i = 0; i < this.leftItems.size(); i++) {
				item = (ListItem) this.leftItems.get(i);
				String internalName = item.getInternalName();
				if (this.hiddenItems.containsKey(internalName))
					continue;
				this.table.show(internalName, true);
			}
			for (i = 0; i < this.rightItems.size(); i++) {
				item = (ListItem) this.rightItems.get(i);
				String internalName = item.getInternalName();
				if (this.hiddenItems.containsKey(internalName))
					continue;
				this.table.show(internalName, true);
			}
			// placeIndex counts only columns actually found, so names missing from a side use no
			// slot. For example, with order [A, B, C] and B missing, A goes to index 0 and C to
			// index 1.
			int curIndex = 0;
			int placeIndex = 0;
			List order = this.leftOrder;
			for (i = 0; i < order.size(); i++) {
				String itemName = (String) order.get(i);
				if (this.hiddenItems.containsKey(itemName))
					continue;
				try {
					curIndex = this.table.getColumnIndex(itemName, 0);
					if (curIndex != -1) {
						this.table.moveColumn(curIndex, placeIndex, 0);
						placeIndex++;					
					}
				} catch (IllegalArgumentException ex) {
				}
			}
			curIndex = 0;
			placeIndex = 0;
			order = this.rightOrder;
			for (i = 0; i < order.size(); i++) {
				String itemName = (String) order.get(i);
				if (this.hiddenItems.containsKey(itemName))
					continue;
				try {
					curIndex = this.table.getColumnIndex(itemName, 1);
					if (curIndex != -1) {
						this.table.moveColumn(curIndex, placeIndex, 1);
						placeIndex++;
					}
				} catch (IllegalArgumentException e) {
				}
			}
			// Ripristina lo stato delle colonne nascoste
			Collection c = this.hiddenItems.values();
			// Sorted by ascending saved position so lower target indices are filled first; each
			// entry goes back to the index recorded when its ColumnEntry was created.
			List l = new ArrayList(c);
			Collections.sort(l);
			for (int j = 0; j < l.size(); j++) {
				ColumnEntry entry = (ColumnEntry) l.get(j);
				try {
					int type = entry.getType();
					curIndex = this.table.getColumnIndex(entry.getId(), type);
					if (curIndex != -1) {
						this.table
								.moveColumn(curIndex, entry.getPosition().intValue(), type);
						placeIndex++;
					}
				} catch (IllegalArgumentException e) {
				}
			}
			this.rightOrder.clear();
			this.leftOrder.clear();
			this.rightOrder = null;
			this.leftOrder = null;
		}
		this.commit();
	}

	/**
	 * Snapshots the table in the eight-slot layout setState reads. Slots 0 to 2 hold columns,
	 * order and names for side 0, slots 3 to 5 the same for side 1, slot 6 the disabled columns
	 * and slot 7 the hidden names.
	 */
	private void saveState() {
		Object[] objects = new Object[8];
		objects[0] = this.table.getColumns(0);
		objects[1] = this.table.getColumnsOrder(0);
		objects[2] = this.table.getColumnNames(0);
		objects[3] = this.table.getColumns(1);
		objects[4] = this.table.getColumnsOrder(1);
		objects[5] = this.table.getColumnNames(1);
		objects[6] = this.table.getDisabledColumnsForSettings();
		Set set = this.hiddenItems.keySet();
		List l = new ArrayList(set);
		objects[7] = l;
		// Feeding the snapshot straight into setState refreshes the comparison lists and the panel
		// from the current table.
		this.setState(objects);
	}

	/**
	 * Mirror of lockColumns. An item that was on side 0 but is now unlocked is taken back from
	 * side 1 to side 0, and an item from side 1 that is now locked is taken back from side 0,
	 * which reverses the moves applyLists made. The comparator is read before the column is
	 * removed, so its sort behaviour moves with it.
	 */
	private void updateLockState() {
		List le = new ArrayList();
		le.addAll(this.panel.getVisibleItems());
		le.addAll(this.panel.getHiddenItems());
		int i;
		for (i = 0; i < le.size(); i++) {
			ListItem item = (ListItem) le.get(i);
			boolean lock = item.isLocked();
			String internalName = item.getInternalName();
			if (this.hiddenItems.containsKey(internalName))
				continue;
			if (this.lockedLeft.contains(item)) {
				if (!lock) {
					BaseComparator comp = this.table.getComparator(
							internalName, 1);
					TableColumn column = this.table.removeColumn_(internalName, 1);
					this.table.addColumn_((String) column.getHeaderValue(),
							(String) column.getIdentifier(), column, 0);
					this.table.setSortable(internalName, comp, 0);
				}
			} else if (this.lockedRight.contains(item)) {
				if (lock) {
					BaseComparator comp = this.table.getComparator(
							internalName, 0);
					TableColumn column = this.table.removeColumn_(internalName, 0);
					this.table.addColumn_((String) column.getHeaderValue(),
							(String) column.getIdentifier(), column, 1);
					this.table.setSortable(internalName, comp, 1);
				}
			}
		}
	}

	@Override
	public JPanel getPanel() {
		return this.panel;
	}

	/**
	 * Stores the panel values, pushes them to the table, then commits so the new layout becomes
	 * the baseline.
	 */
	@Override
	public void apply() {
		List left = panel.getVisibleItems();
		List right = panel.getHiddenItems();
		commitValues(left);
		applyLists(left, right);
		this.commit();
	}

	/**
	 * Empties every working list, then saveState rebuilds the four snapshot lists from the table.
	 * From here on, cancel has no captured orders to restore.
	 */
	private void commit() {
		this.lockedLeft.clear();
		this.leftItems.clear();
		this.lockedRight.clear();
		this.rightItems.clear();
		if (this.leftOrder != null)
			this.leftOrder.clear();
		if (this.rightOrder != null)
			this.rightOrder.clear();
		this.leftOrder = null;
		this.rightOrder = null;
		this.saveState();
	}

	/**
	 * Same path as apply, except that values are stored through restoreValues.
	 */
	@Override
	public void restore() {
		List left = panel.getVisibleItems();
		List right = panel.getHiddenItems();
		restoreValues(left);
		applyLists(left, right);
		this.commit();
	}

	/**
	 * Reads the saveState layout. For each hidden name still found in the table, it records a
	 * ColumnEntry with the column's index and side (1 when side 1 lists the name, else 0). An
	 * existing entry is kept, so the first recorded position survives. The name is then removed
	 * from the passed lists themselves. After that, slot 1 fills leftItems, slot 0 lockedLeft,
	 * slot 4 rightItems and slot 3 lockedRight.
	 */
	@Override
	public void setState(Object[] values) {
		List disabledColumns = (List) values[6];
		List rightLockedOrder = (List) values[0];
		List leftLockedOrder = (List) values[1];
		List rightLockedNames = (List) values[2];
		List leftLockedNames = (List) values[3];
		List leftOrderState = (List) values[4];
		List rightOrderState = (List) values[5];
		// Seven-slot arrays carry no hidden names, so this step is skipped for them.
		if (values.length == 8) {
			List names = (List) values[7];
			int size = names.size();
			for (int i = 0; i < size; i++) {
				String name = (String) names.get(i);
				int pos = -1;
				try {
					pos = this.table.getColumnIndex(name);
				} catch (Exception e) {
				}
				// If getColumnIndex throws, pos stays -1 and that name is ignored.
				if (pos != -1) {
					int side = this.table.getColumns(1).contains(name) ? 1 : 0;
					if (!this.hiddenItems.containsKey(name))
						this.hiddenItems.put(name, new ColumnEntry(this, name, pos,
								side));
					disabledColumns.remove(name);
					rightLockedOrder.remove(name);
					leftLockedOrder.remove(name);
					rightLockedNames.remove(this.table.getTableColumnByName(name).getHeaderValue());
					leftLockedNames.remove(name);
					leftOrderState.remove(name);
					rightOrderState.remove(this.table.getTableColumnByName(name).getHeaderValue());
				}
			}
		}
		this.leftItems.clear();
		int size = leftLockedOrder.size();
		for (int i = 0; i < size; i++) {
			String n = (String) leftLockedOrder.get(i);
			this.leftItems.add(new ListItem(n, true, disabledColumns.contains(n)));
		}
		this.lockedLeft.clear();
		size = rightLockedOrder.size();
		for (int i = 0; i < size; i++) {
			String n = (String) rightLockedOrder.get(i);
			this.lockedLeft.add(new ListItem(n, true, disabledColumns.contains(n)));
		}
		this.rightItems.clear();
		size = leftOrderState.size();
		for (int i = 0; i < size; i++) {
			String n = (String) leftOrderState.get(i);
			this.rightItems.add(new ListItem(n, false, disabledColumns.contains(n)));
		}
		this.lockedRight.clear();
		size = leftLockedNames.size();
		for (int i = 0; i < size; i++) {
			String n = (String) leftLockedNames.get(i);
			this.lockedRight.add(new ListItem(n, false, disabledColumns.contains(n)));
		}
		// The panel gets new list objects for the item lists, so it does not share them with the
		// snapshots.
		this.panel.setItems(rightLockedNames, rightLockedOrder, new ArrayList(
				this.leftItems), rightOrderState, leftLockedNames, new ArrayList(
				this.rightItems), disabledColumns);
	}

	@Override
	public void setObject(Object value) {

	}

	/**
	 * de is the panel's visible list and le its hidden list. The method moves columns whose lock
	 * flag changed across sides, hides hidden items known from the snapshots and shows visible
	 * items not yet visible on their side. It then packs each side's visible items into panel
	 * order and reinserts hidden entries at their saved indices.
	 */
	private void applyLists(List de, List le) {
		// Lock/Unlock columns going to settings
		this.lockColumns(de);
		// Get names, order and set items position 
		ListItem item;
		int i;
		for (i = 0; i < le.size(); i++) {
			item = (ListItem) le.get(i);
			if (this.hiddenItems.containsKey(item))
				continue;
			if (this.lockedLeft.contains(item))
				this.table.show(item.getInternalName(), false);
			if (this.lockedRight.contains(item))
				this.table.show(item.getInternalName(), false);
		}
		List col = new LinkedList(de);
		for (i = 0; i < col.size(); i++) {
			item = (ListItem) col.get(i);
			String internalName = item.getInternalName();
			if (this.hiddenItems.containsKey(internalName))
				continue;
			int side = item.isLocked() ? 0 : 1;
			// Items already placed keep their placement
			if (!this.table.isColumnVisibleEx(internalName, side))
				this.table.show(internalName, true);
		}
		// Each side has its own counter. For visible [A locked, B unlocked, C locked], A goes to
		// index 0 and C to index 1 on side 0, and B goes to index 0 on side 1.
		int curIndex = 0;
		int placeIndex = 0;
		int rightPlaceIndex = 0;
		for (i = 0; i < col.size(); i++) {
			item = (ListItem) col.get(i);
			String itemName = item.getInternalName();
			if (this.hiddenItems.containsKey(itemName))
				continue;
			int side = item.isLocked() ? 0 : 1;
			try {
				curIndex = this.table.getColumnIndex(item.getInternalName(),
						side);
				// A column not found on its side takes no slot, so the following items close the
				// gap.
				if (curIndex != -1) {
					this.table.moveColumn(curIndex,
							side == 0 ? placeIndex : rightPlaceIndex, side);
					if (side == 1)
						rightPlaceIndex++;
					else
						placeIndex++;
				}
			} catch (IllegalArgumentException e) {
			}
		}
		// Ripristina lo stato delle colonne nascoste
		Collection c = this.hiddenItems.values();
		List l = new ArrayList(c);
		Collections.sort(l);
		for (int j = 0; j < l.size(); j++) {
			ColumnEntry entry = (ColumnEntry) l.get(j);
			try {
				int type = entry.getType();
				curIndex = this.table.getColumnIndex(entry.getId(), type);
				if (curIndex != -1) {
					this.table
							.moveColumn(curIndex, entry.getPosition().intValue(), type);					
				}
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Compares each visible item with the committed snapshots. An item on side 0 that is now
	 * unlocked moves to side 1, and an item on side 1 that is now locked moves to side 0. The
	 * header, identifier and comparator go with the column so it stays sortable on its new side.
	 */
	private void lockColumns(List de) {
		List listItems = new ArrayList();
		listItems.addAll(de);
		for (int i = 0; i < listItems.size(); i++) {
			ListItem item = (ListItem) listItems.get(i);
			boolean lock = item.isLocked();
			String internalName = item.getInternalName();
			if (this.hiddenItems.containsKey(internalName))
				continue;
			if (this.lockedLeft.contains(item)) {
				if (!lock) {
					BaseComparator comp = this.table.getComparator(internalName, 0);
					TableColumn column = this.table.removeColumn_(internalName, 0);
					this.table.addColumn_((String) column.getHeaderValue(),
							(String) column.getIdentifier(), column, 1);
					this.table.setSortable(internalName, comp, 1);
				}
			} else if (this.lockedRight.contains(item)) {
				if (lock) {
					BaseComparator comp = this.table.getComparator(internalName, 1);
					TableColumn column = this.table.removeColumn_(internalName, 1);
					this.table.addColumn_((String) column.getHeaderValue(),
							(String) column.getIdentifier(), column, 0);
					this.table.setSortable(internalName, comp, 0);
				}
			}
		}
	}

	/**
	 * Releases the panel, then empties every list and the hidden map.
	 */
	@Override
	public void destroy() {
		super.destroy();
		if (this.panel != null)
			this.panel.destroy();
		if (this.lockedLeft != null)
			this.lockedLeft.clear();
		if (this.leftItems != null)
			this.leftItems.clear();
		if (this.lockedRight != null)
			this.lockedRight.clear();
		if (this.rightItems != null)
			this.rightItems.clear();
		if (this.leftOrder != null)
			this.leftOrder.clear();
		if (this.rightOrder != null)
			this.rightOrder.clear();
		if (this.hiddenItems != null)
			this.hiddenItems.clear();
	}
}
