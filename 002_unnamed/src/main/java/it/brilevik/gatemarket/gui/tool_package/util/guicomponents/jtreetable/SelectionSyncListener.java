/*
 * Forwards every row selection change to the tree-table selection model by calling its
 * updateSelectedPaths.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSyncListener implements ListSelectionListener 
{
  final TreeTableSelectionModel selectionModel;


  SelectionSyncListener(TreeTableSelectionModel selectionModel) 
  {
    this.selectionModel = selectionModel;
  }


  public void valueChanged(ListSelectionEvent event) 
  {
    selectionModel.updateSelectedPaths();
  }
}
