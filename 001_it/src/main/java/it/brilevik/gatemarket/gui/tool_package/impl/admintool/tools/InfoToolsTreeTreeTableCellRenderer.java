/*
 * Decorates tree nodes in the info tree-table with their row data text and an icon chosen by
 * depth. Root, level 1 and level 2 nodes get the root, tools and market icons. Deeper nodes get
 * none. loadIcons fills the three icon fields from the tool's resources, scaled to 16x16. It must
 * run before rendering, or the fields are still null and nodes show no icon.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTreeTableCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * The customized cell renderer used in the tree-table.
 */
public class InfoToolsTreeTreeTableCellRenderer extends DefaultTreeTreeTableCellRenderer {

	/**
	 * All three stay null until loadIcons is called.
	 */
	private ImageIcon rootIcon;
	private ImageIcon toolsIcon;
	private ImageIcon marketIcon;

	public InfoToolsTreeTreeTableCellRenderer(TreeModel treeModel) {
		super(treeModel);
	}

	@Override
	protected void decorateRenderer(DefaultTreeCellRenderer r, JTable table, TreeRowData treeNodeData,
			DefaultMutableTreeNode node, boolean selected, boolean expanded, int row) {
		if (treeNodeData != null) {
			// Without row data, whatever text the renderer already held is left in place.
			r.setText(treeNodeData.toString());
		}
		// Depth is counted from the tree root, so level 1 is a direct child of the root.
		if (node.getLevel() == 0) {
			applyIcon(r, rootIcon);
		} else if (node.getLevel() == 1) {
			applyIcon(r, toolsIcon);
		} else if (node.getLevel() == 2) {
			applyIcon(r, marketIcon);
		} else {
			// A null icon clears the default icons, so nodes below level 2 show text only.
			applyIcon(r, null);
		}
	}

	/**
	 * Reads the icon information from the resources
	 */
	public void loadIcons(String toolId) {
		// Can be called again with another tool id; each call reloads and rescales all three
		// icons.
		loadAndScaleIcons(toolId);
	}

	// ==========================================================================
	// Private helper methods
	// ==========================================================================

	private void loadAndScaleIcons(String toolId) {

		rootIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_TOOLSROOT");
		// The 16x16 smooth-scaled image replaces the image inside the loaded ImageIcon.
		Image newImg16x16Root = rootIcon.getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		rootIcon.setImage(newImg16x16Root);

		toolsIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_TOOLS");
		Image newImg16x16ToolsIcon = toolsIcon.getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		toolsIcon.setImage(newImg16x16ToolsIcon);

		marketIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKET");
		Image newImg16x16Market = marketIcon.getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		marketIcon.setImage(newImg16x16Market);
	}

	/**
	 * The same icon is used for every node state, so a node's look does not change on expand,
	 * collapse or disable.
	 */
	private void applyIcon(DefaultTreeCellRenderer r, ImageIcon icon) {
		r.setIcon(icon);
		r.setOpenIcon(icon);
		r.setClosedIcon(icon);
		r.setDisabledIcon(icon);
		r.setLeafIcon(icon);
	}
}
