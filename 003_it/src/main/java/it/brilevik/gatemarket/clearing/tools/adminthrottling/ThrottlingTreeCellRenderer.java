/*
 * Draws tree nodes that hold text with one of three icons scaled to 16 by 16 pixels: the root gets
 * the companies icon, a node with children the factory icon, and any other childless node the
 * one-user icon. Nodes whose user object is not a String keep what the default renderer set.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ThrottlingTreeCellRenderer extends DefaultTreeCellRenderer {

	// Variables declaration
	private String toolId;

	private ImageIcon factoryIcon;

	private ImageIcon oneUserIcon;

	private ImageIcon companiesIcon;

	public ThrottlingTreeCellRenderer(String toolId) {
		super();
		this.toolId = toolId;

		companiesIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_COMPANIES");
		// Scaling replaces the image inside the icon object that ResourceLoader returned.
		Image companiesImage = companiesIcon.getImage().getScaledInstance(16, 16,
				Image.SCALE_SMOOTH);
		companiesIcon.setImage(companiesImage);
		factoryIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_FACTORY");
		Image companyImage = factoryIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
		factoryIcon.setImage(companyImage);
		oneUserIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_ONE_USER");
		Image oneUserImage = oneUserIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
		oneUserIcon.setImage(oneUserImage);
	}

	@Override
	public Component getTreeCellRendererComponent(	JTree tree,
													Object value,
													boolean sel,
													boolean expanded,
													boolean leaf,
													int row,
													boolean hasFocus) {
		// The default renderer sets colours and selection look first; the text and icon are
		// overwritten below.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Every value must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object myObject = node.getUserObject();
		if(myObject instanceof String) {
			setText((String) myObject);
			if(node.getParent() == null) {
				setIcon(companiesIcon);
			} else {
				if(node.getChildCount() == 0) {
					setIcon(oneUserIcon);
				} else {
					setIcon(factoryIcon);
				}
			}
		}

		return this;
	}
}
