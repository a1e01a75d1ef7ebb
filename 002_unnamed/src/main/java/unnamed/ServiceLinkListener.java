/*
 * Turns a click on a CtrlPanelLinksPane link into a node selection in that pane's owning frame,
 * using the stored URL.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class ServiceLinkListener implements HyperlinkListener {
	
	final String url;

	final CtrlPanelLinksPane pane;

	ServiceLinkListener(final CtrlPanelLinksPane pane, final String url) {
		this.pane = pane;
		this.url = url;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent hle) {
		// Only activation acts; the ENTERED and EXITED hover events are ignored.
		if (hle.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) {
			pane.owner.selectNode(url);
		}
	}
	
}
