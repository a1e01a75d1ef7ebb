/*
 * Decorates tree nodes in a tree-table with their row data text and a depth-based icon. The root
 * (level 0) gets a scaled root icon, level-2 nodes get a market icon, and every other level gets
 * none. loadIcons must run before rendering for icons to appear. Until then both icon fields are
 * null and every node is drawn without an icon.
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

public class DialogToolsTreeTreeTableCellRenderer extends DefaultTreeTreeTableCellRenderer {

	/**
	 * Both stay null until loadIcons runs.
	 */
	private ImageIcon rootIcon;
	private ImageIcon marketIcon;

	public DialogToolsTreeTreeTableCellRenderer(TreeModel treeModel) {
		super(treeModel);
	}

	@Override
	protected void decorateRenderer(DefaultTreeCellRenderer r, JTable table, TreeRowData treeNodeData,
			DefaultMutableTreeNode node, boolean selected, boolean expanded, int row) {
		if (treeNodeData != null) {
			// With no row data the text the renderer already had is kept.
			r.setText(treeNodeData.toString());
		}
		if (node.getLevel() == 0) {
			applyIcon(r, rootIcon);
		} else if (node.getLevel() == 2) {
			applyIcon(r, marketIcon);
		} else {
			// Passing null removes the default tree icons, so level 1 and deeper levels show text
			// only.
			applyIcon(r, null);
		}
	}

	/**
	 * Reads the icon information from the resources
	 */
	public void loadIcons(String toolId) {
		loadAndScaleIcons(toolId);
	}

	private void loadAndScaleIcons(String toolId) {

		// Each icon is resized to 16x16 with smooth scaling and stored back into the same
		// ImageIcon.
		rootIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_TOOLSROOT");
		Image newImg16x16Root = rootIcon.getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		rootIcon.setImage(newImg16x16Root);

		marketIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKET");
		Image newImg16x16Market = marketIcon.getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		marketIcon.setImage(newImg16x16Market);
	}

	/**
	 * Sets one icon for every node state, so open, closed, leaf and disabled nodes all look the
	 * same.
	 */
	private void applyIcon(DefaultTreeCellRenderer r, ImageIcon icon) {
		r.setIcon(icon);
		r.setOpenIcon(icon);
		r.setClosedIcon(icon);
		r.setDisabledIcon(icon);
		r.setLeafIcon(icon);
	}
}
