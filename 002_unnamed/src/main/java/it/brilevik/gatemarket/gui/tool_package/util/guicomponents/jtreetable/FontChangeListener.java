package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *  when a user changes the font, this listener is invoked
 * - it changes the height row of the treetable
 * - it changes the font of the table header
 *
 */
class FontChangeListener implements PropertyChangeListener {

  final TreeTable treeTable;


  FontChangeListener(TreeTable treeTable)
  {
    this.treeTable = treeTable;
  }


  /**
   * Row height is the font height plus 5 pixels, applied to both the table and the tree.
   */
  public void propertyChange(PropertyChangeEvent event) 
  {
    TreeTable source = (TreeTable) event.getSource();
    Font font = (Font) event.getNewValue();

    // A null font event is ignored.
    if (font == null)
      return;

    int h = source.getFontMetrics(font).getHeight() + 5;
    source.setRowHeight(h);
    source.getTree().setRowHeight(h);
    source.getTableHeader().setFont(font);
  }
}
