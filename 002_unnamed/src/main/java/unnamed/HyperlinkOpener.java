/*
 * Handles a click on one market's link in MarketLinksPanel. Only ACTIVATED events, not hover enter
 * or exit, remove that market's tree item by its id.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkOpener implements HyperlinkListener {
	final Application market;
	final MarketLinksPanel panel;

	HyperlinkOpener(final MarketLinksPanel panel, final Application market) {
		this.panel = panel;
		this.market = market;
	}
	
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			panel.owner.removeTreeItem(market.getId());
		}
	}
}
