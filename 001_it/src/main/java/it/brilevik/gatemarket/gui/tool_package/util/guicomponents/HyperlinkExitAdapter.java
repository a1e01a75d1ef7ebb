package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Resets the hovered link when the mouse leaves the pane.
 */
class HyperlinkExitAdapter extends MouseAdapter {
	
	final HyperlinkTextPane pane;

	/**
	 * Holds the pane whose link highlight is reset.
	 */
	HyperlinkExitAdapter(HyperlinkTextPane textPaneLIstener){
		super();
		this.pane = textPaneLIstener;
	}
	public void mouseExited( MouseEvent evt ){
			// Clears the highlight when the pointer leaves, as no motion event then reports a
			// position off the link.
			pane.resetLink();
	}                                                    
}
