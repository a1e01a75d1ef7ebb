package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

/**
 * if createTreeTable of the TreeTableFactory has finished it returns an
 * instance of TreeTableResult, which holds the TreeTable and the TreeTableModel
 *
 */
public class TreeTableResult {
  private DefaultTreeTableModel model;
  private TreeTable treeTable;

  public TreeTableResult(TreeTable treeTable, DefaultTreeTableModel model) {
    this.treeTable = treeTable;
    this.model = model;
  }
  public TreeTable getTreeTable(){
    return treeTable;
  }
  public DefaultTreeTableModel getModel(){
    return model;
  }
}
