/*
 * Lets the user split column items between a visible list and a hidden list and reorder the
 * visible one. The visible list keeps a locked prefix that ends at lastLockedIndex, which is -1
 * when no row is locked. setListData fills both models, and the first set's visible items form the
 * locked prefix. The buttons call transferItems to move items between the models and
 * moveSelectedItems to reorder within the visible list; both shift lastLockedIndex as items cross
 * the boundary and end in updateButtonStates. The onItem callbacks make the same kinds of change
 * from outside the panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.ListSelectionModel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class ItemSelectionPanel extends LockableListPanel {
	static Border noLockedBorder = BorderFactory.createMatteBorder(2, 0, 0, 0, Color.RED);
	static Border lockBorder = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.RED);
	static Border emptyBorder = new EmptyBorder(0, 0, 2, 0);
	static Font font = new Font("Dialog", Font.PLAIN, 12);
	private JPanel tabPanel;
	private JButton addAllButton;
	private JButton addButton;
	private JButton removeButton;
	private JButton removeAllButton;
	private JButton upButton;
	private JButton downButton;
	LockableList hiddenList;
	private JPanel visibleListPanel;
	private JPanel hiddenListPanel;
	private JPanel addRemoveButtonPanel;
	private JPanel upDownButtonPanel;
	private JScrollPane visibleListScrollPane;
	private JScrollPane hiddenListScrollPane;
	private TableSelectionListener2 myVisibleListSelectionListener;
	ElementListModel visibleListModel;
	SortedEntryList hiddenListModel;
	private static final int ALL_ROWS = -2;

	/**
	 * Receives setItemsAvailable from updateButtonStates after each move or transfer.
	 */
	private ColumnSettings controller;

	/**
	 * Components are built before tabPanel is measured, so the 320-pixel floor applies to the
	 * height they ask for, while the width is fixed at 550. A preferred height of 280 gives
	 * 550x320; a preferred height of 400 gives 550x400.
	 */
	public ItemSelectionPanel(ColumnSettings c, ContainerSettings s, TextSettings t) {
		controller = c;
		tabPanel = new JPanel();
		initComponents(s, t);
		// A left-aligned FlowLayout lays tabPanel out at its preferred size instead of stretching
		// it to fill this panel.
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		TitledBorder lTitledBorder = new TitledBorder(t.getGTableSelectionTitle());
		tabPanel.setBorder(lTitledBorder);
		Dimension lPrefDim = new Dimension(550, Math.max(tabPanel.getPreferredSize().height, 320));
		tabPanel.setMaximumSize(lPrefDim);
		tabPanel.setPreferredSize(lPrefDim);
		tabPanel.setMinimumSize(lPrefDim);
		this.add(tabPanel);
	}

	/**
	 * Builds both models and both lists, then lays out tabPanel with the visible list WEST, the
	 * transfer buttons CENTER and the hidden list EAST; the SOUTH panel stays empty. Both lists
	 * allow multiple-interval selection, but the single-item transfer buttons read
	 * getSelectedIndex, which is the lowest selected row.
	 */
	private void initComponents(ContainerSettings s, TextSettings t) {
		visibleListModel = new ElementListModel(this);
		hiddenListModel = new SortedEntryList(this);
		this.visibleListPanel = new JPanel();
		this.visibleListScrollPane = new JScrollPane();
		this.visibleList = new LockableList(this, visibleListModel);
		this.myVisibleListSelectionListener = new TableSelectionListener2(this);
		this.visibleList.addListSelectionListener(myVisibleListSelectionListener);
		this.visibleList.setFont(s.getFont());
		this.visibleList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Up and down start disabled until updateButtonStates evaluates a selection.
		upButton = new JButton();
		upButton.setEnabled(false);
		downButton = new JButton();
		downButton.setEnabled(false);

		hiddenListPanel = new JPanel();
		hiddenListScrollPane = new JScrollPane();
		hiddenList = new LockableList(this, hiddenListModel);
		hiddenList.setFont(s.getFont());
		hiddenList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		addRemoveButtonPanel = new JPanel();
		removeButton = new JButton();
		addAllButton = new JButton();
		addButton = new JButton();
		removeAllButton = new JButton();
		upDownButtonPanel = new JPanel();

		tabPanel.setLayout(new BorderLayout());

		visibleListPanel.setLayout(new GridBagLayout());

		visibleListScrollPane.setFont(s.getFont());
		visibleListScrollPane.setBorder(new TitledBorder(null, t.getColumnTabsVisibleList(), TitledBorder.DEFAULT_JUSTIFICATION, 0,
				new Font("Dialog", Font.ITALIC, 11)));
		visibleListScrollPane.setMaximumSize(new Dimension(200, 250));
		visibleListScrollPane.setMinimumSize(new Dimension(200, 250));
		visibleListScrollPane.setPreferredSize(new Dimension(200, 250));
		visibleListScrollPane.setViewportView(visibleList);
		// The list spans both grid columns, so the up and down buttons sit side by side beneath it
		// in row 1.
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 2;
		visibleListPanel.add(visibleListScrollPane, c);

		upButton.setFont(s.getFont());
		upButton.setText(t.getColumnTabsMoveUp());
		upButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An offset of -1 moves toward index 0 and toward the locked prefix; the down
				// button passes 1.
				moveSelectedItems(-1);
			}
		});
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.ipadx = 13;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 6, 0, 0);
		visibleListPanel.add(upButton, c);

		downButton.setFont(s.getFont());
		downButton.setText(t.getColumnTabsMoveDown());
		downButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveSelectedItems(1);
			}
		});
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		visibleListPanel.add(downButton, c);

		tabPanel.add(visibleListPanel, BorderLayout.WEST);

		hiddenListScrollPane.setBorder(new TitledBorder(null, t.getColumnTabsHiddenList(),
				TitledBorder.DEFAULT_JUSTIFICATION, 0, new Font("Dialog", Font.ITALIC, 11)));
		hiddenListScrollPane.setFont(s.getFont());
		hiddenListScrollPane.setMaximumSize(new Dimension(200, 250));
		hiddenListScrollPane.setMinimumSize(new Dimension(200, 250));
		hiddenListScrollPane.setPreferredSize(new Dimension(200, 250));
		hiddenListScrollPane.setViewportView(hiddenList);
		hiddenListPanel.add(hiddenListScrollPane);

		tabPanel.add(hiddenListPanel, BorderLayout.EAST);

		// Grid rows from top to bottom are show-all (0), show (1), hide (2) and hide-all (3); the
		// 15-pixel insets set the two "all" buttons apart from the single-item ones.
		addRemoveButtonPanel.setLayout(new GridBagLayout());

		removeButton.setFont(s.getFont());
		removeButton.setText(t.getColumnTabsHide());
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides only the lowest selected visible row, inserting it at position 0 of the
				// hidden model. With nothing selected the index is -1, and transferItems does
				// nothing.
				transferItems(visibleListModel, hiddenListModel, visibleList.getSelectedIndex(), 0);
			}
		});
		removeButton.setMaximumSize(new Dimension(90, 25));
		removeButton.setMinimumSize(new Dimension(90, 25));
		removeButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.insets = new Insets(0, 14, 0, 14);
		addRemoveButtonPanel.add(removeButton, gridBagConstraints12);

		addAllButton.setFont(s.getFont());
		addAllButton.setText(t.getColumnTabsShowAll());
		addAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				transferItems(hiddenListModel, visibleListModel, -2, 0);
			}
		});
		addAllButton.setMaximumSize(new Dimension(90, 25));
		addAllButton.setMinimumSize(new Dimension(90, 25));
		addAllButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.insets = new Insets(0, 14, 15, 14);
		addRemoveButtonPanel.add(addAllButton, gridBagConstraints11);

		addButton.setFont(s.getFont());
		addButton.setText(t.getColumnTabsShow());
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Inserts the lowest selected hidden row before the lowest selected visible row.
				// With no visible selection, transferItems turns -1 into position 0; whether the
				// item lands inside the locked prefix depends on that position.
				transferItems(hiddenListModel, visibleListModel, hiddenList.getSelectedIndex(), visibleList.getSelectedIndex());
			}
		});
		addButton.setMaximumSize(new Dimension(90, 25));
		addButton.setMinimumSize(new Dimension(90, 25));
		addButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 14, 0, 14);
		addRemoveButtonPanel.add(addButton, gridBagConstraints1);

		removeAllButton.setFont(s.getFont());
		removeAllButton.setText(t.getColumnTabsHideAll());
		removeAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				transferItems(visibleListModel, hiddenListModel, -2, 0);
			}
		});
		removeAllButton.setMaximumSize(new Dimension(90, 25));
		removeAllButton.setMinimumSize(new Dimension(90, 25));
		removeAllButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 3;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.insets = new Insets(15, 14, 0, 14);
		addRemoveButtonPanel.add(removeAllButton, gridBagConstraints13);

		tabPanel.add(addRemoveButtonPanel, BorderLayout.CENTER);

		upDownButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		tabPanel.add(upDownButtonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Stores each value as a key mapped to the key-list entry at the same index, so names end up
	 * under their column entries. The loop runs to keys.size(), so values must be at least as
	 * long; a repeated value keeps only the last pairing. If either list is null the map is left
	 * untouched.
	 */
	private void copyPairsToMap(List keys, List values, Map targetMap) {
		if ((keys != null) && (values != null)) {
			for (int i = 0; i < keys.size(); i++) {
				targetMap.put(values.get(i), keys.get(i));
			}
		}
	}

	/**
	 * Replaces the contents of both models. The two TreeMaps are keyed by the FXcolumns and
	 * SCcolumns entries in sorted order. allExistingItems is a HashMap that merges both sets, so
	 * an SC entry replaces an FX entry with the same key. Only the four names and columns lists
	 * are checked; if one is null, an IllegalArgumentException lists every argument.
	 */
	public void setListData(List FXNames, List FXcolumns, List FXvisibles, List SCNames,
			List SCcolumns, List SCvisibles, List allRequiredNames, Map xmlKeyToAliasKey) {
		if ((FXNames != null) && (FXcolumns != null) && (SCcolumns != null) && (SCNames != null)) {
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			Map<String, String> firstSetExistingItems = new TreeMap();
			copyPairsToMap(FXNames, FXcolumns, firstSetExistingItems);
			Map<String, String> secondSetExistingItems = new TreeMap();
			copyPairsToMap(SCNames, SCcolumns, secondSetExistingItems);
			Iterator it;
			List<String> visibleNamesSet = new ArrayList();
			visibleNamesSet.addAll(FXvisibles);
			visibleNamesSet.addAll(SCvisibles);
			Map<String, String> allExistingItems = new HashMap();
			allExistingItems.putAll(firstSetExistingItems);
			allExistingItems.putAll(secondSetExistingItems);
			// The FX visible items come first in the visible list, so they form the locked prefix:
			// three FX visibles give lastLockedIndex 2, and none gives -1.
			lastLockedIndex = FXvisibles.size() - 1;
			visibleListModel.loadItems(allExistingItems, visibleNamesSet);
			String elemName;
			it = firstSetExistingItems.keySet().iterator();
			// A key from either set goes to the hidden list when the matching visibles list does
			// not report containing its ListItem. FX items are built with locked set to true and
			// SC items with false; the last two flags come from allRequiredNames and from the
			// key's absence in xmlKeyToAliasKey.
			List<ListItem> notVisibiles = new LinkedList();
			while (it.hasNext()) {
				elemName = (String) it.next();
				ListItem li = new ListItem(elemName, true, allRequiredNames.contains(elemName),
						!xmlKeyToAliasKey.containsKey(elemName));
				if (!FXvisibles.contains(li)) {
					notVisibiles.add(li);
				}
			}
			it = secondSetExistingItems.keySet().iterator();
			while (it.hasNext()) {
				elemName = (String) it.next();
				ListItem li = new ListItem(elemName, false, allRequiredNames.contains(elemName),
						!xmlKeyToAliasKey.containsKey(elemName));
				if (!SCvisibles.contains(li)) {
					notVisibiles.add(li);
				}
			}
			hiddenListModel.loadItems(allExistingItems, notVisibiles);
		} else {
			throw new IllegalArgumentException("Invalid argument:  FXNames: " + FXNames + " FXcolumns: "
					+ FXcolumns + " FXvisibles: " + FXvisibles + " SCNames: " + SCNames + " SCColumns: "
					+ SCcolumns + " SCVisibles: " + SCvisibles);
		}
	}

	public void onListsChanged(List FXvisibles, List SCvisibles, List FXNotVisibles) {
	}

	public List getVisibleItems() {
		return visibleListModel.getElements();
	}

	public List getHiddenItems() {
		return hiddenListModel.getElements();
	}

	/**
	 * If a selected row sits on the lock boundary in the direction of travel, only the boundary
	 * moves and no row is reordered. Otherwise each selected row moves one step: ascending when
	 * going up and descending when going down, so adjacent rows travel as a block. Example: going
	 * up with rows 2 and 3 selected, row 2 moves to 1 before row 3 moves to 2.
	 */
	final void moveSelectedItems(int doUp) {
		int movedIndex = -1;
		int[] selezioni = visibleList.getSelectedIndices();
		if (moveAtLockBoundary(doUp)) {
			return;
		} else if (doUp < 0) {
			Map<Integer, Integer> changes = new HashMap();
			for (int i = 0; i < selezioni.length; i++) {
				int oldIndex = selezioni[i];
				movedIndex = moveSingleItem(oldIndex, doUp);
				if (movedIndex != -1) {
					changes.put(oldIndex, movedIndex);
				}
			}
			// All old indices are deselected before any new one is selected, because one row's new
			// index can equal another row's old index; doing both in a single pass would drop that
			// selection.
			Set<Map.Entry<Integer, Integer>> entries = changes.entrySet();
			Iterator<Map.Entry<Integer, Integer>> it = entries.iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Integer> singleChange = it.next();
				Integer firstIndex = singleChange.getKey();
				visibleList.removeSelectionInterval(firstIndex, firstIndex);
			}
			it = entries.iterator();
			while (it.hasNext()) {
				int index = it.next().getValue().intValue();
				ListItem li = (ListItem) visibleListModel.elements.get(index);
				// A fixed-lock locked row that ends on lastLockedIndex is not reselected.
				if (li.hasFixedLock() && ((li.isLocked() && (index == lastLockedIndex)))) {
				} else {
					visibleList.addSelectionInterval(index, index);
				}
			}
		} else {
			Map<Integer, Integer> changes = new HashMap();
			for (int i = selezioni.length - 1; i >= 0; i--) {
				int oldIndex = selezioni[i];
				movedIndex = moveSingleItem(oldIndex, doUp);
				if (movedIndex != -1) {
					changes.put(oldIndex, movedIndex);
				}
			}
			Set<Map.Entry<Integer, Integer>> entries = changes.entrySet();
			Iterator<Map.Entry<Integer, Integer>> it = entries.iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Integer> singleChange = it.next();
				Integer firstIndex = singleChange.getKey();
				visibleList.removeSelectionInterval(firstIndex, firstIndex);
			}
			it = entries.iterator();
			while (it.hasNext()) {
				int index = it.next().getValue().intValue();
				ListItem li = (ListItem) visibleListModel.elements.get(index);
				// Going down, a fixed-lock unlocked row that ends in the first unlocked slot is
				// not reselected.
				if (li.hasFixedLock() && ((doUp > 0 && !li.isLocked() && (index == lastLockedIndex + 1)))) {
				} else {
					visibleList.addSelectionInterval(index, index);
				}
			}
		}
		updateButtonStates(visibleList);
	}

	/**
	 * Finds the first selected row that is the last locked row when moving down, or the first
	 * unlocked row when moving up, and moves the boundary by one instead of reordering. With
	 * lastLockedIndex 2, moving row 3 up raises lastLockedIndex to 3 and passes true to
	 * setLockedAt for rows 2 and 3. Moving row 2 down lowers it to 1 and passes false for rows 3
	 * and 2. Returns true when it handled the move.
	 */
	private boolean moveAtLockBoundary(int offset) {
		int boundaryIndex = -1;
		int[] selezioni = visibleList.getSelectedIndices();
		for (int i = 0; i < selezioni.length; i++) {
			int oldIndex = selezioni[i];
			if (((offset < 0) && (oldIndex == lastLockedIndex + 1))
					|| ((offset > 0) && (oldIndex == lastLockedIndex))) {
				boundaryIndex = oldIndex;
				break;
			}
		}
		if (boundaryIndex != -1) {
			int movedIndex = boundaryIndex + offset;
			boolean atAbove = (boundaryIndex == lastLockedIndex);
			boolean atBelow = (boundaryIndex == lastLockedIndex + 1);
			if ((atAbove) && (offset > 0)) {
				decrementLockedIndex();
				// Clamps movedIndex when the boundary row is the last row, so getCellBounds
				// receives a valid index.
				if (movedIndex == visibleList.getModel().getSize()) {
					--movedIndex;
				}
				visibleList.setLockedAt(movedIndex, false);
				visibleList.setLockedAt(boundaryIndex, false);
				visibleList.scrollRectToVisible(visibleList.getCellBounds(movedIndex, movedIndex));
			} else if ((atBelow) && (offset < 0)) {
				incrementLockedIndex();
				// With no locked rows the boundary row is 0 and movedIndex would be -1, so it is
				// clamped to 0.
				if (movedIndex < 0) {
					movedIndex = 0;
				}
				visibleList.setLockedAt(movedIndex, true);
				visibleList.setLockedAt(boundaryIndex, true);
				visibleList.scrollRectToVisible(visibleList.getCellBounds(movedIndex, movedIndex));
			}
			updateButtonStates(visibleList);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves one row by offset and returns its new index, or -1 when the row stays in place. A
	 * fixed-lock row is refused when the step would cross the boundary. When nothing is locked and
	 * row 0 moves up, or everything is locked and the last row moves down, only lastLockedIndex
	 * changes.
	 */
	private int moveSingleItem(int oldIndex, int offset) {
		if (oldIndex == -1) {
			return -1;
		}
		int movedIndex = -1;
		ListItem li = (ListItem) visibleListModel.elements.get(oldIndex);
		if (li.hasFixedLock()) {
			if (((offset > 0) && ((li.isLocked() && (oldIndex == lastLockedIndex))))) {
				return -1;
			}
			if (((offset < 0) && ((!li.isLocked() && (oldIndex == lastLockedIndex + 1))))) {
				return -1;
			}
		}
		if ((lastLockedIndex == -1) && (offset < 0) && (oldIndex == 0)) {
			incrementLockedIndex();
			visibleList.setLockedAt(lastLockedIndex, true);
			visibleList.scrollRectToVisible(visibleList.getCellBounds(lastLockedIndex, lastLockedIndex));
			return -1;
		}
		int size = visibleList.getModel().getSize();
		int lastIndex = size - 1;
		if ((lastLockedIndex == lastIndex) && (offset > 0) && (oldIndex == lastIndex)) {
			decrementLockedIndex();
			visibleList.setLockedAt(lastIndex, false);
			visibleList.scrollRectToVisible(visibleList.getCellBounds(lastIndex, lastIndex));
			return -1;
		}
		movedIndex = oldIndex + offset;
		// The setLockedAt flags follow the swap: the moving row's isSelectedIndex state goes to
		// its new index, and the displaced row's state goes to the old index.
		boolean tmpLocked = visibleListModel.isSelectedIndex(oldIndex);
		boolean tmpExchange = visibleListModel.isSelectedIndex(movedIndex);
		if (visibleListModel.moveItem(oldIndex, offset)) {
			visibleList.setLockedAt(movedIndex, tmpLocked);
			visibleList.setLockedAt(oldIndex, tmpExchange);
			visibleList.scrollRectToVisible(visibleList.getCellBounds(movedIndex, movedIndex));
			return movedIndex;
		} else {
			return -1;
		}
	}

	/**
	 * Stops at -1, the value for an empty locked prefix.
	 */
	private void decrementLockedIndex() {
		if (lastLockedIndex > -1) {
			--lastLockedIndex;
		}
	}

	/**
	 * Moves the row at selectionIndex, or every row for -2, from origin to target at
	 * selectionPosition, clamped to the range 0 to the target size. A selectionIndex of -1 returns
	 * before updateButtonStates. Rows are taken from the highest index down and each is inserted
	 * at the same position, so removals don't shift indices still to come and unadjusted rows keep
	 * their order. Example: hiding A, B, C at position 0 inserts C, then B before it, then A.
	 */
	final void transferItems(ElementListModel origin,
			ElementListModel target, int selectionIndex, int selectionPosition) {
		if ((selectionIndex != -1) && (selectionIndex <= origin.getSize())) {
			int selectionSize = 1;
			// -2 transfers every row of the origin list
			if (selectionIndex == -2) {
				selectionSize = origin.getSize();
				selectionIndex = 0;
			}
			if (selectionPosition == -1) {
				selectionPosition = 0;
			}
			if (selectionPosition > target.getSize()) {
				selectionPosition = target.getSize();
			}
			boolean isTargetTableVisible = (target == visibleListModel);
			for (int i = 0; i < selectionSize; i++) {
				int position = selectionPosition;
				int correctIndex = (selectionSize + selectionIndex - 1) - i;
				// Rows that the origin refuses through canTransfer stay behind and leave the
				// boundary unchanged.
				if (origin.canTransfer(correctIndex)) {
					ListItem li = origin.removeAt(correctIndex);
					if (position < 0) {
						position = 0;
					}
					// Entering the visible list inside the locked prefix locks the item, unless it
					// is an unlocked fixed-lock item, which goes to the first unlocked slot
					// instead. Outside the prefix, only a locked fixed-lock item joins the prefix,
					// at its end; every other item is unlocked. Example: with lastLockedIndex 1, a
					// plain item at position 0 is locked and lastLockedIndex becomes 2.
					if (isTargetTableVisible) {
						if (position <= lastLockedIndex) {
							if (li.isLocked() || !li.hasFixedLock()) {
								li.setLocked(true);
								++lastLockedIndex;
							} else {
								position = lastLockedIndex + 1;
							}
						} else if (li.isLocked() && li.hasFixedLock()) {
							position = lastLockedIndex + 1;
							++lastLockedIndex;
						} else {
							li.setLocked(false);
						}
					} else if (correctIndex <= lastLockedIndex) {
						decrementLockedIndex();
					}
					target.insertAt(li, position);
				}
			}
		} else {
			return;
		}
		updateButtonStates(visibleList);
	}

	/**
	 * Caps lastLockedIndex at the visible list's last index, so with 4 rows it stops at 3; on an
	 * empty list it stays where it is.
	 */
	private void incrementLockedIndex() {
		int size = visibleList.getModel().getSize();
		int lastIndex = size - 1;
		if (lastLockedIndex < lastIndex) {
			++lastLockedIndex;
		}
	}

	/**
	 * Starts with up (slot 0) and down (slot 1) enabled and lets each selected row veto them
	 * through computeButtonState, so a button stays on only if every selected row can move that
	 * way. With no selection, both stay on.
	 */
	final void updateButtonStates(LockableList list) {
		int[] selezioni = list.getSelectedIndices();
		boolean[] abilita = new boolean[2];
		abilita[0] = true;
		abilita[1] = true;
		for (int i = 0; i < selezioni.length; i++) {
			computeButtonState(list, selezioni[i], abilita);
		}
		upButton.setEnabled(abilita[0]);
		downButton.setEnabled(abilita[1]);
		int size = list.getModel().getSize();
		controller.setItemsAvailable(size > 0);
	}

	/**
	 * A locked row at index 0 can't move up; a fixed-lock one can move down only if another locked
	 * row follows it. An unlocked row at index 0 can move down only when there are at least two
	 * rows. A fixed-lock row may not enter or leave the prefix, so an unlocked one at
	 * lastLockedIndex+1 can't go up and a locked one at lastLockedIndex can't go down. An
	 * out-of-range index or an empty list disables both buttons.
	 */
	private void computeButtonState(LockableList list, int index, boolean[] array) {
		ElementListModel v = (ElementListModel) list.getModel();
		int size = v.getSize();
		int lastIndex = size - 1;
		if ((index > lastIndex) || (index < 0) || (lastIndex < 0)) {
			array[0] = false;
			array[1] = false;
			return;
		}
		ListItem li = (ListItem) v.elements.get(index);
		boolean al = li.isLocked();
		boolean ar = li.hasFixedLock();
		if (index == 0) {
			if (al) {
				array[0] = false;
				if (ar) {
					array[1] &= lastLockedIndex > 0;
				} else {
					array[1] &= true;
				}
			} else {
				array[1] &= lastIndex > 0;
				array[0] &= !ar;
			}
		} else if (index == lastIndex) {
			if (al) {
				array[0] &= lastIndex > 0;
				array[1] &= !ar && (true);
			} else {
				array[1] = false;
				if (ar) {
					array[0] &= index > lastLockedIndex + 1;
				} else {
					array[0] &= true;
				}
			}
		} else if (al) {
			array[0] &= true;
			if (ar) {
				array[1] &= index < lastLockedIndex;
			} else {
				array[1] &= true;
			}
		} else {
			array[1] &= true;
			if (ar) {
				array[0] &= index > lastLockedIndex + 1;
			} else {
				array[0] &= true;
			}
		}
	}

	/**
	 * Detaches the selection listener, empties the panel, both lists and both scroll panes, and
	 * clears both models.
	 */
	public void destroy() {
		tabPanel.removeAll();
		visibleList.removeListSelectionListener(myVisibleListSelectionListener);
		visibleList.removeAll();
		hiddenList.removeAll();
		visibleListScrollPane.removeAll();
		visibleListScrollPane.setViewport(null);
		hiddenListScrollPane.removeAll();
		hiddenListScrollPane.setViewport(null);
		visibleListModel.clear();
		hiddenListModel.clear();
	}

	/**
	 * A visible item is hidden through transferItems, which already lowers lastLockedIndex when
	 * the row was locked. Any other item goes to the top of the hidden list unless it is already
	 * there. For origin 0 the prefix is lowered here only when transferItems left it unchanged, so
	 * it shrinks by at most one.
	 */
	public void onItemAdded(int origin, int position, ListItem item) {
		int index = visibleListModel.indexOfItem(item);
		int lockedBefore = lastLockedIndex;
		if (index != -1) {
			transferItems(visibleListModel, hiddenListModel, index, 0);
		} else if (hiddenListModel.indexOfItem(item) == -1) {
			hiddenListModel.insertAt(item, 0);
		}
		if (origin == 0 && lastLockedIndex == lockedBefore) {
			decrementLockedIndex();
		}
	}

	/**
	 * For origin 0 the item is inserted at an absolute position and the locked prefix grows by
	 * one. For origin 1 the position counts from the first unlocked row, so with lastLockedIndex
	 * 2, position 0 lands at index 3. Any other origin only removes the item from the hidden list.
	 */
	public void onItemMovedToVisible(int origin, int position, ListItem item) {
		int index = hiddenListModel.indexOfItem(item);
		if (index != -1) {
			hiddenListModel.removeAt(index);
		}
		if (origin == 0) {
			visibleListModel.insertAt(item, position);
			incrementLockedIndex();
		} else if (origin == 1) {
			int targetIndex = position + lastLockedIndex + 1;
			visibleListModel.insertAt(item, targetIndex);
		}
	}

	/**
	 * Removes the item if present and reinserts it. For origin 1 the position counts from the
	 * first unlocked row; for other origins it is absolute. lastLockedIndex is left unchanged.
	 */
	public void onItemReordered(int origin, int position, ListItem item) {
		if (item == null) {
			return;
		}
		int index = visibleListModel.indexOfItem(item);
		if (index != -1) {
			visibleListModel.removeAt(index);
		}
		if (origin == 1) {
			position = position + lastLockedIndex + 1;
		}
		visibleListModel.insertAt(item, position);
	}
}
