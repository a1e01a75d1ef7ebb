/*
 * A JTree used as a table cell renderer. The tree is as tall as the table, and each cell paints it
 * shifted up so that only the row being rendered shows. getTableCellRendererComponent records that
 * row in visibleRow, finds its node through the table's ExpandedPathsModel, and takes colors and
 * extra changes from subclass hooks. setRowHeight keeps the tree and the TreeTable at the same row
 * height.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public abstract class TreeTableCellRenderer extends JTree implements TableCellRenderer
{
	protected int visibleRow;
	protected TreeTable treeTable;
	public JTable table;
	
	public TreeTableCellRenderer(TreeModel treemModel)
	{
		super(treemModel);
	}
	
	public void setTreeTable(TreeTable treeTable)
	{
		this.treeTable=treeTable;
	}
	
	/**
	 * Non-positive heights are ignored. The TreeTable is set only when its height differs, so
	 * nothing is set again once the two agree.
	 */
	public void setRowHeight(int rowHeight)
	{
		if(rowHeight>0)
		{  
			super.setRowHeight(rowHeight);
			if(treeTable!=null)
				if(treeTable.getRowHeight()!= rowHeight)
					treeTable.setRowHeight(getRowHeight());				
		}
	}
	
	/**
	 * The given y and height are ignored: the tree always starts at y 0 and is as tall as the
	 * table, or as treeTable before any cell has been rendered, so every row lies inside its
	 * bounds.
	 */
	public void setBounds(int x,int y,int w, int h)
	{
		if(table!=null)
			super.setBounds(x,0,w,table.getHeight());
		else
			super.setBounds(x,0,w,treeTable.getHeight());
	}
	
	public void paint(Graphics g)
	{
		// Example: with row height 16 and visibleRow 3, painting shifts up 48 pixels so row 3
		// lands at the cell's top.
		g.translate(0, -visibleRow*getRowHeight());
		super.paint(g);
	}
	
	protected void paintComponent(Graphics g)
	{
		// The background fills only the rendered row's band, in the tree's own coordinates; the UI
		// then paints the tree through ui.paint instead of super.paintComponent.
		Rectangle rectToFixDraw = new Rectangle(0,visibleRow*getRowHeight(),getWidth(),getRowHeight());
		GuiConstants.paintBackground(this,g,GuiConstants.ROW_BACKGROUND,rectToFixDraw);

		this.ui.paint(g,this);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		this.table=table;
		// Get the userobject corresponding to the selected row + column
		column=table.convertColumnIndexToModel(column);
		// row goes straight to getNodeAt; a null node returns the renderer with no color changes.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)((ExpandedPathsModel) table.getModel()).getNodeAt(row);
		if(selectedNode==null)
			return this;
		TreeRowData data=(TreeRowData)selectedNode.getUserObject();
		
		// Get the uncustomized tree background color
		Color background=getBackgroundColor(table,data,selectedNode,isSelected,hasFocus,column);
		
		// Get the uncustomized tree text color
		Color text=getTextColor(table,data,selectedNode,isSelected,hasFocus,column);
		// paint reads visibleRow to choose the offset, so it must be set before the cell is drawn.
		visibleRow=row;
		
		if(background!=null)
			setBackground(background);
		
		// Colors reach the tree's cell renderer only when it is a DefaultTreeCellRenderer; a null
		// color from a hook keeps the current setting.
		TreeCellRenderer orgRen=getCellRenderer();
		if(orgRen instanceof DefaultTreeCellRenderer)
		{
			DefaultTreeCellRenderer renderer=(DefaultTreeCellRenderer)orgRen;
			if(isSelected)
			{
				if(text!=null)
				renderer.setTextSelectionColor(text);
				if(background!=null)
				renderer.setBackgroundSelectionColor(background);
			}
			else
			{
				if(text!=null)
				renderer.setTextNonSelectionColor(text);
				if(background!=null)
				renderer.setBackgroundNonSelectionColor(background);
			}
			customizeRenderer(renderer,table,data,selectedNode,isSelected,hasFocus,column);
		}
		return this;
	}

	public TreeTable getTreeTable()
	{
		return treeTable;
	}
	
	protected abstract void customizeRenderer(DefaultTreeCellRenderer renderer, JTable table, TreeRowData userObject,DefaultMutableTreeNode selectedNode,boolean isSelected, boolean hasFocus, int column);
	
	protected  abstract Color getBackgroundColor(JTable table,TreeRowData userObject, DefaultMutableTreeNode selectedNode, boolean isSelected,boolean hasFocus,int column);
	
	protected abstract Color getTextColor(JTable table,TreeRowData userObject, DefaultMutableTreeNode selectedNode,boolean isSelected, boolean hasFocus,int column);
}
