/*
 * Draws the tree column of the service/market table with a gray background, black text and a
 * member, market or server icon per row. The icon depends either on a node type kept in the row's
 * attribute map or on the view mode of the model set through setModel. The panel calls setModel
 * once, after building the table. Each time a cell is decorated, the renderer also enforces a
 * minimum row height.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class ServicesMktTreeRenderer extends TableTreeRenderer {
	
	/**
	 * Background for every row, whatever the selection or focus.
	 */
	private static final Color grayColor = new Color(192, 192, 192);
	private static final Color lightGrayColor = new Color(210, 210, 210);
	protected Color newColor = new Color(142, 233, 240);
	private ServicesMktConnectionMonitorModel model = null;
	
	public ServicesMktTreeRenderer(TreeModel treeModel) {
		super(treeModel);
	}

	/**
	 * Ignores selection and focus, so a selected row keeps the same gray background.
	 */
	@Override
	protected Color backgroundColorFor(JTable table, TreeRowData treeRowData,
			DefaultMutableTreeNode node, boolean selected, boolean hasFocus, int row) {
		return getGrayColor(treeRowData);
	}

	private Color getGrayColor(TreeRowData treeRowData) {
		return grayColor;
	}
	
	private Color getBlueColor(TreeRowData treeRowData) {
		return Color.BLUE;
	}

    @Override
    protected Color foregroundColorFor(JTable table, TreeRowData treeRowData,
            DefaultMutableTreeNode node, boolean selected, boolean hasFocus, int row)
    {
        // Text is black in every state, including selection.
        return Color.BLACK;
    }

    @Override
    protected void decorateRenderer(DefaultTreeCellRenderer renderer,
            JTable table, TreeRowData treeRowData, DefaultMutableTreeNode node,
            boolean selected, boolean hasFocus, int row)
        {
        	// Raises the table's row height to at least CtrlPanelConstants.dividerSize on every
        	// call, so icon rows are never shorter than that; it never lowers the height.
        	if (treeTable.getRowHeight() < CtrlPanelConstants.dividerSize)
        		treeTable.setRowHeight(CtrlPanelConstants.dividerSize);
    		// A null treeRowData gets icons from the model's view mode; other rows use their node type.
    		if (treeRowData == null) {
    			applyModelIcons(renderer);
    		} else if (!treeRowData.isRoot()) {
    			setIconsForNode(treeRowData,renderer);
    		} else {
    			setIconsForNode(treeRowData,renderer);
    		}
    	}

	/**
	 * Reads the node type under CtrlPanelConstants.typeKey. A missing or unrecognized type falls
	 * back to the market icon. The open, closed and leaf slots all get the same image, so
	 * expanding a node does not change its icon.
	 */
	private void setIconsForNode(TreeRowData treeRowData,
			DefaultTreeCellRenderer renderer) {

		Map rowData = treeRowData.getAttributes();
		String nodeType = (String) rowData.get(CtrlPanelConstants.typeKey);
		
		if( CtrlPanelConstants.memberNodeKey.equals(nodeType)) {
			renderer.setOpenIcon(CtrlPanelTool.ICON_MEMBER);
			renderer.setClosedIcon(CtrlPanelTool.ICON_MEMBER);
			renderer.setLeafIcon(CtrlPanelTool.ICON_MEMBER);
		} else if( CtrlPanelConstants.marketNodeKey.equals(nodeType) ) {
			renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
		} else if( CtrlPanelConstants.serverNodeKey.equals(nodeType) ) {
			renderer.setOpenIcon(CtrlPanelTool.ICON_SERVER);
			renderer.setClosedIcon(CtrlPanelTool.ICON_SERVER);
			renderer.setLeafIcon(CtrlPanelTool.ICON_SERVER);
		} else {
			renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
		}
	}


	/**
	 * With no model, or with view mode -1 or 0, rows show the market icon; any other mode, such as
	 * 1, shows the server icon.
	 */
	private void applyModelIcons(DefaultTreeCellRenderer renderer) {
		if( model == null ) {
			renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
		} else {
			if( model.getViewMode() == -1 ) {
				renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
			} else if( model.getViewMode() == 0 ){
				renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
			}else{
				renderer.setOpenIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setClosedIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setLeafIcon(CtrlPanelTool.ICON_SERVER);
			}
		}
	}

	/**
	 * The mirror image of applyModelIcons: only view mode 1 gives the market icon, while a null
	 * model, mode -1, mode 0 or any other value gives the server icon.
	 */
	private void applyModelIconsInverted(DefaultTreeCellRenderer renderer) {
		if( model == null ) {
			renderer.setOpenIcon(CtrlPanelTool.ICON_SERVER);
			renderer.setClosedIcon(CtrlPanelTool.ICON_SERVER);
			renderer.setLeafIcon(CtrlPanelTool.ICON_SERVER);
		} else {
			byte viewMode = model.getViewMode();
			if( viewMode == -1 ) {
				renderer.setOpenIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setClosedIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setLeafIcon(CtrlPanelTool.ICON_SERVER);
			} else if( viewMode == 1 ){
				renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
			}else{
				renderer.setOpenIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setClosedIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setLeafIcon(CtrlPanelTool.ICON_SERVER);
			}
		}
	}

	/**
	 * Same mapping as applyModelIcons: the market icon for a null model or view mode -1 or 0, and
	 * the server icon for anything else.
	 */
	private void applyModelIconsDefault(DefaultTreeCellRenderer renderer) {
		if( model == null ) {
			renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
			renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
		} else {
			if( model.getViewMode() == -1 ) {
				renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
			} else if( model.getViewMode() == 0 ){
				renderer.setOpenIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setClosedIcon(CtrlPanelTool.ICON_MARKET);
				renderer.setLeafIcon(CtrlPanelTool.ICON_MARKET);
			}else{
				renderer.setOpenIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setClosedIcon(CtrlPanelTool.ICON_SERVER);
				renderer.setLeafIcon(CtrlPanelTool.ICON_SERVER);
			}
		}
	}

	/**
	 * Until this is called, rows without row data fall back to market icons.
	 */
	public void setModel(ServicesMktConnectionMonitorModel model) {
		this.model = model;
	}

}
