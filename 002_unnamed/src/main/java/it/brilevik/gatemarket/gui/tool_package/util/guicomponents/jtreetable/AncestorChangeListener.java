/*
 * Keeps the drop target following the tree table's container: on each ancestor change it records
 * the new ancestor and, if drop is enabled, clears the old ancestor's target and builds one for
 * the new.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * when the ancestor changes we have to update
 * the droptarget
 *  */
class AncestorChangeListener implements PropertyChangeListener 
{

  final TreeTable treeTable;


  AncestorChangeListener(TreeTable treeTable) 
  {
    this.treeTable = treeTable;
  }


  public void propertyChange(PropertyChangeEvent event) 
  {
    if (event.getPropertyName().equals("ancestor")) {
      treeTable.ancestor = (Component) event.getNewValue();
      Component oldAncestor = (Component) event.getOldValue();
      if (treeTable.isDropEnabled) {
        if (oldAncestor != null) {
          try {
          oldAncestor.setDropTarget(null);
          } catch (NullPointerException e) {}
        }
        // Builds nothing when the table was removed, since the new ancestor is then null.
        treeTable.updateAncestorDropTarget();
      }
    }
  }
}
