/*
 * Draws each toolbar row as a checkbox labelled with its toolbar's name. The box shows the state
 * the row would have once pending marks are applied, and marked rows are tinted green.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import it.brilevik.gatemarket.gui.util.UIColors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

  Color greenEven = new Color(220, 255, 220);
  Color greenOdd = new Color(190, 255, 190);
  final ToolBarItemTable toolBarItemTable;

  public CheckBoxCellRenderer(ToolBarItemTable toolBarItemTable) {
    super();
    this.toolBarItemTable = toolBarItemTable;
  }

  boolean selected;
  boolean stateChange;

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    selected = ((ToolBarItemTable) table).isSelected(row);
    stateChange = ((ToolBarItemTable) table).isMarked(row);
    // The box shows selected XOR marked: a selected row that is marked draws unchecked, an
    // unselected row that is marked draws checked, and an unmarked row shows its own flag.
    setSelected((!selected && stateChange) || (selected && !stateChange));
    setText(value.toString());
    if ((row % 2) == 0) {
      setBackground(UIColors.getColor("Table.evenCellBackground"));
    } else {
      setBackground(UIColors.getColor("Table.oddCellBackground"));
    }
    // Marked rows override the striped background with a green pair that keeps the even/odd
    // alternation.
    if (((ToolBarItemTable) table).isMarked(row)) {
      if (row % 2 == 0) {
        setBackground(greenEven);
      } else {
        setBackground(greenOdd);
      }
    }

    return this;
  }

}
