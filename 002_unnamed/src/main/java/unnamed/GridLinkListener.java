/*
 * Turns a click on a CtrlPanelLinkGridPane link into a node selection in that pane's owning frame,
 * using the stored URL.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class GridLinkListener implements HyperlinkListener {
	
	final String url;

	final CtrlPanelLinkGridPane pane;

	GridLinkListener(final CtrlPanelLinkGridPane pane, final String url) {
		this.pane = pane;
		this.url = url;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent hle) {
		// Only activation acts; the ENTERED and EXITED events from hovering over the link are
		// ignored.
		if (hle.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) {
			pane.owner.selectNode(url);
		}
	}
	
}
