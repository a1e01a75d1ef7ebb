package it.brilevik.gatemarket.gui.util.laf.themes;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * The black theme's scroll bar (Metal's bar; the theme's colours come from the UIManager defaults). Subclasses (the split
 * table's scroll pane, the custom look's bar) use Metal's protected buttons and track bounds.
 */
public class BlackMetalScrollBarUI extends MetalScrollBarUI {

	public static ComponentUI createUI(JComponent c) {
		return new BlackMetalScrollBarUI();
	}
}
