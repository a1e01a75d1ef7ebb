/*
 * Splits a set of items between a visible list and a hidden list, lets the user move items across,
 * and reorders the visible list. setItems pairs two parallel lists into a sorted key-to-name map,
 * fills the visible model from the given keys, and places every other mapped key in the hidden
 * model. The buttons get action objects built with this panel. select, transferItems and
 * moveVisibleSelection are package-level entry points that act on the package-visible lists and
 * models. destroy empties the map and both models and nulls the list fields, so the panel is
 * finished after it.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;


public class DualListPanel extends JPanel {

    private JPanel tabPanel = new JPanel();

    private JButton addAllButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton removeAllButton;
    private JButton upButton;
    private JButton downButton;

    /**
     * These are package-visible so other code in this package can read the selections and drive
     * the lists directly.
     */
    JList visibleList;
    JList hiddenList;

    private JPanel visibleListPanel;
    private JPanel hiddenListPanel;
    private JPanel addRemoveButtonPanel;
    private JPanel upDownButtonPanel;

    private JScrollPane visibleListScrollPane;
    private JScrollPane hiddenListScrollPane;

    /**
     * Keys come from the second list given to setItems and values from the first. The TreeMap
     * keeps its keys in sorted order, so the keys must be mutually comparable, and the hidden list
     * is built in that order.
     */
    private Map intNameToExtName;

    /**
     * Scratch list that setItems reuses to collect the keys that are not visible; it is cleared
     * before each rebuild.
     */
    private List tempHiddenList;

    ItemListModel visibleListModel;
    ItemListModel hiddenListModel;

    /**
     * Sentinel meaning every row. It differs from -1, which JList reports when nothing is
     * selected.
     */
    private static final int ALL_ROWS = -2;


    /**
     * initComponents builds the lists and buttons before tabPanel gets its title and a fixed
     * 550x320 size. The map and scratch list are created afterwards, which works because
     * initComponents never touches them.
     */
    public DualListPanel(ContainerSettings containerSettings, TextSettings textSettings) {

        initComponents(containerSettings, textSettings);

        setLayout(new FlowLayout(FlowLayout.LEFT));

        TitledBorder tab = new TitledBorder(textSettings.getColumnTabsTitle());
        tabPanel.setBorder(tab);

        Dimension dim = new Dimension(550,320);
        tabPanel.setMaximumSize(dim);
        tabPanel.setPreferredSize(dim);
        tabPanel.setMinimumSize(dim);

        add(tabPanel);

        intNameToExtName = new TreeMap();
        tempHiddenList   = new LinkedList();
    }


    /**
     * Lays out tabPanel with a BorderLayout. The visible list with its up and down buttons goes
     * WEST, the hidden list EAST, the four transfer buttons in one column CENTER, and an empty
     * flow panel SOUTH.
     */
    private void initComponents(ContainerSettings containerSettings, TextSettings textSettings)
    {
        visibleListModel = new ItemListModel();
        hiddenListModel  = new ItemListModel();

        visibleListPanel = new JPanel();
        visibleListScrollPane = new JScrollPane();
        visibleList = new JList(visibleListModel);
        visibleList.setFont(containerSettings.getFont());
        visibleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        upButton = new JButton();
        downButton = new JButton();
        hiddenListPanel = new JPanel();
        hiddenListScrollPane = new JScrollPane();
        hiddenList = new JList(hiddenListModel);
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
        visibleListScrollPane.setBorder(new TitledBorder(null, textSettings.getColumnTabsVisibleList(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        visibleListScrollPane.setMaximumSize(new Dimension(200, 250));
        visibleListScrollPane.setMinimumSize(new Dimension(200, 250));
        visibleListScrollPane.setPreferredSize(new Dimension(200, 250));

        visibleListScrollPane.setViewportView(visibleList);

        // The scroll pane spans two grid columns so the up and down buttons in row 1 sit side by
        // side beneath it.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        visibleListPanel.add(visibleListScrollPane, gridBagConstraints1);

        upButton.setFont(containerSettings.getFont());
        upButton.setText(textSettings.getColumnTabsMoveUp());
        upButton.addActionListener(new MoveUpAction(this));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 13;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 6, 0, 0);
        visibleListPanel.add(upButton, gridBagConstraints1);

        downButton.setFont(containerSettings.getFont());
        downButton.setText(textSettings.getColumnTabsMoveDown());
        downButton.addActionListener(new MoveDownAction(this));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        visibleListPanel.add(downButton, gridBagConstraints1);

        tabPanel.add(visibleListPanel, BorderLayout.WEST);


        hiddenListScrollPane.setBorder(new TitledBorder(null, textSettings.getColumnTabsHiddenList(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        hiddenListScrollPane.setFont(containerSettings.getFont());
        hiddenListScrollPane.setMaximumSize(new Dimension(200, 250));
        hiddenListScrollPane.setMinimumSize(new Dimension(200, 250));
        hiddenListScrollPane.setPreferredSize(new Dimension(200, 250));

        hiddenListScrollPane.setViewportView(hiddenList);

        hiddenListPanel.add(hiddenListScrollPane);

        tabPanel.add(hiddenListPanel, BorderLayout.EAST);

        addRemoveButtonPanel.setLayout(new GridBagLayout());

        removeButton.setFont(containerSettings.getFont());
        removeButton.setText(textSettings.getColumnTabsHide());
        removeButton.addActionListener(new RemoveItemAction(this));
        removeButton.setMaximumSize(new Dimension(90, 25));
        removeButton.setMinimumSize(new Dimension(90, 25));
        removeButton.setPreferredSize(new Dimension(90, 25));

        // The column's order comes from gridy, not from the order of the add calls: show-all is
        // row 0, show row 1, hide row 2 and hide-all row 3. The 15-pixel insets set the two
        // all-buttons apart from the single ones.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 14, 0, 14);
        addRemoveButtonPanel.add(removeButton, gridBagConstraints);

        addAllButton.setFont(containerSettings.getFont());
        addAllButton.setText(textSettings.getColumnTabsShowAll());
        addAllButton.addActionListener(new AddAllItemsAction(this));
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
        addButton.setText(textSettings.getColumnTabsShow());
        addButton.addActionListener(new AddItemAction(this));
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
        removeAllButton.setText(textSettings.getColumnTabsHideAll());
        removeAllButton.addActionListener(new RemoveAllItemsAction(this));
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

        // Nothing is added to this panel here; the up and down buttons live in visibleListPanel
        // instead.
        upDownButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        tabPanel.add(upDownButtonPanel, BorderLayout.SOUTH);

    }


    /**
     * Picks a row in each list after a change, clamping the request. ALL_ROWS or an empty list
     * leaves that list's selection untouched. -1 or an index past the end selects row 0. An index
     * equal to the size, one past the last row, selects the last row. Any other index is used as
     * given. For example, with 4 rows, 4 selects row 3 and 7 selects row 0.
     */
    final void select(int vidx, int hidx) {

        if (vidx != ALL_ROWS) {
            int size = visibleListModel.getSize();
            if (size != 0) {
                if ((vidx == -1) || (vidx > size)) {
                    visibleList.setSelectedIndex(0);
                } else if (vidx == size) {
                    visibleList.setSelectedIndex(size - 1);
                } else {
                    visibleList.setSelectedIndex(vidx);
                }
            }
        }

        if (hidx != ALL_ROWS) {
            int size = hiddenListModel.getSize();
            if (size != 0) {
                if ((hidx == -1) || (hidx > size)) {
                    hiddenList.setSelectedIndex(0);
                } else if (hidx == size) {
                    hiddenList.setSelectedIndex(size - 1);
                } else {
                    hiddenList.setSelectedIndex(hidx);
                }
            }
        }

    }

    /**
     * Pairs entries by position, so items2.get(i) maps to items1.get(i). items2 must be at least
     * as long as items1, or get throws IndexOutOfBoundsException. A repeated key keeps its last
     * pairing. The map is never cleared here, so mappings build up across calls. A null list skips
     * the update, which lets setVisibleItems keep the current map.
     */
    private void putMappings(List items1, List items2) {
        if (items1 == null || items2 == null) return;
        for (int i=0; i<items1.size(); i++) {
            intNameToExtName.put(items2.get(i), items1.get(i));
        }
    }



    /**
     * visible holds map keys, and it must not be null because it is queried for each key. Every
     * mapped key missing from it goes to the hidden list in sorted order. For example, keys {a, b,
     * c} with visible [c, a] give the hidden list [b].
     */
    public void setItems(List items1, List items2, List visible) {

        putMappings(items1, items2);

        visibleListModel.setItems(intNameToExtName,visible);

        // keySet is a live view that iterates in the TreeMap's sort order, which sets the hidden
        // list's order.
        Set hidden = intNameToExtName.keySet();

        tempHiddenList.clear();
        for (Iterator it = hidden.iterator(); it.hasNext();) {
            Object name = it.next();
            if (!visible.contains(name)) {
                tempHiddenList.add(name);
            }
        }

        hiddenListModel.setItems(intNameToExtName, tempHiddenList);

    }


    /**
     * Passing nulls keeps the existing mappings and only rebuilds both lists around the new
     * visible keys.
     */
    public void setVisibleItems(List visible) {
        setItems(null, null, visible);
    }

    public List getVisibleItems() {
        return visibleListModel.getItems();
    }



    /**
     * Moves the selected visible row by deltaIndex. It does nothing when no row is selected or
     * when moveItem returns false. Otherwise it reselects the item at its new place and scrolls to
     * it. For example, with row 2 selected, a delta of -1 moves the item to row 1 and selects row
     * 1.
     */
    final void moveVisibleSelection(int deltaIndex) {
        int index = visibleList.getSelectedIndex();
        if (index == -1) {
            return;
        }
        if (visibleListModel.moveItem(index, deltaIndex) == false) {
            return;
        }

        int newIndex = index + deltaIndex;

        visibleList.setSelectedIndex(newIndex);
        visibleList.scrollRectToVisible(visibleList.getCellBounds(newIndex, newIndex));

    }




    /**
     * Moves either one row or, with ALL_ROWS, every row from one model into another. ALL_ROWS (-2)
     * gets past the first check because it is neither -1 nor greater than the size.
     */
    final void transferItems(ItemListModel from,
            ItemListModel to,
            int fromIndex,
            int toIndex) {

        int count = 1;
        if (fromIndex == -1 || fromIndex > from.getSize()) {
            return;
        }


        if (fromIndex == ALL_ROWS) {
            count     = from.getSize();
            fromIndex = 0;
        }

        // Clamps the insertion point into the target. -1 becomes 0, and any index past the end
        // becomes the size, which appends.
        if (toIndex == -1) {
            toIndex = 0;
        } else if (toIndex > to.getSize()) {
            toIndex = to.getSize();
        }


        // Rows are removed from the end of the range backwards and each is inserted at the same
        // toIndex, so every insert pushes the one before it down and the original order survives.
        // For example, moving all of [x, y, z] to index 0 builds [z], then [y, z], then [x, y, z].
        for (int i=0; i<count; i++) {
            to.insertItem(from.remove(count+fromIndex-1 - i), toIndex);
        }


    }




    /**
     * Turns a from/to pair into the delta moveItem expects: moving row 1 to row 4 passes 4 - 1 =
     * 3. The result is ignored and the selection is not updated.
     */
    public void moveVisibleItem(int i, int j) {
        visibleListModel.moveItem(i, j-i);
    }


    /**
     * After this call visibleList and hiddenList are null, so select or moveVisibleSelection would
     * throw a NullPointerException. Each collection is null-checked before it is cleared.
     */
    public void destroy() {

        visibleList = null;
        hiddenList = null;
        if (intNameToExtName != null) intNameToExtName.clear();
        if (tempHiddenList   != null) tempHiddenList.clear();
        if (visibleListModel != null) visibleListModel.clear();
        if (hiddenListModel  != null) hiddenListModel.clear();
    }


}
