package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

/**
 * DualListPanel2 is a panel that displays two lists of items, one goes beside
 * the other.
 * <P>
 * The left side list is considered as visible, and the right side is
 * considered as hidden.
 * <P>
 * Each list has a titled border to indicate its meaning. Under the left list,
 * there are two buttons: up and down. They respectively move the left side
 * list selected items up and down. Between the lists, there are four buttons:
 * add, remove, add all and remove all. They move the items between the
 * hidden list and the visible list.
 *
 * <P>
 * The whole panel layout is 550 * 320, and border alignment with title.
 */
public class DualListPanel2 extends JPanel {

   // main panel of this.
   private JPanel tabPanel;

   // add all button in add and remove button panel.
   private JButton addAllButton;

   // add button in add and remove button panel.
   private JButton addButton;

   // remove button in add and remove button panel.
   private JButton removeButton;

   // remove all button in add and remove button panel.
   private JButton removeAllButton;

   // move visible list item up in up and down button panel.
   private JButton upButton;

   // move visible list item down in up and down button panel.
   private JButton downButton;

   /**
    * visibleList and hiddenList are package visible so that the
    * listeners can access them.
    */
   JList visibleList;

   // hidden list.
   JList hiddenList;

   // visible list panel.
   private JPanel visibleListPanel;

   // hidden list panel.
   private JPanel hiddenListPanel;

   // add and remove button panel.
   private JPanel addRemoveButtonPanel;

   // up and down button panel.
   private JPanel upDownButtonPanel;

   // visible list scroll panel.
   private JScrollPane visibleListScrollPane;

   // hidden list scroll panel.
   private JScrollPane hiddenListScrollPane;

   // the temp hidden items list, for calculate the not-display items.
   private List tempHiddenList;

   // all properties given to the last setItems call.
   private Map itemsMap;

   // for visible list model.
   ItemListModel visibleListModel;

   // for hidden list model.
   ItemListModel hiddenListModel;

   /**
    * Source index meaning that all the items are transferred.
    */
   private static final int ALL_ROWS = -2;

   //the controller that manages this panel
   private ColumnOptionPanel controller;

   /**
    * Constructor of DualListPanel2
    *
    * @param controller the controller that manages this panel
    * @param containerSettings UI container settings
    * @param textSettings UI text settings
    */
   public DualListPanel2(
         ColumnOptionPanel controller,
         ContainerSettings containerSettings,
         TextSettings textSettings) {
      // The controller is stored first because initComponents registers listeners and later calls
      // to updateButtons report to it through setVisibleItemsPresent.
      this.controller = controller;

      // 1. create dual list panel container.
      tabPanel = new JPanel();

      // 2. initial components.
      initComponents(containerSettings, textSettings);

      // 3. setup this panel.
      setLayout(new FlowLayout(FlowLayout.LEFT));

      // 4. initial container.
      TitledBorder border = new TitledBorder(textSettings.getColumnTabsTitle());
      tabPanel.setBorder(border);

      // 5. set panel size.
      Dimension dim = new Dimension(550,320);
      // The same 550 by 320 size is set as maximum, preferred and minimum so the FlowLayout of
      // this panel keeps tabPanel at a fixed size instead of shrinking it to its content.
      tabPanel.setMaximumSize(dim);
      tabPanel.setPreferredSize(dim);
      tabPanel.setMinimumSize(dim);

      // 6. add tabPanel to this.
      add(tabPanel);

      // 7. create temp hidden item list for store the hidden items.
      tempHiddenList = new LinkedList();
   }

