/*
 * A FlowLayout that, while the owning IconsPanel's dialog reports fit-to-contents, uses the
 * bounding box of the children's current bounds as its preferred size instead of FlowLayout's
 * computed size. After each layout it also stores that size as the container's preferred size.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

class IconsFlowLayout extends FlowLayout {
	
	final IconsPanel parent;

	IconsFlowLayout(IconsPanel parent, int align, int hgap, int vgap) {
		super(align, hgap, vgap);
		this.parent = parent;
	}
	
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			super.layoutContainer(target);
			if (parent.pane.isFitToContents()) {
				target.setPreferredSize(preferredLayoutSize(target));
			}
		}
	}
	
	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Dimension s = super.preferredLayoutSize(target);
			if (parent.pane.isFitToContents()) {
				Rectangle r = new Rectangle();
				Component[] comps = target.getComponents();
				for (int i = 0; i < comps.length; i++) {
					// Starting from an empty rectangle at the origin, the union spans from (0,0)
					// to the farthest child edge.
					r = r.union(comps[i].getBounds());
				}
				s = r.getSize();
			}
			return s;
		}
	}
	
}
