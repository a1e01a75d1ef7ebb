/*
 * List cell renderer that, when given a SortIcon pointing ascending or descending, reserves a
 * square strip at the right edge of the cell and paints the icon there after the normal label
 * painting. The strip width follows the cell's height, and the icon's height follows the
 * renderer's preferred height.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

class IconListCellRenderer extends DefaultListCellRenderer {

  public IconListCellRenderer(PositionData owner) {
    imgIcon = null;
    positionData = owner;
    setHorizontalTextPosition(SwingConstants.LEFT);
    setHorizontalAlignment(SwingConstants.LEFT);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    return (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }

  public Insets getInsets(Insets insets) {
    Insets ainsets[] = new Insets[1];
    ainsets[0] = super.getInsets(insets);
    // For an ascending or descending sort, the right inset grows by the cell height plus 2, which keeps a
    // square strip free for the sort icon.
    if (imgIcon != null && (imgIcon.getDirection() == SortIcon.ASCENDING || imgIcon.getDirection() == SortIcon.DESCENDING)) {
      ainsets[0] = new Insets((ainsets[0]).top, (ainsets[0]).left, (ainsets[0]).bottom, (ainsets[0]).right + getHeight() + 2);
    }
    return ainsets[0];
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (imgIcon != null && (imgIcon.getDirection() == SortIcon.ASCENDING || imgIcon.getDirection() == SortIcon.DESCENDING)) {
      int i = 0;
      // With a cell 100 wide and 20 high, the icon starts at x 78, y 2, inside the 22 pixels that
      // getInsets keeps free.
      i = getWidth() - getHeight() - 2;
      imgIcon.paintIcon(this, g, i, 2);
    }
  }

  public void setImageIcon(Icon icon) {
    // The icon must be a SortIcon or null, or the cast fails. Its height is set to the preferred
    // height minus 4, so 20 gives 16.
    imgIcon = (SortIcon) icon;
    if (imgIcon != null) imgIcon.setIconHeight(getPreferredSize().height - 4);
  }

  public Insets getInsets() {
    return super.getInsets();
  }

  SortIcon imgIcon;
  final PositionData positionData;
}
