/*
 * Adds subtree banding to StripedTableCellRenderer for tree rows in a GTable. When the superclass
 * yields a colour, every row under the same child of the tree root gets one colour, alternating
 * between the even and odd table colours. getInstance hands out one shared instance.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeRenderers extends StripedTableCellRenderer
{
    private static StripedTableCellRenderer instance;
    
    public synchronized static StripedTableCellRenderer getInstance() {
        if (instance == null)
            instance = new TreeRenderers();
        return instance;
    }

    @Override
    protected java.awt.Color getBackground(Object value, boolean selected,
            boolean focus, int row, int column,
            GTable table,
            TableRenderContext ta,
            RowController3 model,
            Object rowId,
            String columnName,
            Component c)
    {
        Color ret = super.getBackground(value, selected, focus, row, column, table, ta, model, rowId, columnName, c);
                
        if (ret != null)
        {
            DefaultMutableTreeNode node = ((TreeTableRowModel)model).getNode(rowId);
            TreeNode firstlevel = findChildOfParent(node, null);
            TreeNode branch = findChildOfParent(node, firstlevel);
            // Parity is the index of the node's root child, or -1 for the root itself; index 0
            // gives the odd colour, index 1 the even one.
            int parity = branch == null ? -1 : firstlevel.getIndex(branch);
            
            if ((parity+1)%2==0) ret=(Color)ta.getColorProperties().get("Table.BackgroundEven");
            else ret=(Color)ta.getColorProperties().get("Table.BackgroundOdd");
        }
        return ret;
    }

    /**
     * With null as parent this returns the root; otherwise it returns the ancestor, or node
     * itself, that is a direct child of parent, or null if there is none.
     */
    private TreeNode findChildOfParent(TreeNode node, TreeNode parent)
    {
        TreeNode tnode=node;
        while (tnode!=null && tnode.getParent()!=parent) tnode=tnode.getParent();
        return tnode;
    }
	
}
