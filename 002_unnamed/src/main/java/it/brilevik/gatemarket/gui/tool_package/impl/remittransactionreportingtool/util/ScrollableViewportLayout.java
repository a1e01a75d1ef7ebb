/*
 * Minimum size lets the viewport shrink to 4 pixels along the bar's scrolling axis. Across that
 * axis it keeps the view's preferred thickness.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

class ScrollableViewportLayout extends ViewportLayout {
	
	final ScrollableViewport viewport;

	ScrollableViewportLayout(ScrollableViewport viewport) {
		
		this.viewport = viewport;
	}

	@Override
	public Dimension minimumLayoutSize(Container container) {

		Component view = ((JViewport) container).getView();
		
		if (view == null) {
			return new Dimension(4, 4);
		}
		
		Dimension preferredSize = view.getPreferredSize();
		
		// For a horizontal bar the result is 4 wide by the view's preferred height. For a vertical
		// bar it is the preferred width by 4 high.
		if (viewport.ui.orientation.isHorizontal()) {
			return new Dimension(4, (int) preferredSize.getHeight());
		}
		return new Dimension((int) preferredSize.getWidth(), 4);
	}
}
