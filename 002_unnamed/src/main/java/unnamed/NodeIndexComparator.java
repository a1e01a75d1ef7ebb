/*
 * Orders tree keys by their current row in the model, so sorting keys yields display order; a key
 * the model lacks sorts according to whatever getRowByKey returns.
 */
package unnamed;

import java.util.Comparator;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

class NodeIndexComparator implements Comparator
{
  private TreeTableModel treeModel;

  public NodeIndexComparator(KeyedTableModel treeModel)
  {
    // Only a TreeTableModel works here; any other KeyedTableModel fails this cast.
    this.treeModel = (TreeTableModel)treeModel;
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    int rowIndex1 = treeModel.getRowByKey(o1);
    int rowIndex2 = treeModel.getRowByKey(o2);

    if (rowIndex1 < rowIndex2)
      return -1;
    else if (rowIndex1 == rowIndex2)
      return 0;
    else
      return 1;
  }
}
