/*
 * A Swing panel with a visible list and its Up/Down buttons on the left, a hidden list on the
 * right, and add/remove buttons between them. setItems fills the visible model from the given list
 * and the hidden model from every map key not in that list. The controller reads the result back
 * through getVisibleItems. moveItems shifts items between the two OptionListModels, and
 * moveSelected moves the visible selection. updateButtons recomputes Up/Down and the controller's
 * auto-fit flag from a list's selection. hideItem, showItem and placeItem move a single item by
 * value rather than by row.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

public class DualListPanel extends JPanel {
    private JPanel tabPanel;
    private JButton addAllButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton removeAllButton;
    private JButton upButton;
    private JButton downButton;
    JList visibleList;
    JList hiddenList;
    private JPanel visibleListPanel;
    private JPanel hiddenListPanel;
    private JPanel addRemoveButtonPanel;
    private JPanel upDownButtonPanel;
    private JScrollPane visibleListScrollPane;
    private JScrollPane hiddenListScrollPane;
    /**
     * One list object, refilled on every setItems call and handed to the hidden model each time.
     */
    private List tempHiddenList;
    // the map given to the last setItems call.
    private Map itemsMap;
    OptionListModel visibleListModel;
    OptionListModel hiddenListModel;
    /**
     * Same value that moveItems checks to move every item.
     */
    private static final int ALL_ROWS = -2;

    /**
     * Used by updateButtons to switch the table's auto-fit on or off.
     */
    private ColumnOptionController controller;

    public DualListPanel(ColumnOptionController controller, ContainerSettings containerSettings, TextSettings textSettings) {
        this.controller = controller;
        tabPanel = new JPanel();
        buildComponents(containerSettings, textSettings);
        setLayout(new FlowLayout(FlowLayout.LEFT));
        TitledBorder border = new TitledBorder(textSettings.getTitle());
        tabPanel.setBorder(border);
        // Minimum, preferred and maximum are all 550 by 320, so layouts cannot resize the tab
        // panel.
        Dimension dimension = new Dimension(550, 320);
        tabPanel.setMaximumSize(dimension);
        tabPanel.setPreferredSize(dimension);
        tabPanel.setMinimumSize(dimension);
        add(tabPanel);
        tempHiddenList = new LinkedList();
    }

    private void buildComponents(ContainerSettings containerSettings, TextSettings textSettings) {
        visibleListModel = new OptionListModel();
        hiddenListModel = new OptionListModel();
        visibleListPanel = new JPanel();
        visibleListScrollPane = new JScrollPane();
        visibleList = new JList(visibleListModel);
        visibleList.setFont(containerSettings.getFont());
        visibleList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Only the visible list gets a selection listener; hidden list selections do not trigger
        // it.
        visibleList.addListSelectionListener(new VisibleSelectionListener(this));
        upButton = new JButton();
        downButton = new JButton();
        hiddenListPanel = new JPanel();
        hiddenListScrollPane = new JScrollPane();
        hiddenList = new JList(hiddenListModel);
        hiddenList.setFont(containerSettings.getFont());
        hiddenList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        addRemoveButtonPanel = new JPanel();
        removeButton = new JButton();
        addAllButton = new JButton();
        addButton = new JButton();
        removeAllButton = new JButton();
        upDownButtonPanel = new JPanel();
        tabPanel.setLayout(new BorderLayout());
        visibleListPanel.setLayout(new GridBagLayout());
        visibleListScrollPane.setFont(containerSettings.getFont());
        visibleListScrollPane.setBorder(new TitledBorder(null, textSettings.getVisibleListTitle(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        visibleListScrollPane.setMaximumSize(new Dimension(200, 250));
        visibleListScrollPane.setMinimumSize(new Dimension(200, 250));
        visibleListScrollPane.setPreferredSize(new Dimension(200, 250));
        visibleListScrollPane.setViewportView(visibleList);
        GridBagConstraints constraints = new GridBagConstraints();
        // Spans both grid columns so the Up and Down buttons sit side by side beneath the list.
        constraints.gridwidth = 2;
        visibleListPanel.add(visibleListScrollPane, constraints);
        upButton.setFont(containerSettings.getFont());
        upButton.setText(textSettings.getUpText());
        upButton.addActionListener(new UpButtonListener(this));
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 1;
        constraints1.ipadx = 13;
        constraints1.anchor = GridBagConstraints.EAST;
        constraints1.insets = new Insets(0, 6, 0, 0);
        visibleListPanel.add(upButton, constraints1);
        downButton.setFont(containerSettings.getFont());
        downButton.setText(textSettings.getDownText());
        downButton.addActionListener(new DownButtonListener(this));
        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 1;
        constraints2.gridy = 1;
        constraints2.anchor = GridBagConstraints.WEST;
        visibleListPanel.add(downButton, constraints2);
        tabPanel.add(visibleListPanel, BorderLayout.WEST);
        hiddenListScrollPane.setBorder(new TitledBorder(null, textSettings.getHiddenListTitle(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
        hiddenListScrollPane.setFont(containerSettings.getFont());
        hiddenListScrollPane.setMaximumSize(new Dimension(200, 250));
        hiddenListScrollPane.setMinimumSize(new Dimension(200, 250));
        hiddenListScrollPane.setPreferredSize(new Dimension(200, 250));
        hiddenListScrollPane.setViewportView(hiddenList);
        hiddenListPanel.add(hiddenListScrollPane);
        tabPanel.add(hiddenListPanel, BorderLayout.EAST);
        addRemoveButtonPanel.setLayout(new GridBagLayout());
        removeButton.setFont(containerSettings.getFont());
        removeButton.setText(textSettings.getRemoveText());
        removeButton.addActionListener(new RemoveButtonListener(this));
        removeButton.setMaximumSize(new Dimension(90, 25));
        removeButton.setMinimumSize(new Dimension(90, 25));
        removeButton.setPreferredSize(new Dimension(90, 25));
        // Grid rows are Add All 0, Add 1, Remove 2, Remove All 3, which differs from the order of
        // creation. The 15-pixel insets set the two "all" buttons apart.
        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 2;
        constraints3.fill = GridBagConstraints.HORIZONTAL;
        constraints3.insets = new Insets(0, 14, 0, 14);
        addRemoveButtonPanel.add(removeButton, constraints3);
        addAllButton.setFont(containerSettings.getFont());
        addAllButton.setText(textSettings.getAddAllText());
        addAllButton.addActionListener(new AddAllButtonListener(this));
        addAllButton.setMaximumSize(new Dimension(90, 25));
        addAllButton.setMinimumSize(new Dimension(90, 25));
        addAllButton.setPreferredSize(new Dimension(90, 25));
        GridBagConstraints constraints4 = new GridBagConstraints();
        constraints4.gridx = 0;
        constraints4.gridy = 0;
        constraints4.fill = GridBagConstraints.HORIZONTAL;
        constraints4.insets = new Insets(0, 14, 15, 14);
        addRemoveButtonPanel.add(addAllButton, constraints4);
        addButton.setFont(containerSettings.getFont());
        addButton.setText(textSettings.getAddText());
        addButton.addActionListener(new AddButtonListener(this));
        addButton.setMaximumSize(new Dimension(90, 25));
        addButton.setMinimumSize(new Dimension(90, 25));
        addButton.setPreferredSize(new Dimension(90, 25));
        GridBagConstraints constraints5 = new GridBagConstraints();
        constraints5.gridx = 0;
        constraints5.gridy = 1;
        constraints5.fill = GridBagConstraints.HORIZONTAL;
        constraints5.insets = new Insets(0, 14, 0, 14);
        addRemoveButtonPanel.add(addButton, constraints5);
        removeAllButton.setFont(containerSettings.getFont());
        removeAllButton.setText(textSettings.getRemoveAllText());
        removeAllButton.addActionListener(new RemoveAllButtonListener(this));
        removeAllButton.setMaximumSize(new Dimension(90, 25));
        removeAllButton.setMinimumSize(new Dimension(90, 25));
        removeAllButton.setPreferredSize(new Dimension(90, 25));
        GridBagConstraints constraints6 = new GridBagConstraints();
        constraints6.gridx = 0;
        constraints6.gridy = 3;
        constraints6.fill = GridBagConstraints.HORIZONTAL;
        constraints6.insets = new Insets(15, 14, 0, 14);
        addRemoveButtonPanel.add(removeAllButton, constraints6);
        tabPanel.add(addRemoveButtonPanel, BorderLayout.CENTER);
        // This panel gets no buttons here, since Up and Down live in visibleListPanel.
        upDownButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tabPanel.add(upDownButtonPanel, BorderLayout.SOUTH);
    }

    /**
     * hiddenItems is never read. The hidden model gets the map keys missing from visibleItems, in
     * key order; for example, keys {A,B,C} with visible [C,A] give hidden [B]. visibleItems must
     * not be null.
     */
    public void setItems(Map map, List hiddenItems, List visibleItems) {
        itemsMap = map;
        visibleListModel.setItems(map, visibleItems);
        tempHiddenList.clear();
        for (Object item : map.keySet()) {
        	if(!visibleItems.contains(item))
        		tempHiddenList.add(item);
        }
        hiddenListModel.setItems(map, tempHiddenList);
    }

    /**
     * Uses again the map given to the last setItems call.
     */
    public void setVisibleItems(List items) {
        // setItems must have been called first, or itemsMap is null and keySet fails.
        setItems(itemsMap, null, items);
    }

    public List getVisibleItems() {
        return visibleListModel.getItems();
    }

    /**
     * Negative direction moves up and positive moves down. Each selected row that canMove allows
     * gets a from-to pair. All "from" rows are deselected before any "to" row is selected; for
     * example, moving {2,3} up gives pairs 2→1 and 3→2, and the result is {1,2}. Doing it the
     * other way round would deselect row 2 after selecting it.
     */
    final void moveSelected(int direction) {
        int[] selectedIndices = visibleList.getSelectedIndices();
        Map movements = new HashMap();

        // iterate against the move direction so neighbouring selected items do not collide
        if (direction < 0) {
            for (int i = 0; i < selectedIndices.length; i++) {
                int fromIndex = selectedIndices[i];
                int toIndex = moveIndex(fromIndex, direction);
                if (toIndex != -1)
                    movements.put(fromIndex, toIndex);
            }
        } else {
            for (int i = selectedIndices.length - 1; i >= 0; i--) {
                int fromIndex = selectedIndices[i];
                int toIndex = moveIndex(fromIndex, direction);
                if (toIndex != -1)
                    movements.put(fromIndex, toIndex);
            }
        }

        Set entrySet = movements.entrySet();

        for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
            Integer value = (Integer) entry.getKey();
            visibleList.removeSelectionInterval(value, value);
        }

        for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
            Integer value = (Integer) entry.getValue();
            visibleList.addSelectionInterval(value, value);
        }

        updateButtons(visibleList);
    }

    /**
     * Returns -1 when there is no selection or the model refuses the move. On success it scrolls
     * the target row into view.
     */
    private int moveIndex(int index, int direction) {
        if (index == -1) return -1;
        if (visibleListModel.canMove(index, direction)) {
            int to = index + direction;
            visibleList.scrollRectToVisible(visibleList.getCellBounds(to, to));
            return to;
        }
        return -1;
    }

    // an index of -2 (ALL_ROWS) moves every item of the source model
    final void moveItems(OptionListModel from, OptionListModel to, int index, int toIndex) {
        // An index of -1 or above the source size moves nothing.
        if (index  == -1 || index  > from.getSize()) return;
        int numberToMove = 1;
        if (index  == -2) {
            numberToMove = from.getSize();
            index  = 0;
        }
        // An unknown target becomes the top, and one past the end appends.
        if (toIndex == -1) toIndex = 0;
        if (toIndex > to.getSize()) toIndex = to.getSize();

        for (int i = 0; i < numberToMove; i++) {
            // Removes from the highest index of the range down and inserts each item at the same
            // target, so order is kept. For example, moving all of [A,B,C] inserts C, then B, then
            // A, ending as A,B,C.
            int offset = numberToMove + index  - 1 - i;
            to.insert(from.remove(offset), toIndex);
        }
        // Up/Down follow the visible list even when items went into the hidden one.
        updateButtons(visibleList);
    }

    /**
     * The index applies after the item is removed. In [A,B,C,D], moving B to 3 gives [A,C,D,B].
     */
    public void moveItemTo(int index, Object item) {
        int currentIndex = visibleListModel.getIndexOf(item);
        if (currentIndex != -1)
            visibleListModel.remove(currentIndex);
        visibleListModel.insert(item, index);
    }

    /**
     * Clears both models and drops the list references, so methods that use visibleList or
     * hiddenList fail after this.
     */
    public void destroy() {
        if (tempHiddenList != null)
            tempHiddenList.clear();
        if (visibleList != null)
            visibleListModel.clear();
        if (hiddenList != null)
            hiddenListModel.clear();
        this.visibleList = null;
        this.hiddenList = null;
    }

    /**
     * Both flags start enabled. A selected top row disables Up, a selected bottom row disables
     * Down, and an out-of-range row disables both. With no selection both stay enabled; in a list
     * of four, selection {0,2} disables only Up. Auto-fit is enabled only while the list has rows.
     */
    final void updateButtons(JList list) {
        int[] indices = list.getSelectedIndices();
        boolean[] buttonStates = {true, true};

        for (int i = 0; i < indices.length; i++)
            updateButtonState(list, indices[i], buttonStates);

        upButton.setEnabled(buttonStates[0]);
        downButton.setEnabled(buttonStates[1]);

        int modelSize = list.getModel().getSize();
        controller.setAutoFitEnabled(modelSize > 0);
    }

    private void updateButtonState(JList list, int index, boolean buttonStates[]) {
        // The list's model must be an OptionListModel.
        int lastIndex = ((OptionListModel) list.getModel()).getSize() - 1;
        if (index > lastIndex || index < 0 || lastIndex < 0) {
            buttonStates[0] = false;
            buttonStates[1] = false;
        } else if (index == 0) {
            // Leaves this flag as it is, so a false set by an earlier index remains.
            buttonStates[1] = buttonStates[1];
            buttonStates[0] = false;
        } else if (index == lastIndex) {
            buttonStates[1] = false;
            buttonStates[0] = buttonStates[0];
        } else {
            buttonStates[1] = buttonStates[1];
            buttonStates[0] = buttonStates[0];
        }
    }

    /**
     * Appends the item to the hidden model. An item not in the visible model gives -1, and
     * moveItems leaves both models unchanged.
     */
    public void hideItem(String c) {
        int currentIndex = visibleListModel.getIndexOf(c);
        moveItems(visibleListModel, hiddenListModel, currentIndex, hiddenListModel.getSize());
    }

    /**
     * Moves the item from the visible model to the top of the hidden model. An item found in
     * neither model is inserted at the top of the hidden model, and an item already hidden stays
     * where it is.
     */
    public void showItem(Object item) {
        int currentIndex = visibleListModel.getIndexOf(item);
        if (currentIndex != -1) {
            moveItems(visibleListModel, hiddenListModel, currentIndex, 0);
        } else if (hiddenListModel.getIndexOf(item) == -1) {
            hiddenListModel.insert(item, 0);
        }
    }

    /**
     * Moves a hidden item into the visible model at position, which moveItems clamps. An item
     * already visible is moved there unless it is already in place, and an unknown item is
     * inserted. A position of -1 changes nothing.
     */
    public void placeItem(Object item, int position) {
        if (position == -1) return;
        
        int currentIndex = hiddenListModel.getIndexOf(item);
        if (currentIndex != -1) {
            moveItems(hiddenListModel, visibleListModel, currentIndex, position);
        } else {
            currentIndex = visibleListModel.getIndexOf(item);
            if (currentIndex == -1) {
                visibleListModel.insert(item, position);
            } else if (currentIndex != position) {
                moveItemTo(position, item);
            }
        }
    }
}
