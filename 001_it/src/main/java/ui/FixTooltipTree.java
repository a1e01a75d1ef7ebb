/*
 * Tree whose tooltip comes from the renderer's current hyperlink node, not from the mouse
 * position. A node with a fix gets "Fix", plus its description when that is non-empty. A node with
 * a source link gets a go-to-source text, and any other node gets none.
 */
package ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import unnamed.CheckMessage;

class FixTooltipTree extends JTree {
	final TreePanel owner;

	FixTooltipTree(TreePanel owner, TreeModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public String getToolTipText(MouseEvent evt) {
		if (owner.renderer.hyperLinkNode == null) return null;
		if (owner.hasFix(owner.renderer.hyperLinkNode)) {
			// The node's user object must be a CheckMessage here.
			String fixMessage = ((CheckMessage)owner.renderer.hyperLinkNode.getUserObject()).getFixDescription();
			return fixMessage == null || fixMessage.length() == 0 ? "Fix" : "Fix: " + fixMessage;
		} else if (owner.hasSourceLink(owner.renderer.hyperLinkNode)) {
			return "Go To Source code";
		} else return null;

	}
}
