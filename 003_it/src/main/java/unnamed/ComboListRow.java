/*
 * A filter row where values are picked in an editable, auto-completing combo and added to a
 * selection list kept by the superclass, with a checkbox that switches the row on or off.
 * setValues fills both lists from one array: slot 0 holds the chosen items and slot 2 the combo's
 * choices, while slot 1 is not read here. The checkbox listener calls setActive, which enables or
 * disables the combo and keeps the checkbox in step, and isActive reads the checkbox state.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class ComboListRow extends MultiSelectPanel {

   private JPanel jPanel15;
   JCheckBox activeCheckBox;
   private JPanel jPanel16;
   protected ReminderComboBox combo;

   private ComboListModel comboModel;

   /**
    * Constructs a new {@code ComboListRow}.
    */
   public ComboListRow(final ContainerSettings containerSettings, final TextSettings textSettings, final String types, final ChangeCallback callback) {
      super(containerSettings, textSettings, types, callback);
      initComponents();
   }

   /**
    * Layout ridotto, dimensioni ridotte.
    *
    */
   private void initComponents() {
      jPanel15 = new JPanel();
      activeCheckBox = new JCheckBox();
      jPanel16 = new JPanel();
      comboModel = new ComboListModel();
      combo = new ReminderComboBox(comboModel);
      combo.setEditable(true);
      // The editor comes from createEditor, so a subclass can supply another one; it is built
      // after the combo exists because it receives the combo.
      combo.setEditor(createEditor(combo));

      setLayout(new FlowLayout(FlowLayout.LEFT));
      jPanel15.setLayout(new GridBagLayout());
      activeCheckBox.setFont(containerSettings.getFont());
      activeCheckBox.setText(textSettings.getActiveLabel());
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      jPanel15.add(activeCheckBox, gridBagConstraints);

      jPanel16.setLayout(new GridBagLayout());
      jPanel16.setBorder(new EtchedBorder());

      // Minimum, maximum and preferred sizes are all set to 200x20, so the layouts can neither
      // stretch nor shrink the combo.
      Dimension d = new Dimension(200, 20);
      combo.setMinimumSize(d);
      combo.setMaximumSize(d);
      combo.setPreferredSize(d);

      combo.setFont(containerSettings.getFont());

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      jPanel16.add(combo, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      // The selection panel from the superclass sits in column 1, to the right of the combo.
      jPanel16.add(multiSelectionPanel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      // The combo group goes in row 1 of the outer panel, below the checkbox.
      jPanel15.add(jPanel16, gridBagConstraints);

      add(jPanel15);

      activeCheckBox.addActionListener(new ActiveCheckListener(this));

      // The row starts inactive, with the combo disabled and the checkbox cleared.
      setActive(false);
      activeCheckBox.setSelected(false);

   }

   protected ComboBoxEditor createEditor(ReminderComboBox combo) {
      return new AutoCompleteEditor(combo);
   }

   @Override
   protected void onAddAll() {
      // Every combo entry is added with false as the second argument, and fireContentsChanged is
      // called once after the loop rather than per item.
      int size = combo.getModel().getSize();
      for (int i = 0; i < size; i++) {
         listModel.addItem(combo.getModel().getElementAt(i), false);
      }
      listModel.fireContentsChanged();

   }

   @Override
   public void setActive(boolean active) {
      super.setActive(active);
      combo.setEnabled(active);
      // When the call comes from the checkbox listener, the checkbox already matches, so the guard
      // skips setting it again.
      if (activeCheckBox.isSelected() != active) {
         activeCheckBox.setSelected(active);
      }
   }

   @Override
   public boolean isActive() {
      return activeCheckBox.isSelected();
   }

   @Override
   protected void onAdd() {
      // Nothing is added while the combo has no selection, for example right after setItems2 sets
      // the index to -1.
      if (comboModel.getSelectedItem() != null) {
         listModel.addItem(combo.getSelectedItem(), true);
      }
   }

   public void setItems2(final List items2) {
      comboModel.clear();
      comboModel.addAllItems(items2);
      // An index of -1 is set only for a non-empty list, so the combo shows no initial choice;
      // updateUI then refreshes it.
      if (items2 != null && !items2.isEmpty()) {
         combo.setSelectedIndex(-1);// nessuna selezione iniziale
      }
      combo.updateUI();
   }

   public List getItems2() {
      return comboModel.getList();
   }

   /**
    * values[0] è l'array di elementi sulla jlist,
    * values[2] è l'array di elementi da inserire nella combo
    *
    * @param v i valori
    */
   @Override
   public void setValues(final Object[] v) {
      // v needs at least three entries.
      List items2 = (List) v[0];
      List items3 = (List) v[2];
      setItems(items2);
      setItems2(items3);
   }

   @Override
   public void applyValue(Object value) {
      // Only the chosen list is replaced; the combo's choices stay as they are.
      List items = (List) value;
      setItems(items);
   }
}
