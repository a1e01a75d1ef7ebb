/*
 * Picks the tree-column icon of each login-status row from the row's type attribute and paints
 * that column black on gray. decorateRenderer sets the open, closed and leaf icons to the same
 * image, so a node keeps one icon whether it is expanded, collapsed or childless. Rows without
 * data, or with a type that none of the branches match, keep whatever icons the renderer already
 * holds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class LoginStatusIconRenderer extends TableTreeRenderer
{
	/**
	 * Same gray as the gray rows of LoginStatusTableCellRenderer, so the tree column blends with
	 * the other cells of those rows.
	 */
	private static final Color grayColor = new Color(192, 192, 192);
	
	public LoginStatusIconRenderer(TreeModel model) {
		super(model);
	}

	/**
	 * Type values are compared with equals, so they must match the constant keys exactly; member,
	 * user, server and service market rows each get their own icon.
	 */
	@Override
	protected void decorateRenderer(DefaultTreeCellRenderer renderer, JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean selected, boolean hasFocus, int row)
	{
		// Returning early leaves the renderer's icons as they were.
		if( rowData == null ) return; // icon not available

		Object type = rowData.getAttributes().get(CtrlPanelConstants.typeKey);
		// A row whose attributes have no type entry is shown with the root icon.
		if( type == null ) 
		{
			renderer.setOpenIcon(CtrlPanelTool.ICON_ROOT);
			renderer.setClosedIcon(CtrlPanelTool.ICON_ROOT);
			renderer.setLeafIcon(CtrlPanelTool.ICON_ROOT);		
		}
		else if( type.equals(CtrlPanelConstants.memberNodeKey) )
		{
			renderer.setOpenIcon(CtrlPanelTool.ICON_MEMBER);
			renderer.setClosedIcon(CtrlPanelTool.ICON_MEMBER);
			renderer.setLeafIcon(CtrlPanelTool.ICON_MEMBER);
		}
		else if( type.equals(CtrlPanelConstants.userNodeKey) )
		{
			renderer.setOpenIcon(CtrlPanelTool.ICON_USER);
			renderer.setClosedIcon(CtrlPanelTool.ICON_USER);
			renderer.setLeafIcon(CtrlPanelTool.ICON_USER);
		}
		else if( type.equals(CtrlPanelConstants.serverNodeKey) )
		{
			renderer.setOpenIcon(CtrlPanelTool.ICON_SERVER);
			renderer.setClosedIcon(CtrlPanelTool.ICON_SERVER);
			renderer.setLeafIcon(CtrlPanelTool.ICON_SERVER);
		}
		else if( type.equals(CtrlPanelConstants.servicesMktKey) )
		{
			renderer.setOpenIcon(CtrlPanelTool.ICON_SERVICE_MARKET);
			renderer.setClosedIcon(CtrlPanelTool.ICON_SERVICE_MARKET);
			renderer.setLeafIcon(CtrlPanelTool.ICON_SERVICE_MARKET);
		}

	}
	
	/**
	 * The colour of the background is always gray.
	 */
	@Override
	protected Color backgroundColorFor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean selected, boolean hasFocus, int row)
	{
		return grayColor;
	}
	
	/**
	 * The foreground is always black.
	 */
	@Override
	protected Color foregroundColorFor(JTable table, TreeRowData rowData, DefaultMutableTreeNode node, boolean selected, boolean hasFocus, int row)
	{
		return Color.BLACK;
	}
}
