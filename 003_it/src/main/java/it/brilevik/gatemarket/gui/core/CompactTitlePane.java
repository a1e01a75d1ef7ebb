package it.brilevik.gatemarket.gui.core;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The title pane of a compacted window: its compact button, placed by CompactButtonLayout, and the
 * window whose orientation the layout follows (null until the pane is in a window).
 */
class CompactTitlePane extends JComponent {

	Window window;

	JButton compactButton;
}
