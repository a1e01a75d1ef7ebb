/*
 * Forwards shortcut action events, which arrive through the ToolListenerDelegate built around the
 * given listener, to the owning PriceQuotationPanel's actionPerformed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.PriceQuotationListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.ToolListenerDelegate;

import java.awt.event.ActionEvent;

class ShortcutAction extends ToolListenerDelegate {
		final PriceQuotationPanel outer;

		ShortcutAction(PriceQuotationPanel priceQuotationPanel, PriceQuotationListener listener){
			super(listener);
			this.outer = priceQuotationPanel;
		}

		@Override
		public void shortcutActionPerformed(ActionEvent ev) {
			outer.actionPerformed(ev);
		}
	}
