/*
 * Starts a drag from a TreeTable. The subclass supplies the selected rows, each selected node's
 * data is copied into a fresh DefaultTreeTableNode tree, and that tree is wrapped in a
 * TreeTableTransferable and passed to the table's DragSource as a copy drag. The TreeTable's
 * dragging flag is set when a drag starts and cleared in dragDropEnd, and the cursor changes on
 * enter, exit and drop end.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>DragHandler with TreeType specific code.</p>

 * @see javax.swing.tree.DefaultMutableTreeNode
 */
public abstract class TreeTableDragHandler implements DragGestureListener, DragSourceListener
{
	final TreeTable treeTable;
	/**
	 * <p>Creates a new TreeType specific implementation of a DragHandler.</p>
	 *
	 * @param treeTable treetable this drag handler is associated to.
	 */
	public TreeTableDragHandler(TreeTable treeTable)
	{
		this.treeTable=treeTable;
	}
	protected TreeTable getTreeTable()
	{
		return treeTable;
	}
	public void dragGestureRecognized(DragGestureEvent dragGestureEvent)
	{
		// Nothing happens when getSelectedRows returns null or an empty array.
		int[] selectedRows=getSelectedRows(dragGestureEvent);
		if(selectedRows!=null && selectedRows.length!=0)
		{
			JTree tree=treeTable.getTree();
			DefaultTreeTableNode root=new DefaultTreeTableNode();
			DefaultTreeTableNode temproot;
			DefaultMutableTreeNode select=(DefaultMutableTreeNode)tree.getPathForRow(selectedRows[0]).getLastPathComponent();
			int b=0;
			DefaultMutableTreeNode[] nodes=null;
			// When the first selected node has no parent, the selection is replaced by that node's
			// children: their nodes and tree rows are collected in enumeration order, so the
			// parentless node itself is not copied.
			if(select.getParent()==null)
			{
				DefaultMutableTreeNode node=(DefaultMutableTreeNode)((TreeTableAdapterModel)treeTable.getModel()).getRoot();
				selectedRows=new int[node.getChildCount()];
				nodes=new DefaultMutableTreeNode[selectedRows.length];
				Enumeration e=((DefaultMutableTreeNode)select).children();
				while(e.hasMoreElements())
				{
					nodes[b]=(DefaultMutableTreeNode)e.nextElement();
					TreePath temp=new TreePath(nodes[b].getPath());
					selectedRows[b]=tree.getRowForPath(temp);
					b++;
				}
				
			}

			for(int a=0;a<selectedRows.length;a++)
			{
				TreePath temppath=tree.getPathForRow(selectedRows[a]);
				temproot=new DefaultTreeTableNode();
				// Nodes collected in the parentless case are used directly; otherwise the node
				// comes from the row's tree path.
				appendNodeData(temproot, nodes!=null ? nodes[a] : (DefaultMutableTreeNode)temppath.getLastPathComponent());
				root.addLeaf(temproot);
			}
			TreeTableTransferable ttt=new TreeTableTransferable(root);
			treeTable.setDragging(true);
			treeTable.getDragSource().startDrag(dragGestureEvent,DragSource.DefaultCopyDrop,ttt,this);
		}
	}
	/**
	 * Copies the node's TreeRowData attributes and root flag into root. It recurses into the
	 * children only when the data is flagged as root, so a node without the flag adds no children
	 * to the copy even if it has some.
	 */
	public void appendNodeData(DefaultTreeTableNode root,DefaultMutableTreeNode node)
	{
		TreeRowData data=(TreeRowData)node.getUserObject();
		root.setRootNode(data.getAttributes());
		root.setRoot(data.isRoot());
		if(data.isRoot())
		{
			Enumeration e=node.children();
			while(e.hasMoreElements())
			{
				DefaultMutableTreeNode childnode=(DefaultMutableTreeNode)e.nextElement();
				DefaultTreeTableNode childRoot=new DefaultTreeTableNode();
				appendNodeData(childRoot, childnode);
				root.addLeaf(childRoot);
			}
		}
	}
	protected void showMessage(String connectionResponseMessage)
	{
		// The message goes to the event dispatch thread through invokeLater.
		SwingUtilities.invokeLater(new CellRendererWrapper(this,connectionResponseMessage));
	}
	
	/**
	 *
	 * <p>Build the list of indexes from the selected rows</p>
	 *
	 * @param dge the DragGestureEvent.
	 * @return An array containing the indices of all selected rows.
	 */
	protected abstract int[] getSelectedRows(DragGestureEvent dge);
	public void dragDropEnd(DragSourceDropEvent dsde)
	{
		// Cursor steps: copy-drop on enter, no-drop on exit, move-drop when the drop ends.
		dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
		treeTable.setDragging(false);
	}
	public void dragEnter(DragSourceDragEvent dsde)
	{
		dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
	}
	public void dragExit(DragSourceEvent dse)
	{
		dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}
	public void dragOver(DragSourceDragEvent dsde)
	{
		;
	}
	public void dropActionChanged(DragSourceDragEvent dsde)
	{
		;
	}
}
