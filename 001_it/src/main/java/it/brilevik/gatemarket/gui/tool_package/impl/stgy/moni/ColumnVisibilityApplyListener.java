/*
 * Applies the column choice from the remove-columns dialog to a split table, then closes the
 * dialog. On an action it asks the frame's getAllTab tab for the table's current column keys. It
 * gathers the text of every checked box whose label is not among those keys, and passes that list
 * to removeColumnsFromTable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

class ColumnVisibilityApplyListener implements ActionListener {
  final StgyMonitorToolFrame frame;
  final RemoveColumnsDialog dialog;
  final SplitTable table;
  final JCheckBox[] checkBoxes;

  ColumnVisibilityApplyListener(RemoveColumnsDialog dialog, StgyMonitorToolFrame frame, SplitTable table, JCheckBox[] checkBoxes) {
    this.dialog = dialog;
    this.frame = frame;
    this.table = table;
    this.checkBoxes = checkBoxes;
  }

  public void actionPerformed(ActionEvent evt) {
    Map currVisColumns = frame.getAllTab().collectColumnKeys(false, table);
    List newVisColumns = new ArrayList(checkBoxes.length);
    for (int i = 0; i < checkBoxes.length; ++i) {
      if (checkBoxes[i].isSelected() && !currVisColumns.containsKey(checkBoxes[i].getLabel())) {
        newVisColumns.add(checkBoxes[i].getText());
      }
    }
    frame.getAllTab().removeColumnsFromTable(newVisColumns, table);
    currVisColumns.clear();
    currVisColumns = null;
    newVisColumns.clear();
    newVisColumns = null;
    dialog.setVisible(false);
    dialog.dispose();
    // After dispose, a WINDOW_CLOSING event is fed straight into the dialog's processWindowEvent,
    // so its window listeners run as if the user had closed it.
    dialog.processWindowEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
  }
}
