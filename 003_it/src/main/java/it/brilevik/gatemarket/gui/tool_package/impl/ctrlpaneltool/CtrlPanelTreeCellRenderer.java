/*
 * Supplies the JTree cell renderer of the control panel tool, giving each node whose user object
 * is a CtrlPanelToolItem the 16x16 icon matching its kind. The five icons are loaded once per
 * renderer. Before each cell is drawn, the open, closed and leaf icons are all set to that one
 * icon, so the inherited rendering uses it whether the node is a leaf, expanded or collapsed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.Constants;

/**
 * Renders the {@link DefaultMutableTreeNode} of the control panel tool using the icons
 * from {@link CtrlPanelTool}, chosen by the kind of the node's item.
 */
class CtrlPanelTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private ImageIcon iconSystemMonitor = Constants.getIcon(CtrlPanelTool.ICON_SYSTEM_MONITOR, 16,16);
	private ImageIcon iconMktConnection = Constants.getIcon(CtrlPanelTool.ICON_MKT_CONNECTION,16,16);
	private ImageIcon iconControlPanel = Constants.getIcon(CtrlPanelTool.ICON_CONTROL_PANEL,16,16);
	private ImageIcon iconLoginStatus;
	private ImageIcon iconLogs;
	
	public CtrlPanelTreeCellRenderer() {
		iconLoginStatus = Constants.getIcon(CtrlPanelTool.ICON_LOGIN_STATUS,16,16);
		iconLogs = Constants.getIcon(CtrlPanelTool.ICON_SYSTEM_LOGS,16,16);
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
		
		// Must run before the super call, because the inherited method reads the open, closed or
		// leaf icon while configuring the label. In the other order each row would show the icon
		// chosen for the row drawn before it.
		updateIcons(value);
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		return this;
	}
	
	private void updateIcons(Object value) {
		if(value == null) return;
		// Every tree value is expected to be a DefaultMutableTreeNode; any other type throws
		// ClassCastException. Nodes with other user objects, or with a kind outside the five
		// constants, leave the icons as the previous call set them.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		Object obj = node.getUserObject();
		if(obj instanceof CtrlPanelToolItem) {
			CtrlPanelToolItem item = (CtrlPanelToolItem)obj;
			if(item == null) return;
			int kind = item.getKind();
			if(kind == CtrlPanelToolItem.TYPE_SYSTEM_MONITOR){
				setOpenIcon(iconSystemMonitor);
				setClosedIcon(iconSystemMonitor);
				setLeafIcon(iconSystemMonitor);		
			}else if(kind == CtrlPanelToolItem.TYPE_MKT_CONNECTION){
				setOpenIcon(iconMktConnection);
				setClosedIcon(iconMktConnection);
				setLeafIcon(iconMktConnection);		
			}	
			else if(kind == CtrlPanelToolItem.TYPE_CONTROL_PANEL){
				setOpenIcon(iconControlPanel);
				setClosedIcon(iconControlPanel);
				setLeafIcon(iconControlPanel);		
			}
			else if(kind == CtrlPanelToolItem.TYPE_LOGIN_STATUS){
				setOpenIcon(iconLoginStatus);
				setClosedIcon(iconLoginStatus);
				setLeafIcon(iconLoginStatus);		
			}
			else if(kind == CtrlPanelToolItem.TYPE_SYSTEM_LOGS){
				setOpenIcon(iconLogs);
				setClosedIcon(iconLogs);
				setLeafIcon(iconLogs);		
			}
		}	
	}
}
