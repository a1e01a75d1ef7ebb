/*
 * Renders list items as right-aligned toggle buttons that look pressed and bold when selected and
 * plain otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class ToggleListCellRenderer extends JToggleButton implements ListCellRenderer {
  /**
   * Both fonts are built once per renderer and swapped on each call instead of being rebuilt.
   */
  Font fontPlain = new Font("Dialog", Font.PLAIN, 10);
  Font fontBold = new Font("Dialog", Font.BOLD, 10);

  /**
   * The constructor is private, so only this class can create an instance.
   */
  private ToggleListCellRenderer(Table_GroupableHeader _table_GroupableHeader) {
    super();
    this._table_GroupableHeader = _table_GroupableHeader;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean hasFocus) {
    // One component is reused for every item, and value must not be null because toString is
    // called on it.
    setText(value.toString());
    setHorizontalAlignment(SwingConstants.RIGHT);
    setSelected(isSelected);
    if (isSelected) {
      this.setFont(fontBold);
    } else {
      this.setFont(fontPlain);
    }
    return this;
  }

  final Table_GroupableHeader _table_GroupableHeader;

}
