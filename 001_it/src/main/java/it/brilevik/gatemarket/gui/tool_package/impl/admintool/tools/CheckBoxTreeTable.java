/*
 * Tree table whose tree column is drawn by a CheckBoxTreeCellRenderer and edited by a
 * CheckBoxTreeTableCellEditor. Its other cells get an editor chosen by the type of the cell value.
 * A CapabilityValue gets a labeled combo captioned with the name of the element in column 0 of the
 * same row. A FunctionalityLevelValue gets a plain combo, and any other value uses the inherited
 * editor. Column 4 is further restricted to rows directly under the root.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CapabilityValue;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.FunctionalityLevelValue;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.LabeledComboCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * Description it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools CheckBoxTreeTable <br>
 * 
 */
public class CheckBoxTreeTable extends TreeTable 
{
  /**
   * Field initializers run after the superclass constructor returns, so model is already set when
   * it is cast here. The cast needs the model to be a DefaultTreeTableModel.
   */
  DefaultTreeTableModel tModel = (DefaultTreeTableModel)model;
  CheckBoxTreeCellRenderer treeRenderer = new CheckBoxTreeCellRenderer();

	/**
	 * Contructor
	 * @param checkBoxColumn
	 * @param treeTableTree
	 */
	public CheckBoxTreeTable(TreeNodeColumn checkBoxColumn, 
			TableTreeRenderer treeTableTree) 
	{
		super(checkBoxColumn, treeTableTree);
    // The renderer is installed on the tree component passed in, which draws the tree column.
    treeTableTree.setCellRenderer( treeRenderer);
    setDefaultEditor( TreeNodeColumn.class, new CheckBoxTreeTableCellEditor( this));
	}
	
  /**
   * A new editor and combo box are built on each call from the value's current data list, so the
   * choices reflect the data at the moment editing starts.
   */
  public TableCellEditor getCellEditor(int row, int column) 
  {
    Object value = getValueAt(row, column);
    if( value instanceof CapabilityValue) 
      {
      CapabilityValue cv = (CapabilityValue)value;
      // Column 0 of the same row must hold a CheckableElement, or this cast fails.
      CheckableElement ce = (CheckableElement)getValueAt(row, 0);

      return new LabeledComboCellEditor( new JComboBox( cv.getData().toArray()), 
          ce.getElementName());
      }
    if( value instanceof FunctionalityLevelValue) 
    {
      FunctionalityLevelValue fv = (FunctionalityLevelValue)value;
      return new ComboBoxCellEditor( new JComboBox(fv.getData().toArray()));
      }
    return super.getCellEditor(row, column);
	}
  

  public boolean isCellEditable(int row, int column)
  {
	  // column 4 is editable only on the top level rows
	  if( column == 4 && tModel.getNodeAtRow(row).getParent()!= tModel.getRoot())
	  {
		  return false;
	  }
	  return super.isCellEditable(row, column);
  }


  public void setTreeColumnName(String treeColumnName) 
  {
    this.treeRenderer.setTreeColumnName( treeColumnName);
  }
}
