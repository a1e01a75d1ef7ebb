/*
 * Holds one entry of the control panel tool tree: a display name, a kind from the TYPE_ constants,
 * a tooltip, and links to its Swing component and tree node. toString returns the name, so tree
 * text shows it. CtrlPanelTreeCellRenderer picks the icon from the kind.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

public class CtrlPanelToolItem {
	private String name;

	/**
	 * The component belonging to this tool item
	 */
	private Component component;

	/**
	 * Possible values of the item kind
	 */
	public static final int TYPE_CONTROL_PANEL = 0;
	public static final int TYPE_SYSTEM_MONITOR = 1;
	public static final int TYPE_MKT_CONNECTION = 2;
	public static final int TYPE_LOGIN_STATUS = 3;
	public static final int TYPE_SYSTEM_LOGS = 4;
	
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * The tree node holding this item
	 */
	private DefaultMutableTreeNode treeNode;
	
	public DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(DefaultMutableTreeNode treeNode) {
		this.treeNode = treeNode;
	}

	/**
	 * Set only by the constructor, with no setter, so an item's kind, and with it its tree icon,
	 * cannot change after creation.
	 */
	private int kind;
	
	private String tooltip;
	
	public int getKind() {
		return kind;
	}
	
	public Component getComponent(){
		return component;
	}
	
	public void setComponent(Component comp){
		this.component = comp;
	}

	public CtrlPanelToolItem(String name, int kind) {
		this.name = name;
		this.kind = kind;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
	
}
