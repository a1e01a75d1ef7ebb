/*
 * Table cell renderer that stripes rows. After the default renderer prepares the cell, even and
 * odd rows get different backgrounds: GuiConstants colours when the row is unselected, and two
 * fixed blue-grey shades when it is selected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.util.GuiConstants;

class AlternatingRowRenderer extends DefaultTableCellRenderer {
  AlternatingRowRenderer(ExpireDateDialog owner) {
    super();
    this.owner = owner;
  }

  final ExpireDateDialog owner;
  
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {

    // Calling super first keeps the default text, font and border, and only the background is
    // replaced afterwards.
    Component otherComp = super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);

    if (!isSelected) {
      if (row % 2 == 0)
        otherComp.setBackground(GuiConstants.EVEN_ROW_BACKGROUND);
      else
        otherComp.setBackground(GuiConstants.ODD_ROW_BACKGROUND);
    } else {
      // Selected rows keep the stripe too. Odd rows use 160 for red and green instead of 180, so
      // stripes stay visible across a multi-row selection.
      if (row % 2 == 0)
        otherComp.setBackground(new Color(180, 180, 230));
      else
        otherComp.setBackground(new Color(160, 160, 230));
    }

    return otherComp;
  }
}