   /**
    * Initial components in dual list panel.
    *
    * @param containerSettings UI container settings
    * @param textSettings UI text settings
    */
   private void initComponents(
         ContainerSettings containerSettings,
         TextSettings textSettings) {
      // 1. new instance of each objects.
      visibleListModel = new ItemListModel();
      // Both models are created before the lists because each JList is built on its model; the
      // listeners and transferItems reach the models through these package fields.
      hiddenListModel = new ItemListModel();
      visibleListPanel = new JPanel();
      visibleListScrollPane = new JScrollPane();
      visibleList = new JList(visibleListModel);
      visibleList.setFont(containerSettings.getFont());
      visibleList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Only the visible list gets a selection listener, since the up and down buttons depend on
      // the visible selection alone.
      visibleList.addListSelectionListener(new VisibleListSelectionListener(this));
      upButton = new JButton();
      downButton = new JButton();
      hiddenListPanel = new JPanel();
      hiddenListScrollPane = new JScrollPane();
      hiddenList = new JList(hiddenListModel);
      hiddenList.setFont(containerSettings.getFont());
      hiddenList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      addRemoveButtonPanel = new JPanel();
      removeButton = new JButton();
      addAllButton = new JButton();
      addButton = new JButton();
      removeAllButton = new JButton();
      upDownButtonPanel = new JPanel();

      // 2. setup border layout for main panel "tabPanel".
      tabPanel.setLayout(new BorderLayout());

      // 3. visible list panel settings

      visibleListPanel.setLayout(new GridBagLayout());

      {
         // 4. setup visible list scroll panel.
         visibleListScrollPane.setFont(containerSettings.getFont());
         visibleListScrollPane.setBorder(
               new TitledBorder(
                     null,
                     textSettings.getColumnTabsVisibleList(),
                     TitledBorder.DEFAULT_JUSTIFICATION,
                     TitledBorder.DEFAULT_POSITION,
                     new Font("Dialog", Font.ITALIC, 11)));
         // The scroll pane is pinned at 200 by 250 so both lists keep equal widths whatever their
         // item text.
         visibleListScrollPane.setMaximumSize(new Dimension(200, 250));
         visibleListScrollPane.setMinimumSize(new Dimension(200, 250));
         visibleListScrollPane.setPreferredSize(new Dimension(200, 250));
         visibleListScrollPane.setViewportView(visibleList);

         GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
         // Spanning two columns lets the up and down buttons sit side by side in row 1 under the
         // list.
         gridBagConstraint1.gridwidth = 2;
         visibleListPanel.add(visibleListScrollPane, gridBagConstraint1);

         // 5. setup up move button.
         upButton.setFont(containerSettings.getFont());
         upButton.setText(textSettings.getColumnTabsMoveUp());
         upButton.addActionListener(new UpButtonAction(this));
         GridBagConstraints gridBagConstraint2 = new GridBagConstraints();
         gridBagConstraint2.gridx = 0;
         gridBagConstraint2.gridy = 1;
         gridBagConstraint2.ipadx = 13;
         gridBagConstraint2.anchor = GridBagConstraints.EAST;
         gridBagConstraint2.insets = new Insets(0, 6, 0, 0);
         visibleListPanel.add(upButton, gridBagConstraint2);

         // 6. setup down move button.
         downButton.setFont(containerSettings.getFont());
         downButton.setText(textSettings.getColumnTabsMoveDown());
         downButton.addActionListener(new DownButtonAction(this));
         GridBagConstraints gridBagConstraint3 = new GridBagConstraints();
         gridBagConstraint3.gridx = 1;
         gridBagConstraint3.gridy = 1;
         gridBagConstraint3.anchor = GridBagConstraints.WEST;
         visibleListPanel.add(downButton, gridBagConstraint3);
      }
      // 7. add visible list panel to "West" of main panel "tabPanel".
      tabPanel.add(visibleListPanel, BorderLayout.WEST);

      // 8. setup hidden list panel
      {
         // 9. setup hidden scroll panel.
         hiddenListScrollPane.setBorder(
               new TitledBorder(
                     null,
                     textSettings.getColumnTabsHiddenList(),
                     TitledBorder.DEFAULT_JUSTIFICATION,
                     TitledBorder.DEFAULT_POSITION,
                     new Font("Dialog", Font.ITALIC, 11)));
         hiddenListScrollPane.setFont(containerSettings.getFont());
         hiddenListScrollPane.setMaximumSize(new Dimension(200, 250));
         hiddenListScrollPane.setMinimumSize(new Dimension(200, 250));
         hiddenListScrollPane.setPreferredSize(new Dimension(200, 250));
         hiddenListScrollPane.setViewportView(hiddenList);
         // 10. add hidden scroll panel to hidden list panel.
         hiddenListPanel.add(hiddenListScrollPane);
      }
      // 11. add hidden list panel to "East" of main panel "tabPanel".
      tabPanel.add(hiddenListPanel, BorderLayout.EAST);

      // 12. setup add and remove button panel.
      addRemoveButtonPanel.setLayout(new GridBagLayout());

      {
         // 13. setup remove button.
         removeButton.setFont(containerSettings.getFont());
         removeButton.setText(textSettings.getColumnTabsHide());
         removeButton.addActionListener(new RemoveButtonAction(this));
         removeButton.setMaximumSize(new Dimension(90, 25));
         removeButton.setMinimumSize(new Dimension(90, 25));
         removeButton.setPreferredSize(new Dimension(90, 25));

         // Rows 0 to 3 give the order add all, add, remove, remove all; the 15 pixel insets on the
         // first and last rows set the outer pair apart from the single item buttons.
         GridBagConstraints gridBagConstraint5 = new GridBagConstraints();
         gridBagConstraint5.gridx = 0;
         gridBagConstraint5.gridy = 2;
         gridBagConstraint5.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraint5.insets = new Insets(0, 14, 0, 14);
         addRemoveButtonPanel.add(removeButton, gridBagConstraint5);

         // 14. setup add all button.
         addAllButton.setFont(containerSettings.getFont());
         addAllButton.setText(textSettings.getColumnTabsShowAll());
         addAllButton.addActionListener(new AddAllButtonAction(this));
         addAllButton.setMaximumSize(new Dimension(90, 25));
         addAllButton.setMinimumSize(new Dimension(90, 25));
         addAllButton.setPreferredSize(new Dimension(90, 25));

         GridBagConstraints gridBagConstraint6 = new GridBagConstraints();
         gridBagConstraint6.gridx = 0;
         gridBagConstraint6.gridy = 0;
         gridBagConstraint6.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraint6.insets = new Insets(0, 14, 15, 14);
         addRemoveButtonPanel.add(addAllButton, gridBagConstraint6);

         // 15. setup add button.
         addButton.setFont(containerSettings.getFont());
         addButton.setText(textSettings.getColumnTabsShow());
         addButton.addActionListener(new AddButtonAction(this));
         addButton.setMaximumSize(new Dimension(90, 25));
         addButton.setMinimumSize(new Dimension(90, 25));
         addButton.setPreferredSize(new Dimension(90, 25));

         GridBagConstraints gridBagConstraint7 = new GridBagConstraints();
         gridBagConstraint7.gridx = 0;
         gridBagConstraint7.gridy = 1;
         gridBagConstraint7.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraint7.insets = new Insets(0, 14, 0, 14);
         addRemoveButtonPanel.add(addButton, gridBagConstraint7);

         // 16. setup remove all button.
         removeAllButton.setFont(containerSettings.getFont());
         removeAllButton.setText(textSettings.getColumnTabsHideAll());
         removeAllButton.addActionListener(new RemoveAllButtonAction(this));
         removeAllButton.setMaximumSize(new Dimension(90, 25));
         removeAllButton.setMinimumSize(new Dimension(90, 25));
         removeAllButton.setPreferredSize(new Dimension(90, 25));

         GridBagConstraints gridBagConstraint8 = new GridBagConstraints();
         gridBagConstraint8.gridx = 0;
         gridBagConstraint8.gridy = 3;
         gridBagConstraint8.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraint8.insets = new Insets(15, 14, 0, 14);
         addRemoveButtonPanel.add(removeAllButton, gridBagConstraint8);
      }
      // 17. add add and remove button panel to "Center" of main panel "tabPanel".
      tabPanel.add(addRemoveButtonPanel, BorderLayout.CENTER);

      // 18. setup up and down button panel.
      upDownButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

      // 19. add up and down button panel to "South" of main panel "tabPanel".
      tabPanel.add(upDownButtonPanel, BorderLayout.SOUTH);
   }

