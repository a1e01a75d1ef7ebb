/*
 * Draws the dictionary tree through one shared renderer instance, choosing a 16 by 16 icon by node
 * depth and labelling each node with its value and row count. getTreeCellRendererComponent lets
 * the superclass prepare the label, switches the leaf, open and closed icons for the node's level,
 * then sets text, foreground, icon, orientation and background itself. The font captured at
 * construction is restored on every call. Icons are loaded once in the static initializer and stay
 * empty when their source constant is null.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import unnamed.Constants;

class MarketTreeCellRenderer
extends CustomTreeCellRenderer {

	private static ImageIcon markets = new ImageIcon();
	private static ImageIcon market;
	private static ImageIcon extraIcon;

	static {
		if(Constants.ICON_MARKETS != null) {
		    markets.setImage(Constants.scaledIcon(Constants.ICON_MARKETS, 16, 16).getImage());
		}
		market = new ImageIcon();
		if(Constants.ICON_MARKET!= null) {
		    market.setImage(Constants.scaledIcon(Constants.ICON_MARKET, 16, 16).getImage());
		}
		extraIcon = new ImageIcon();
		if(Constants.ICON_EXTRA!= null) {
		    extraIcon.setImage(Constants.scaledIcon(Constants.ICON_EXTRA, 16, 16).getImage());
		}
	}

	private Font treeFont = null;

	/**
	 * Created lazily by getRenderer, which is synchronized so concurrent first calls still share
	 * one instance.
	 */
	private static MarketTreeCellRenderer instance;

	public static synchronized TreeCellRenderer getRenderer() {
	   if(instance==null) {
	      instance = new MarketTreeCellRenderer();
	   }
	   return instance;
	}

	private MarketTreeCellRenderer() {
		super();
		treeFont = this.getFont();
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel,
				expanded, leaf, row, hasFocus);
		final DefaultMutableTreeNode node = ((DefaultMutableTreeNode) value);

		// The root uses markets, direct children of the root use market and deeper nodes use
		// extraIcon; all three icon slots are set together, and only when the current leaf icon is
		// not equal to the chosen one.
		if(node!= null && node.isRoot()) {
			if(!markets.equals(this.getLeafIcon())) {
				this.setLeafIcon(markets);
				this.setClosedIcon(markets);
				this.setOpenIcon(markets);
			}
		} else {
			// A DefaultMutableTreeNode that is not the root has a non-null parent, so this cast
			// and isRoot call work for every node below the root.
			if(node!= null && ((DefaultMutableTreeNode )node.getParent()).isRoot()) {
				if(market!= null && !market.equals(this.getLeafIcon())) {
					this.setLeafIcon(market);
					this.setClosedIcon(market);
					this.setOpenIcon(market);
				}
			} else {
				if(extraIcon!= null && !extraIcon.equals(this.getLeafIcon())) {
					this.setLeafIcon(extraIcon);
					this.setClosedIcon(extraIcon);
					this.setOpenIcon(extraIcon);
				}
			}
		}

		// Every node's user object must be a TreeNodeData; any other type throws
		// ClassCastException.
		TreeNodeData ct = (TreeNodeData) ((DefaultMutableTreeNode) value).getUserObject();
		this.setFont(treeFont);

		// The label text comes from the TreeNodeData value and is then combined with its row count
		// by DayCountingComboHandler.withDayCount.
		String nodeValue = tree.convertValueToText(ct.getValue(),
				sel, expanded, leaf, row, hasFocus);
		int dayCount = ct.getRowCount();
		nodeValue = DayCountingComboHandler.withDayCount(nodeValue , dayCount);
		this.hasFocus = hasFocus;
		this.setText(nodeValue);

		Color fg = null;
		JTree.DropLocation dropLocation = tree.getDropLocation();
		// A child index of -1 means the drop targets this row's node itself, which gets the
		// look-and-feel drop foreground or, if none is set, the selection colour.
		if (dropLocation != null
				&& dropLocation.getChildIndex() == -1
				&& tree.getRowForPath(dropLocation.getPath()) == row) {

			Color col = UIManager.getColor("Tree.dropCellForeground");
			if (col != null) {
				fg = col;
			} else {
				fg = getTextSelectionColor();
			}
		} else if (sel) {
			fg = getTextSelectionColor();
		} else {
			fg = getTextNonSelectionColor();
		}

		this.setForeground(fg);

		// For a disabled tree only the disabled icon is set, picked by the same leaf, expanded or
		// collapsed rule used below.
		if (!tree.isEnabled()) {
			setEnabled(false);
			if (leaf) {
				setDisabledIcon(getLeafIcon());
			} else if (expanded) {
				setDisabledIcon(getOpenIcon());
			} else {
				setDisabledIcon(getClosedIcon());
			}
		} else {
			setEnabled(true);
			if (leaf) {
				setIcon(getLeafIcon());
			} else if (expanded) {
				setIcon(getOpenIcon());
			} else {
				setIcon(getClosedIcon());
			}
		}
		setComponentOrientation(tree.getComponentOrientation());

		selected = sel;

		// Color(int) ignores the alpha bits, so the background is an opaque copy of the chosen
		// colour's RGB value.
		Color bgColor = new Color(selected ?
				getBackgroundSelectionColor().getRGB() : getBackgroundNonSelectionColor().getRGB());
		this.setBackground(bgColor);
		return this;
	}
	@Override
	public Color getBackground() {
		return super.getBackground();
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}
	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if (dim != null) {
			// Widens by 20 pixels, e.g. 100 by 18 becomes 120 by 18.
			dim = new Dimension(dim.width + 20, dim.height);
		}
		return dim;
	}

}
