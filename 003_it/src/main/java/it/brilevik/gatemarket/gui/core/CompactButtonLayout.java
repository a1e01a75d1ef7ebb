/*
 * Places the single compact button of a CompactTitlePane at the trailing edge with a 4-pixel gap,
 * sized to its icon, while the layout itself always asks for a fixed 11 by 11 size.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class CompactButtonLayout implements LayoutManager {

	final CompactTitlePane pane;

	CompactButtonLayout(CompactTitlePane pane) {
		this.pane = pane;
	}

    @Override
	public void addLayoutComponent(String name, Component c) {}

    @Override
	public void removeLayoutComponent(Component c) {}

    @Override
	public Dimension preferredLayoutSize(Container c) {
        int w = defaultIconSize();
        return new Dimension(w, w);
    }

    @Override
	public Dimension minimumLayoutSize(Container c) {
        return preferredLayoutSize(c);
    }

    private int defaultIconSize() {
	    // Always 11, so both the preferred and the minimum size are 11 by 11 whatever the
	    // container holds.
	    return Math.max(1 + 10, 0);
    }

    @Override
	public void layoutContainer(Container c) {
        boolean leftToRight =
	    (pane.window == null) ?
	    pane.getRootPane().getComponentOrientation().isLeftToRight() :
	    pane.window.getComponentOrientation().isLeftToRight();

        int w = pane.getWidth();
        int x;
        int y = 0;
        int xOffset = 4;
	int buttonWidth;
	int buttonHeight;

        // use the icon size, or a square as high as the pane
	if (pane.compactButton != null && pane.compactButton.getIcon() != null) {
	    buttonWidth  = pane.compactButton.getIcon().getIconWidth();
	    buttonHeight = pane.compactButton.getIcon().getIconHeight();
	}
	else {
	    // Without an icon the button is a square one pixel lower than the pane; a pane 20 high
	    // gives a 19 by 19 button.
	    buttonWidth  = pane.getHeight() - 1;
	    buttonHeight = buttonWidth;
	}
        x = leftToRight ? w : 0;

        // Left to right, a pane 200 wide and a 16-pixel button give x = 200 - 4 - 16 = 180; right
        // to left, x is 4.
        x += leftToRight ? -xOffset - buttonWidth : xOffset;
        if(pane.compactButton != null) {
	    pane.compactButton.setBounds(x, y, buttonWidth, buttonHeight);
	}
    }
}
