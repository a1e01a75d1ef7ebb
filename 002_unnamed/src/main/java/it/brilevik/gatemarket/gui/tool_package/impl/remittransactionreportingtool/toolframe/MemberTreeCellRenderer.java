/*
 * A shared tree cell renderer that picks icons and text colours for each node before delegating to
 * the default renderer. The root gets the root icon and the default colours. A node whose member
 * has activation status "0" gets grey text and an inactive icon. Every other node gets the default
 * colours and an active icon. On both branches, an alternate icon is used on odd rows.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

import unnamed.RemitMember;

public class MemberTreeCellRenderer extends DefaultTreeCellRenderer
{	
	/**
	 * A lazily created singleton; getInstance is synchronized, so concurrent first calls still
	 * create only one renderer.
	 */
	private static TreeCellRenderer instance = null;
	
	public static synchronized TreeCellRenderer getInstance()
	{
		if(instance == null)
			instance = new MemberTreeCellRenderer();
		
		return instance;
	}  
	
	/**
	 * The default colours are captured at construction so they can be restored after a grey
	 * inactive row, because one renderer instance paints every cell.
	 */
	private Color defaultTextNonSelectionColor = this.getTextNonSelectionColor();
    private Color defaultTextSelectionColor = this.getTextSelectionColor();
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// value is cast to DefaultMutableTreeNode, so the tree model must use that node type.
		if(((DefaultMutableTreeNode)value).isRoot())
		{
			this.setTextNonSelectionColor(this.defaultTextNonSelectionColor);
            this.setTextSelectionColor(this.defaultTextSelectionColor);
            
			this.setLeafIcon	(RemitTransactionReportingTool.rootIcon);
			this.setClosedIcon	(RemitTransactionReportingTool.rootIcon);
			this.setOpenIcon	(RemitTransactionReportingTool.rootIcon);
		} 
		else
		{
			ImageIcon icon;
			RemitMember mmm = (RemitMember)((DefaultMutableTreeNode)value).getUserObject();
			if(mmm != null && "0".equals(mmm.getActivationStatus()))
			{
				// Row parity selects the icon: row 4 gets inactiveIcon and row 5 gets
				// inactiveAltIcon.
				icon = (row%2 == 0) ?RemitTransactionReportingTool.inactiveIcon : RemitTransactionReportingTool.inactiveAltIcon; 
				this.setTextNonSelectionColor(Color.GRAY);
                this.setTextSelectionColor(Color.GRAY);
			}
			else
			{
				icon = (row%2 == 0) ? RemitTransactionReportingTool.activeIcon : RemitTransactionReportingTool.activeAltIcon;
				this.setTextNonSelectionColor(this.defaultTextNonSelectionColor);
	            this.setTextSelectionColor(this.defaultTextSelectionColor);
			}

			// Setting all three icons makes leaf, open and closed nodes look the same.
			this.setLeafIcon	(icon);
			this.setClosedIcon	(icon);
			this.setOpenIcon	(icon);
		}
		
		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	}
}
