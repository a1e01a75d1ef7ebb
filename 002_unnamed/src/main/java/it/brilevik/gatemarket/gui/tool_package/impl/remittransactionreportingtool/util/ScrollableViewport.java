/*
 * A viewport that installs ScrollableViewportLayout. The layout reads ui from it to learn the
 * bar's orientation.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import java.awt.LayoutManager;

import javax.swing.JViewport;

class ScrollableViewport extends JViewport {

	final ScrollableBarUI ui;

	ScrollableViewport(ScrollableBarUI scrollableBarUI) {
		ui = scrollableBarUI;
	}

	@Override
	protected LayoutManager createLayoutManager() {
		return new ScrollableViewportLayout(this);
	}
}
