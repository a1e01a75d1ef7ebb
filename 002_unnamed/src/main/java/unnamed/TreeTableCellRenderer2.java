package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

/**
  Class designed to allow a tree to be used as a cell renderer
 	inside a table.
 	
 	It needs to know on which <i>visible</i> line this is called.
**/ 	
public class TreeTableCellRenderer2 extends BaseCellRenderer
{

	/**
	 * Table row being painted; paint shifts the tree by this many tree rows.
	 */
	protected int visibleRow;
	protected TreeTable treeTable; 
	protected TableTree tree;
	protected TreeTableModel treeTableModel;
	protected TreeCellRenderer tcr;
	protected boolean selected;

	private String treeColInternalName;
	

	/**
	 * Must be called before rendering: paint and getTableCellRendererComponent use tree without a
	 * null check.
	 */
	public void bindTree(String colInternalName, TableTree tree, TreeTable model)
	{
		this.treeColInternalName=colInternalName;
		this.tree=tree;
		this.treeTable=model;
		this.treeTableModel = (TreeTableModel)model.getModel();
		tcr = tree.getCellRenderer();
		tree.setOpaque(true);	
	}

	public void paint(Graphics g)
	{
		// shift the painting so the visible row lands in the cell
		g.translate(0,-visibleRow*(tree.getRowHeight()));
		super.paint(g);
	}

	protected Component getComponent(){ return tree;}

	// delegate methods to tcr if it is a DefaultTreeCellRenderer
	public void setText(java.lang.String text)
	{
		if (tcr instanceof DefaultTreeCellRenderer)
		{
			DefaultTreeCellRenderer	dtcr = (DefaultTreeCellRenderer)tcr;
			dtcr.setText(text);
			dtcr.invalidate();
		}
	}

	public void setForeground(Color fg)
	{
		if (tcr instanceof DefaultTreeCellRenderer)
		{
			DefaultTreeCellRenderer	dtcr = (DefaultTreeCellRenderer)tcr;
			dtcr.setForeground(fg);
			// The selection flag comes from the last getTableCellRendererComponent call, so set
			// that first.
			if (selected)
			{
				dtcr.setTextSelectionColor(fg);
			}
			else
			{
				dtcr.setTextNonSelectionColor(fg);
			}
		}

		//also apply the colors to tree...
		if(tree!=null)
			tree.setForeground(fg);
	}

	public void setBackground(Color bg)
	{
		if (tcr instanceof DefaultTreeCellRenderer)
		{
			DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer)tcr;
			dtcr.setBackground(bg);
			if (selected)
			{
				dtcr.setBackgroundSelectionColor(bg);
			}
			else
			{
				dtcr.setBackgroundNonSelectionColor(bg);
			}
		}

		//also apply the colors to tree...
		if(tree!=null)
			tree.setBackground(bg);
	}

	public void setHorizontalAlignment(int alignment)
	{
		if (tcr instanceof DefaultTreeCellRenderer)
		{
			((DefaultTreeCellRenderer)tcr).setHorizontalAlignment(alignment);
		}
	}

	public void setFont(Font f)
	{
		if (tcr instanceof DefaultTreeCellRenderer)
		{
			((DefaultTreeCellRenderer)tcr).setFont(f);
		}
	}
     

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		this.visibleRow=row;
		this.selected=isSelected;
		// Row and selection are stored before super runs, as super may call the color setters that
		// read selected.
		tree.setVisibleRow(row);
		return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
	}
}
