/*
 * Draws the rows of the reporting tree. The root gets blank icons and the default text colours.
 * Every other node is read as a Service: an activation status of "0" gives grey text and the
 * disabled icons, and anything else gives the normal colours. In both cases the icon alternates
 * with row parity. One renderer instance is shared by every cell, so each call sets colours and
 * icons before handing over to the default painting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import unnamed.Service;

public class ReportingTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * The single shared renderer; it is created on the first getInstance call.
	 */
	private static TreeCellRenderer instance;
	/**
	 * These hold the look-and-feel colours taken at construction, so a row drawn after a grey
	 * disabled row can be put back to normal.
	 */
	private Color defaultTextNonSelectionColor = this.getTextNonSelectionColor();
	private Color defaultTextSelectionColor = this.getTextSelectionColor();
	
	public static synchronized TreeCellRenderer getInstance(){
		if (instance==null){
			instance = new ReportingTreeCellRenderer();
		}
		return instance;
	}
	
	@Override
	public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		if (node.isRoot()){
			setTextNonSelectionColor(defaultTextNonSelectionColor);
			setTextSelectionColor(defaultTextSelectionColor);
			setLeafIcon(ReportingConstants.emptyIcon);
			setClosedIcon(ReportingConstants.emptyIcon);
			setOpenIcon(ReportingConstants.emptyIcon);
		}
		else{
			Service s = (Service) node.getUserObject();
			ImageIcon icon;
			// A node with a null user object falls into the enabled branch. Example: row 3 of a
			// disabled service is odd, so it gets disabledOddIcon and grey text.
			if ((s!=null) && ("0".equals(s.getActivationStatus()))){
				icon = (row%2==0) ? ReportingConstants.disabledEvenIcon : ReportingConstants.disabledOddIcon;
				this.setTextNonSelectionColor(Color.GRAY);
				this.setTextSelectionColor(Color.GRAY);
			}
			else{
				icon = (row%2==0) ? ReportingConstants.evenIcon : ReportingConstants.oddIcon;
				setTextNonSelectionColor(defaultTextNonSelectionColor);
				setTextSelectionColor(defaultTextSelectionColor);
			}
			setLeafIcon(icon);
			setClosedIcon(icon);
			setOpenIcon(icon);
		}
		// The icons and colours are set first because the default renderer reads its current
		// settings while it configures the returned component.
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }
}
