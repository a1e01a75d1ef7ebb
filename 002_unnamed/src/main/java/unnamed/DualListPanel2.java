package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Panel with a list of visible items and a list of hidden items.
 * Items can be moved between the two lists and up and down within the
 * visible list, whose locked items are kept at the top.
 */
public class DualListPanel2 extends LockableListPanel {
    /**
     * Drawn along the top of the first visible item when nothing is locked (lastLockedIndex is
     * -1).
     */
    static Border noLockedBorder = BorderFactory.createMatteBorder(2, 0, 0, 0, Color.RED);
    /**
     * Drawn along the bottom of the last locked item to mark the end of the locked section.
     */
    static Border lockBorder = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.RED);
    /**
     * Same bottom height as lockBorder, so rows keep one height whether or not they carry the red
     * line.
     */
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

    /**
     * Passed as an index to mean every row for transferItems and leave this list unchanged for
     * select.
     */
    private static final int ALL_ROWS = -2;

    /**
     * Builds the panel; the tab panel gets a fixed 550x320 size so min, preferred and max all
     * agree.
     */
    public DualListPanel2(ContainerSettings containerSettings, TextSource textSource) {
        tabPanel = new JPanel();
        initLayout(containerSettings, textSource);
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        TitledBorder border = new TitledBorder(textSource.getText28());
        tabPanel.setBorder(border);
        Dimension dimension = new Dimension(550, 320);
        tabPanel.setMaximumSize(dimension);
        tabPanel.setPreferredSize(dimension);
        tabPanel.setMinimumSize(dimension);
        this.add(tabPanel);
    }


    /**
     * Creates the models before the lists that show them, then lays out the visible list with
     * up/down buttons on the west, hidden list on the east and add/remove buttons in the center.
     */
    private void initLayout(ContainerSettings containerSettings, TextSource textSource) {
        visibleListModel = new ElementListModel(this);
        hiddenListModel = new SortedEntryList(this);
        // Creo pannello visibleList, i suoi componenti e tutto
        visibleListPanel = new JPanel();
        visibleListScrollPane = new JScrollPane();
        visibleList = new LockableList(this, visibleListModel);
        // Only the visible list gets the selection listener; the hidden list has no up/down
        // handling.
        myVisibleListSelectionListener = new TableSelectionListener2(this);
        visibleList.addListSelectionListener(myVisibleListSelectionListener);
        visibleList.setFont(containerSettings.getFont());
        visibleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        upButton = new JButton();
            upButton.setEnabled(false);
        downButton = new JButton();
            downButton.setEnabled(false);
        // Hidden list, its panel and the add/remove buttons
        hiddenListPanel = new JPanel();
        hiddenListScrollPane = new JScrollPane();
        hiddenList = new LockableList(this, hiddenListModel);
        hiddenList.setFont(containerSettings.getFont());
        hiddenList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addRemoveButtonPanel = new JPanel();
        removeButton = new JButton();
        addAllButton = new JButton();
        addButton = new JButton();
        removeAllButton = new JButton();
        upDownButtonPanel = new JPanel();

        tabPanel.setLayout(new BorderLayout());

        visibleListPanel.setLayout(new GridBagLayout());

        visibleListScrollPane.setFont(containerSettings.getFont());
        visibleListScrollPane.setBorder(new TitledBorder(null, textSource.getText29(), 0, 0, new Font("Dialog", 2, 11)));
        visibleListScrollPane.setMaximumSize(new Dimension(200, 250));
        visibleListScrollPane.setMinimumSize(new Dimension(200, 250));
        visibleListScrollPane.setPreferredSize(new Dimension(200, 250));
        visibleListScrollPane.setViewportView(visibleList);
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        // Spans both columns so the up and down buttons sit side by side below it.
        gridBagConstraints.gridwidth = 2;
        visibleListPanel.add(visibleListScrollPane, gridBagConstraints);

        upButton.setFont(containerSettings.getFont());
        upButton.setText(textSource.getText31());
        upButton.addActionListener(new MoveUpListener2(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 13;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        visibleListPanel.add(upButton, gridBagConstraints);

        downButton.setFont(containerSettings.getFont());
        downButton.setText(textSource.getText32());
        downButton.addActionListener(new MoveDownListener2(this));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        visibleListPanel.add(downButton, gridBagConstraints);

        tabPanel.add(visibleListPanel, BorderLayout.WEST);

        hiddenListScrollPane.setBorder(new TitledBorder(null, textSource.getText30(), 0, 0, new Font("Dialog", 2, 11)));
        hiddenListScrollPane.setFont(containerSettings.getFont());
        hiddenListScrollPane.setMaximumSize(new Dimension(200, 250));
        hiddenListScrollPane.setMinimumSize(new Dimension(200, 250));
        hiddenListScrollPane.setPreferredSize(new Dimension(200, 250));
        hiddenListScrollPane.setViewportView(hiddenList);
        hiddenListPanel.add(hiddenListScrollPane);
        tabPanel.add(hiddenListPanel, BorderLayout.EAST);

        addRemoveButtonPanel.setLayout(new GridBagLayout());

        removeButton.setFont(containerSettings.getFont());
        removeButton.setText(textSource.getText35());
        removeButton.addActionListener(new RemoveOneListener(this));
        removeButton.setMaximumSize(new Dimension(90, 25));
        removeButton.setMinimumSize(new Dimension(90, 25));
        removeButton.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 14, 0, 14);
        addRemoveButtonPanel.add(removeButton, gridBagConstraints);

        addAllButton.setFont(containerSettings.getFont());
        addAllButton.setText(textSource.getText36());
        // The add all button is wired to RemoveAllListener2, which moves every hidden item into
        // the visible list.
        addAllButton.addActionListener(new RemoveAllListener2(this));
        addAllButton.setMaximumSize(new Dimension(90, 25));
        addAllButton.setMinimumSize(new Dimension(90, 25));
        addAllButton.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 14, 15, 14);
        addRemoveButtonPanel.add(addAllButton, gridBagConstraints);

        addButton.setFont(containerSettings.getFont());
        addButton.setText(textSource.getText34());
        addButton.addActionListener(new AddOneListener(this));
        addButton.setMaximumSize(new Dimension(90, 25));
        addButton.setMinimumSize(new Dimension(90, 25));
        addButton.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 14, 0, 14);
        addRemoveButtonPanel.add(addButton, gridBagConstraints);

        removeAllButton.setFont(containerSettings.getFont());
        removeAllButton.setText(textSource.getText33());
        // The remove all button is wired to AddAllListener3, which moves every visible item into
        // the hidden list.
        removeAllButton.addActionListener(new AddAllListener3(this));
        removeAllButton.setMaximumSize(new Dimension(90, 25));
        removeAllButton.setMinimumSize(new Dimension(90, 25));
        removeAllButton.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(15, 14, 0, 14);
        addRemoveButtonPanel.add(removeAllButton, gridBagConstraints);

        tabPanel.add(addRemoveButtonPanel, BorderLayout.CENTER);

        upDownButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        tabPanel.add(upDownButtonPanel, BorderLayout.SOUTH);

    }


    /**
     * Select an item in the visible list and an item in the hidden list.
     * An index of -1 or past the end of a list selects its first item,
     * an index equal to the list size selects its last item.
     * @param elementSourceIndex Index of item to be selected in the
     *        visibleList, or ALL_ROWS to leave it unchanged.
     * @param elementsDestinationIndex Index of item to be selected in the
     *        hiddenList, or ALL_ROWS to leave it unchanged.
     */
    final void select(int elementSourceIndex, int elementsDestinationIndex)
    {
        // Select an item only if the list has some elements.
        if (elementSourceIndex != ALL_ROWS)
        {
            int size = visibleListModel.getSize();
            if (size != 0)
            {
                // An index past the size, or -1, falls back to the first item; an index equal to
                // size means the item just after the last, so the last item is chosen.
                if (elementSourceIndex == -1 || elementSourceIndex > size)
                {
                    visibleList.setSelectedIndex(0);
                }
                else if (elementSourceIndex == size)
                {
                    visibleList.setSelectedIndex(size - 1);
                }
                else
                {
                    visibleList.setSelectedIndex(elementSourceIndex);
                }
            }
        }
        if (elementsDestinationIndex != ALL_ROWS)
        {
            int size = hiddenListModel.getSize();
            if (size != 0)
            {
                if (elementsDestinationIndex == -1 || elementsDestinationIndex > size)
                {
                    hiddenList.setSelectedIndex(0);
                }
                else if (elementsDestinationIndex == size)
                {
                    hiddenList.setSelectedIndex(size - 1);
                }
                else
                {
                    hiddenList.setSelectedIndex(elementsDestinationIndex);
                }
            }
        }
    }

    /**
     * Add the items in the two Lists to a Map map.
     * Does nothing if either List is null.
     * @param fXNames - List of names (possibly translated).
     * @param fXcolumns - List of internal column names, corresponding
     *        1-1 with names in fXNames.
     * @param map Map to place the items:  column name (internal) as key,
     *        and the name (possibly translated) as value.
     */
    private void putPairs(List fXNames, List fXcolumns, Map map)
    {
        // The two lists are paired by position, so fXcolumns must be at least as long as fXNames.
        if (fXNames == null || fXcolumns == null)
        {
            return;
        }
        for (int i = 0; i < fXNames.size(); i++)
        {
            map.put(fXcolumns.get(i), fXNames.get(i));
        }
    }

    /**
     * Loads the input item information into this panel.
     * @param FXNames - List of field exposer names (possibly translated),
     *     corresponding 1-1 to FXcolumns.
     * @param FXcolumns - List of internal column names.
     * @param FXVisibles - List of visible field exposer elements.
     * @param SCNames - List of selection criteria names (possibly
     *        translated), corresponding 1-1 to SCColumns.
     * @param SCColumns - List of internal selection criteria column names.
     * @param SCVisibles - List of visible selection criteria elements.
     * @param lockedItems - List of column names passed to each hidden item.
     * @throws IllegalArgumentException if a names or columns List is null.
     */
    public void setItems(List FXNames, List FXcolumns, List FXVisibles,
                         List SCNames, List SCColumns, List SCVisibles,
                         List lockedItems)
                         throws IllegalArgumentException
    {
        // FXVisibles, SCVisibles and lockedItems are not checked here but are used below, so they
        // must not be null either.
        if (FXNames == null || FXcolumns == null || SCColumns == null ||
            SCNames == null)
        {
            throw new IllegalArgumentException("Invalid argument: " +
                " FXNames: " + FXNames +
                " FXcolumns: " + FXcolumns +
                " FXvisibles: " + FXVisibles +
                " SCNames: " + SCNames +
                " SCColumns: " + SCColumns +
                " SCVisibles: " + SCVisibles);
        }
        // Disable the move buttons.
        upButton.setEnabled(false);
        downButton.setEnabled(false);

        // Create name pair lookup Maps, ordered by column name.
        Map fXNamePairs = new TreeMap();
        putPairs(FXNames, FXcolumns, fXNamePairs);
        Map selectionCriteriaNamePairs = new TreeMap();
        putPairs(SCNames, SCColumns, selectionCriteriaNamePairs);

        // Create complete List of visible columns (fXs and selection criteria).
        List allVisibleColumns = new ArrayList();
        allVisibleColumns.addAll(FXVisibles);
        allVisibleColumns.addAll(SCVisibles);
        // Create name pair lookup Map to get the pair names.
        Map allNamePairs = new HashMap();
        // SC names are put after FX names, so an SC name wins when both use the same column.
        allNamePairs.putAll(fXNamePairs);
        allNamePairs.putAll(selectionCriteriaNamePairs);

        // Load the items in to the panel.
        lastLockedIndex = FXVisibles.size() - 1;
        visibleListModel.loadItems(allNamePairs, allVisibleColumns);

        // Loop through both fX and SC columns and add only hidden ones.
        Iterator iter = fXNamePairs.keySet().iterator();
        List hiddenItems = new LinkedList();
        while (iter.hasNext())
        {
            String fXcolumn = (String) iter.next();
            // The second argument is true for FX columns and false for selection criteria columns.
            ListItem listItem = new ListItem(fXcolumn, true,
                lockedItems.contains(fXcolumn));
            // The lookup depends on how ListItem defines equality against the elements of
            // FXVisibles.
            if (!FXVisibles.contains(listItem))
            {
                hiddenItems.add(listItem);
            }
        }
        iter = selectionCriteriaNamePairs.keySet().iterator();
        while (iter.hasNext())
        {
            String SCcolumn = (String) iter.next();
            ListItem listItem = new ListItem(SCcolumn, false,
                lockedItems.contains(SCcolumn));
            if (!SCVisibles.contains(listItem))
            {
                hiddenItems.add(listItem);
            }
        }

        // Load the items in the hidden list area.
        hiddenListModel.loadItems(allNamePairs, hiddenItems);
    }

    /**
     * Does nothing.
     */
    public void clearItems(List savedShownPairs, List savedShownColumns,
                           List savedLockedItems)
    {
    }

    /**
     * Get all the "shown" items in the panel.
     * @return List of "shown" items.
     */
    public List getVisibleItems()
    {
        return visibleListModel.getElements();
    }

    /**
     * Get all the "hidden" items in the panel.
     * @return List of "hidden" items.
     */
    public List getHiddenItems()
    {
        return hiddenListModel.getElements();
    }

    /**
     * Moves the selected item within the visibleList by the input amount
     * of positions.  Moving across the end of the locked section locks or
     * unlocks items instead.
     * @param indexesRelativeToSelected Amount to move item.  Value greater
     *        than 0 means to move item down, and less than 0 means
     *        move item up.  Obviously a value of zero is invalid.
     */
    final void moveSelected(int indexesRelativeToSelected)
    {
        // The finally block refreshes the buttons on every exit path, including the early returns.
        try
        {
            int oldSelectedIndex = visibleList.getSelectedIndex();
            if (oldSelectedIndex == -1)
            {
                return;
            }

            // If nothing is locked and the first item is moved up then
            // lock it in the first position.
            if (lastLockedIndex == -1 && indexesRelativeToSelected < 0 &&
                 oldSelectedIndex == 0)
            {
                incrementLockedIndex();
                visibleList.setLockedAt(lastLockedIndex, true);
                Rectangle rectangle = visibleList.getCellBounds(lastLockedIndex, lastLockedIndex);
                visibleList.scrollRectToVisible(rectangle);
                return;
            }
            // If the list is all locked and the direction is down then
            // allow the item to get unlocked in the last position.
            // (eg. lastLockedIndex = 4, there are 5 items in visibleList
            // and the item to be moved is at position 4).
            if (lastLockedIndex == visibleList.getModel().getSize() - 1 &&
                indexesRelativeToSelected > 0 &&
                oldSelectedIndex == visibleList.getModel().getSize() - 1)
            {
                decrementLockedIndex();
                visibleList.setLockedAt(visibleList.getModel().getSize() - 1, false);
                Rectangle rectangle = visibleList.getCellBounds(visibleList.
                    getModel().getSize() - 1, visibleList.getModel().getSize() - 1);
                visibleList.scrollRectToVisible(rectangle);
                return;
            }

            // Determine the new selected index.
            int newSelectedIndex = oldSelectedIndex + indexesRelativeToSelected;

            // Moving the last locked item down, or the first unlocked item up, moves the section
            // boundary instead of the item, so no item changes position.
            boolean oldindexWasLocked = (oldSelectedIndex == lastLockedIndex);
            boolean oldindexIsFirstUnlocked = (oldSelectedIndex == lastLockedIndex + 1);

            // Allow the locked/unlocked transition of items for small moves.
            if (oldindexWasLocked && indexesRelativeToSelected > 0)
            {
                // Decrement the position of the locked list section.
                decrementLockedIndex();
                // Unlock the item at the new index.
                visibleList.setLockedAt(newSelectedIndex, false);
                // Unlock the item at the old 'locked' index.
                visibleList.setLockedAt(oldSelectedIndex, false);
                Rectangle rectangle = visibleList.getCellBounds(newSelectedIndex,
                    newSelectedIndex);
                visibleList.scrollRectToVisible(rectangle);
                return;
            }
            else if (oldindexIsFirstUnlocked && indexesRelativeToSelected < 0)
            {
                // Increment the position of the locked list section.
                incrementLockedIndex();
                // Lock the item at the new index.
                visibleList.setLockedAt(newSelectedIndex, true);
                // Lock the item at the old 'first unlocked' index.
                visibleList.setLockedAt(oldSelectedIndex, true);
                Rectangle rectangle = visibleList.getCellBounds(newSelectedIndex,
                    newSelectedIndex);
                visibleList.scrollRectToVisible(rectangle);
                return;
            }

            // These read the lock flags, since LockableList reports lock state through
            // isSelectedIndex; they are swapped after the move.
            boolean oldIndexWasSelected = visibleList.isSelectedIndex(oldSelectedIndex);
            boolean newIndexWasSelected = visibleList.isSelectedIndex(newSelectedIndex);

            // moveItem refuses moves outside the list, leaving lock flags and selection unchanged.
            if (visibleListModel.moveItem(oldSelectedIndex, indexesRelativeToSelected) == false)
            {
                return;
            }

            // Select the new item and swap the lock states of the two positions.
            visibleList.setSelectedIndex(newSelectedIndex);
            visibleList.setLockedAt(newSelectedIndex, oldIndexWasSelected);
            visibleList.setLockedAt(oldSelectedIndex, newIndexWasSelected);

            // Scroll to the new index if necessary.
            Rectangle rectangle = visibleList.getCellBounds(newSelectedIndex,
                newSelectedIndex);
            visibleList.scrollRectToVisible(rectangle);
        }
        finally
        {
            updateButtonStates(visibleList);
        }
    }

    /**
     * Decrement the visible list locked index by 1.
     */
    private void decrementLockedIndex()
    {
        // Never goes below -1, the value for nothing locked.
        if (lastLockedIndex > -1)
        {
            lastLockedIndex = lastLockedIndex - 1;
        }
    }


    /**
     * Moves one item, or all items, from the source model to the
     * destination model.  In the visible list, locked items are placed
     * in the locked section and unlocked items after it.
     * @param source The model to take the items from.
     * @param destination The model to put the items in.
     * @param oldindex Index of the item in the source, or ALL_ROWS to move
     *        all items.  Nothing is moved for -1 or an index past the end.
     * @param indexesRelativeToSelected Index in the destination at which
     *        the items are inserted; -1 means 0.
     */
    final void transferItems(ElementListModel source,
        ElementListModel destination, int oldindex, int indexesRelativeToSelected)
    {
        // oldindex equal to the size passes this test; only ALL_ROWS, which is -2, and valid
        // indexes should reach the loop.
        if (oldindex == -1 || oldindex > source.getSize())
        {
            return;
        }

        // With ALL_ROWS every element of the source is moved.
        int numOfItemsToMove = 1;
        if (oldindex == ALL_ROWS)
        {
            numOfItemsToMove = source.getSize();
            oldindex = 0;
        }
        if (indexesRelativeToSelected == -1)
        {
            indexesRelativeToSelected = 0;
        }
        // Set destination index not more than the destination size.
        if (indexesRelativeToSelected > destination.getSize())
        {
            indexesRelativeToSelected = destination.getSize();
        }

        // True if items will be transferred to a visible list.
        boolean destinationIsVisibleList = (destination == visibleListModel);
        // Special handling must be used for visible items.
        // newIndex is the current index for ONE item in a loop.
        for (int i = 0; i < numOfItemsToMove; i++)
        {
            int newIndex = indexesRelativeToSelected;
            // Remove the selected element from its source list (visible or hidden).
            ListItem listItem = source.removeAt(numOfItemsToMove + oldindex - 1 - i);
            if (destinationIsVisibleList)
            {
                // Set index in the visible list range depending on locking status.
                if (listItem.isLocked())
                {
                    // Locked items go no lower than the end of the locked section; unlocked items
                    // go just after it, and -1 clamps to 0.
                    if (newIndex > lastLockedIndex)
                    {
                        newIndex = lastLockedIndex;
                    }
                }
                else if (newIndex <= lastLockedIndex)
                {
                    newIndex = lastLockedIndex + 1;
                }
                if (newIndex < 0)
                {
                    newIndex = 0;
                }
            }
            // Paste the element into its destination list (visible or hidden).
            destination.insertAt(listItem, newIndex);
            if (destinationIsVisibleList)
            {
                // If the list that actually has the locked items is the
                // destination (visible) list, adjust the locked index
                // if visible items were added or removed.
                if (listItem.isLocked())
                {
                    // Only the visible list owns the locked section, so it grows when a locked
                    // item arrives and shrinks when one leaves.
                    incrementLockedIndex();
                }
            }
            else if (listItem.isLocked())
            {
                decrementLockedIndex();
            }
        }

        // Set the up and down buttons enable/disable state.
        updateButtonStates(visibleList);
    }


    /**
     * Increment the visible list locked index by 1.
     */
    private void incrementLockedIndex()
    {
        // Never goes past the last index of the visible list, so it must be called after any
        // insert it depends on.
        int maxIndex = visibleList.getModel().getSize() - 1;
        if (lastLockedIndex < maxIndex)
        {
            lastLockedIndex = lastLockedIndex + 1;
        }
    }

    /**
     * Enable or disable the up and down buttons for the selected item
     * of the input list.
     * @param list - Visible or hidden list.
     */
    final void updateButtonStates(LockableList list)
    {
        // Determine whether or not the selected element is locked and
        // whether it could be pushed up/down in the list.
        ElementListModel model = (ElementListModel) list.getModel();
        int selectedIndex = list.getSelectedIndex();
        int lastIndex = model.getSize() - 1;
        ListItem listItem;
        // With no selection or an empty list both move buttons are disabled.
        if (selectedIndex <= lastIndex && selectedIndex >= 0 && lastIndex >= 0)
        {
            listItem = (ListItem) model.elements.get(selectedIndex);
        }
        else
        {
            downButton.setEnabled(false);
            upButton.setEnabled(false);
            return;
        }
        boolean isLocked = listItem.isLocked();
        boolean isFixedPosition = listItem.isDisabled();
        if (selectedIndex == 0)
        {
            // Upper boundary: a locked item can not move up; an unlocked
            // item can move down if it is not the only item.
            if (isLocked)
            {
                upButton.setEnabled(false);
                if (isFixedPosition)
                {
                    // A locked fixed-position item at the top can move down only while another
                    // locked item follows it.
                    downButton.setEnabled(lastLockedIndex > 0);
                }
                else
                {
                    downButton.setEnabled(true);
                }
            }
            else
            {
                downButton.setEnabled(lastIndex > 0);
                upButton.setEnabled(!isFixedPosition);
            }
        }
        else if (selectedIndex == lastIndex)
        {
            // Lower boundary: an unlocked item can not move down; a
            // fixed-position item can not leave its section.
            if (isLocked)
            {
                // Enable the up button if this is not the only item
                upButton.setEnabled(lastIndex > 0);
                if (isFixedPosition)
                {
                    downButton.setEnabled(false);
                }
                else
                {
                    downButton.setEnabled(true);
                }
            }
            else
            {
                downButton.setEnabled(false);
                if (isFixedPosition)
                {
                    // An unlocked fixed-position item can move up only while it stays below the
                    // first unlocked position.
                    upButton.setEnabled(selectedIndex > (lastLockedIndex + 1));
                }
                else
                {
                    upButton.setEnabled(true);
                }
            }
        }
        else
        {
            // Handle the "inside of the bounds" case:  a fixed-position
            // item can not cross the end of the locked section.
            if (isLocked)
            {
                upButton.setEnabled(true);
                if (isFixedPosition)
                {
                    // A locked fixed-position item can move down only within the locked section.
                    downButton.setEnabled(selectedIndex < lastLockedIndex);
                }
                else
                {
                    downButton.setEnabled(true);
                }
            }
            else
            {
                downButton.setEnabled(true);
                if (isFixedPosition)
                {
                    upButton.setEnabled(selectedIndex > (lastLockedIndex + 1));
                }
                else
                {
                    upButton.setEnabled(true);
                }
            }
        }

    }

    /**
     * Destroy this object and remove references.
     */
    public void destroy() {
        // Detaches listeners, views and model contents so the panel holds no more references to
        // its items.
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
}
