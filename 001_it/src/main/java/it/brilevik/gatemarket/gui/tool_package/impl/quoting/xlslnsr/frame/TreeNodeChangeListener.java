/*
 * Watches the frame's tree model and reselects the selected node when it is among the changed
 * nodes, which fires tree selection events again for it. Inserts, removals and structure changes
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import unnamed.XLSTreeNode;

/**
 * Handle TreeModel Event
 */
class TreeNodeChangeListener implements TreeModelListener
{

    final XLSLsnrToolFrame frame;

    TreeNodeChangeListener(XLSLsnrToolFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
        if(!frame.tree.isSelectionEmpty())
        {
            TreePath treepath = frame.tree.getSelectionPath();
            XLSTreeNode xlstreenode = (XLSTreeNode)treepath.getLastPathComponent();
            Object children[] = e.getChildren();
            // A null children array means the change is on the event path's last node itself, as
            // TreeModelEvent reports a root change, so that node is checked instead.
            if(children == null)
                children = new Object[] { e.getTreePath().getLastPathComponent() };
            for(int j = 0; j < children.length; j++)
                if(xlstreenode == children[j])
                {
                    // Clearing first makes the reselection a real change; setting the same path
                    // again on its own would fire no selection event.
                    frame.tree.clearSelection();
                    frame.tree.setSelectionPath(treepath);
                }

        }
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
    }
}
