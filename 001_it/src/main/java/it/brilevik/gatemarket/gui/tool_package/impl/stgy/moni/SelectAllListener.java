package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

/**
 * Ticks or unticks every column checkbox of the dialog as the "select all" box is; a disabled box
 * (a column that can't be removed) stays as it is.
 */
class SelectAllListener implements ItemListener {
  final JDialog dialog;
  final JCheckBox[] checkBoxes;
  final JCheckBox selectAll;

  SelectAllListener(JDialog dialog, JCheckBox[] checkBoxes, JCheckBox selectAll) {
    this.dialog = dialog;
    this.checkBoxes = checkBoxes;
    this.selectAll = selectAll;
  }

  public void itemStateChanged(ItemEvent e) {
    boolean selected = selectAll.isSelected();
    for (int i = 0; i < checkBoxes.length; i++) {
      if (checkBoxes[i].isEnabled()) {
        checkBoxes[i].setSelected(selected);
      }
    }
  }
}
