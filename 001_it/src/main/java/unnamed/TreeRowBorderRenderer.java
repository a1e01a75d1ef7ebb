/*
 * Singleton renderer for a tree table that marks and colours rows by top-level group. Each row's
 * tree node is found through the table's TreeTableRowModel. Rows of direct children of the root
 * get a black top border, and every row in one group under the root gets the odd or even
 * background from the render context.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

public class TreeRowBorderRenderer extends BaseCellRenderer2
{
    private static TreeRowBorderRenderer instance;
    
    private TreeRowBorderRenderer()
    {
        
    }
    
    public static synchronized BaseCellRenderer2 getInstance()
    {
        if(instance==null)
        {
            instance=new TreeRowBorderRenderer();
        }
        return instance;
    }
    public java.awt.Component getTableCellRendererComponent(
    		JTable table,
    		Object color,
    		boolean isSelected,
    		boolean hasFocus,
    		int row,
    		int column)
    		{
    	JComponent comp=(JComponent)super.getTableCellRendererComponent(
    			table,
    			color,
    			isSelected,
    			hasFocus,
    			row,
    			column
    			);
    	// Needs a TreeTableRowModel; any other row controller causes a ClassCastException.
    	TreeTableRowModel rc=(TreeTableRowModel)((GTable)table).getRowController();
    	Object rowKey = rc.convertRowViewToRowKey(row);
    	 TreeNode child = rc.getNode(rowKey);
    	 // Walking up to a null parent yields the root itself, so the border goes on nodes whose
    	 // parent is the root; the root's own row gets none.
    	 TreeNode firstChildofRoot=findChildUnder(child, null);
    	if( child.getParent()==firstChildofRoot )
    	{
    		comp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,Color.BLACK));
    	}
    	else comp.setBorder(BorderFactory.createEmptyBorder());
    	
    	return comp;
    		}

    protected Color getBackground(Object value,
            			boolean  isSelected,
            			boolean hasFocus,
            			int row,
					        int column,
					        GTable table,
					        TableRenderContext context,
					        RowController3 rowController,
					        Object rowKey,
					        String columnName,
					        Component component  
					    )
	{
		Color color = super.getBackground(value, isSelected, hasFocus, row, column, table, context, rowController, rowKey, columnName,component );
		// A null inherited colour is returned unchanged. Otherwise it is replaced by the group
		// colour, which is null if the context map lacks the key.
		if(color!=null)
		{
			TreeTableRowModel trc=(TreeTableRowModel)rowController;
			DefaultMutableTreeNode currentNode=trc.getNode(rowKey);
			TreeNode parentNode=findChildUnder(currentNode,null);
			TreeNode parentChild=findChildUnder(currentNode, parentNode);
			// Groups are counted by their index under the root: index 0 gives (0+1)%2=1 and the
			// odd colour, index 1 gives the even colour, so all rows of one group share a colour.
			int nodeNumber=parentNode.getIndex(parentChild);
			if((nodeNumber+1)%2==0)
				color=(Color)context.getColorProperties().get("Table.BackgroundEven");
			else
				color=(Color)context.getColorProperties().get("Table.BackgroundOdd");
		}
		return color;
	}
    
    // walks up from current to the ancestor whose parent is the given node
    private TreeNode findChildUnder(TreeNode current, TreeNode parent)
    {
        // Returns current or the ancestor of current whose parent is the given node, or null if
        // there is none; with a null parent this is the root.
        while(current!=null)
        {
            if(current.getParent()==parent)
            {
                break;
            }
            else
            {
                current=current.getParent();
            }
        }
        return current;
    }
}