   /**
    * Set up visible list and hidden list meanwhile.
    *
    * The parameter "hiddenList" is not used: the hidden items are
    * the keys of the map that are not in the visible list.
    *
    * @param map all properties
    * @param hiddenList the hidden properties, which maybe subset of all properties
    * @param visibleList the visible properties, which maybe subset of all properties
    */
   public void setItems(Map map, List hiddenList, List visibleList) {
      itemsMap = map;

      // 1. set up visible list.
      visibleListModel.setItems(map, visibleList);

      // 2. get not display list.
      tempHiddenList.clear();

      // 3. determine the not display items.
      for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
         // The hidden list is derived as every map key not in visibleList, so the hiddenList
         // argument is never read; keys come out in the map's own iteration order.
         Object originalItem = iterator.next();
         // contains is a linear scan, so this loop costs keys times visible items; each key lands
         // in exactly one of the two lists.
         if (!visibleList.contains(originalItem))
            tempHiddenList.add(originalItem);
      }

      // 4. set up hidden list.
      hiddenListModel.setItems(map, tempHiddenList);
   }

   /**
    * Set the visible items only.
    *
    * @param visibleList visible items
    */
   public void setVisibleItems(List visibleList) {
      // The properties given to the last setItems call are used again.
      setItems(itemsMap, null, visibleList);
   }

   /**
    * Get the items of the visible list.
    *
    * @return visible list items
    */
   public List getVisibleItems() {
      return visibleListModel.getItems();
   }

   /**
    * Select visible list move up or down.
    *
    * @param direction up or down.
    */
   final void moveVisibleSelection(int direction) {
      // 1. get selected items.
      int[] selected = visibleList.getSelectedIndices();

      // 2. move index map.
      // key is source index and value is destiny index.
      Map map = new HashMap();

      // 3. if move up <- select from top to down
      if (direction < 0) {
         // Moving up is done from the top selected index downward so that an item already moved
         // does not block the next one; for example selected {2,3} moves 2 to 1 and then 3 to 2.
         for (int i = 0; i < selected.length; ++i) {
            // 4. get selected item index.
            int currentIndex = selected[i];

            // 5. get move up or down index.
            int moveIndex = getMovedIndex(currentIndex, direction);

            // 6. if not in boundary then put into map.
            if (moveIndex != -1)
               map.put(currentIndex, moveIndex);
         }
      }
      // 7. move down <- select from down to top.
      else {
         // Moving down runs from the bottom selected index upward for the same reason: the lowest
         // moved item frees the slot for the one above it.
         for (int i = selected.length - 1; i >= 0; --i) {
            // 8. get selected item index.
            int currentIndex = selected[i];

            // 9. get move up or down index.
            int moveIndex = getMovedIndex(currentIndex, direction);

            // 10. if not in boundary then put into map.
            if (moveIndex != -1)
               map.put(currentIndex, moveIndex);
         }
      }
      // 11. details index map.
      {
         // All sources are deselected before any destination is selected, because a destination
         // can equal another source; with {2,3} moved up, index 2 is both and must end up
         // selected.
         Set entrySet = map.entrySet();
         // deselect every source index.
         for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();

            // 12. get key.
            Integer sourceIndex = (Integer) entry.getKey();

            // 13. remove select it.
            visibleList.removeSelectionInterval(sourceIndex, sourceIndex);
         }

         // 14. set new selected items, after done with all above.
         for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();

            // 15. get value as selection index.
            Integer destinyIndex = (Integer) entry.getValue();

            // 16. set selection.
            visibleList.addSelectionInterval(destinyIndex, destinyIndex);
         }
      }
      // 17. update up and down buttons.
      updateButtons(visibleList);
   }

   /**
    * get up or down moved index from move.
    *
    * @param currentIndex current index
    * @param direction up or down
    * @return move up or down targetIndex
    */
   private int getMovedIndex(int currentIndex, int direction) {
      // 1. if not selected, return -1 indicates not in range.
      if (currentIndex == -1)
         return -1;

      // 2. if the model cannot move the item, not move.
      if (!visibleListModel.moveItem(currentIndex, direction))
         return -1;

      // 3. compute the target index.
      int targetIndex = currentIndex + direction;

      // 4. scroll to target visible area.
      visibleList.scrollRectToVisible(
            visibleList.getCellBounds(targetIndex, targetIndex));

      // 5. return target index.
      return targetIndex;
   }

   /**
    *
    * move selected items from fromList to toList.
    *
    * @param fromList remove selected items from fromList.
    * @param toList add selected items to toList.
    * @param sourceIndex source index indicate the selected items to fromList.
    * @param destinyIndex where to add these items to toList.
    */
   final void transferItems(
         ItemListModel fromList,
         ItemListModel toList,
         int sourceIndex,
         int destinyIndex) {
      // 1. if selected index is -1 or greater than the source list size then return.
      if (sourceIndex == -1 || sourceIndex > fromList.getSize())
         return;

      // 2. one element by default.
      int size = 1;

      // 3. if source index is ALL_ROWS, means want add or remove all items.
      if (sourceIndex == ALL_ROWS) {

         // 4. remove or add all.
         size = fromList.getSize();

         // 5. start from the first index.
         sourceIndex = 0;
      }
      // 6. if destiny index is -1, add at the beginning.
      if (destinyIndex == -1)
         destinyIndex = 0;

      // 7. if destiny index is greater
      // than the destination list size, then add to end.
      else if (destinyIndex > toList.getSize())
         destinyIndex = toList.getSize();

      // 8. remove from source list and add to destination list.
      for (int i = 0; i < size; ++i) {
         // Removing from the end and inserting every item at the same destinyIndex keeps the
         // original order; with items A,B,C, C goes in first and then B and A in front of it,
         // giving A,B,C.
         toList.insertItem(
               fromList.remove(size + sourceIndex - 1 - i),
               destinyIndex);
      }

      // 9. reset button enable state.
      updateButtons(visibleList);
   }

   /**
    * Move one visible item.
    *
    * @param sourceIndex index where the item is placed
    * @param destinyIndex the item to place
    */
   public void moveVisibleItem(int sourceIndex, Object destinyIndex) {
      // 1. remove object from model if exists
      int index = visibleListModel.getIndexOf(destinyIndex);
      // The item is removed before it is inserted so it never appears twice; when it was above
      // sourceIndex the later items shift down by one first.
      if (index != -1)
         visibleListModel.remove(index);

      // 2. add object to "sourceIndex" of visible list.
      visibleListModel.insertItem(destinyIndex, sourceIndex);
   }

   /**
    * Clear lists and release components.
    */
   public void destroy() {   // 1. destroy list and their model.
      // The null checks test the lists, yet the models are the objects cleared; after destroy both
      // list fields are null, so a second call skips clearing the models.
      if (tempHiddenList != null)
         tempHiddenList.clear();
      if (visibleList != null)
         visibleListModel.clear();
      if (hiddenList != null)
         hiddenListModel.clear();

      // 2. release references.
      visibleList = null;
      hiddenList = null;
   }

   /**
    * Enable up and down button depending on the selected items in
    * the list, and notify the controller whether the list has items.
    */
   final void updateButtons(JList list) {
      // 1. get selected items indices.
      int[] selected = list.getSelectedIndices();

      // Both buttons start enabled and each selected index may only turn one off: index 0 disables
      // up, the last index disables down, and an index out of range disables both.
      boolean[] state = new boolean[] {
            true,
            true};

      // 2. update each selected list item.
      for (int i = 0; i < selected.length; ++i)
         updateButtonState(
               list,
               selected[i],
               state);

      // 3. update buttons.
      upButton.setEnabled(state[0]);
      downButton.setEnabled(state[1]);
      //propagate visible list size
      int size = list.getModel().getSize();
      // The controller is told whether the list passed in has any items, so this must be called
      // with the visible list.
      controller.setVisibleItemsPresent(size > 0);
   }

   /**
    * Update button state.
    *
    * @param state button state array, first element is up, second is down.
    * @param index selected index.
    * @param list list component.
    */
   private void updateButtonState(JList list, int index, boolean[] state) {
      // 1. last index of the list, -1 when the list is empty.
      int max = ((ItemListModel) list.getModel()).getSize() - 1;

      // 2. if index is in area [0, max]
      if (index <= max && index >= 0 && max >= 0) {
         if (index == 0) {
            // These self-assignments leave the flag unchanged, so a flag cleared by an earlier
            // selected index stays cleared.
            state[1] = state[1];
            // up button.
            state[0] = false;
         } else if (index == max) {
            state[1] = false;
            // down button.
            state[0] = state[0];
         } else {
            state[1] = state[1];
            state[0] = state[0];
         }
      }
      // 3. index is not in range of list then disable buttons.
      else {
         state[0] = false;
         state[1] = false;
      }
   }

   /**
    * Hide an item.
    *
    * @param itemName item name to find it from visible list.
    */
   public void hideItemByName(String itemName) {
      // 1. get it's source visible index.
      int sourceIndex = visibleListModel.getIndexOf(itemName);

      // 2. transfer items from visible to hidden.
      transferItems(
            visibleListModel,
            hiddenListModel,
            sourceIndex,
            hiddenListModel.getSize());
   }

   /**
    * hide item.
    *
    * @param item the item which is hidden.
    */
   public void hideItem(Object item) {
      // 1. get it's source visible index.
      int sourceIndex = visibleListModel.getIndexOf(item);

      // 2. transfer items from visible to hidden.
      if (sourceIndex != -1)
         transferItems(
               visibleListModel,
               hiddenListModel,
               sourceIndex,
               0);
      else {
         // 3. if hidden does not contains object then add it.
         int destinyIndex = hiddenListModel.getIndexOf(item);

         // An item found in neither list is still added to the hidden list, but only once.
         if (destinyIndex == -1)
            hiddenListModel.insertItem(item, 0);
      }
   }

   /**
    * Restore hidden item.
    * <br>An item that is already visible at the requested index is left
    * where it is.
    *
    * @param item the item which is restored.
    * @param destinyIndex where to restore the item.
    */
   public void restoreItem(Object item, int destinyIndex) {
      // 1. find object.
      if (destinyIndex == -1)
         return;
      // An item still hidden is moved into view at destinyIndex; transferItems limits an index
      // past the end to the list size.
      int sourceIndex = hiddenListModel.getIndexOf(item);
      if (sourceIndex != -1) {
         transferItems(
               hiddenListModel,
               visibleListModel,
               sourceIndex,
               destinyIndex);
      }
      else {
         sourceIndex = visibleListModel.getIndexOf(item);
         if (sourceIndex == -1) // in neither list: insert it.
            visibleListModel.insertItem(item, destinyIndex);
         else if (sourceIndex != destinyIndex) // visible at another index: move it.
            moveVisibleItem(destinyIndex, item);
      }
   }
}
