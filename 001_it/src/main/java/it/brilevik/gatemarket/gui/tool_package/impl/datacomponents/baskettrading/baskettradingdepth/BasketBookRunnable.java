/*
 * Switches a depth view to a new basket on the Swing event thread. It records the basket, retitles
 * the frame and hands the basket to the panel controller, then cancels any open book subscription.
 * If the basket carries both an id and a first market, it subscribes to that basket's book through
 * the depth's listener. It stops right after recording the basket when the frame is already gone.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.logging.Level;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.UnitDelivery2;

class BasketBookRunnable implements Runnable {
		final Basket basket;
		final BasketTradingDepth depth;
		
        BasketBookRunnable(BasketTradingDepth depth,Basket basket) {
        this.depth=depth;
    	this.basket = basket;
	}

		public void run() {
			// The basket is stored before the frame check, so getBasket reflects the request even
			// after close has cleared the frame.
			depth.basket = basket;
			if (depth.frame == null)
				return;
			depth.frame.updateTitle(basket);

			depth.basketTradingPanelController.setBasket(basket);
	
			// The old subscription is unsubscribed before a new one is built, so a depth holds at
			// most one; a null basket stops just below with none open.
			if (depth.messageInfo != null)
				depth.cancelBookMessage();

			if (basket == null)
				return;

			String basketid = basket.getProperty("BskID");
			if (basketid == null) {
				depth.listener.log(
						Level.SEVERE,
						"GBaskettradingEntryController::sendBookMessage Missing basketid");
				return;
			}

			String market = basket.getProperty("Mkt#1");
			if (market == null) {
				depth.listener.log(Level.SEVERE,
						"GBaskettradingEntryController::sendBookMessage Missing market");
				return;
			}

			depth.frame.setWaitState(false);

			Delivery queryKey = new Delivery();
			queryKey.setMarketID(market);
			queryKey.setServiceID("30");

			depth.messageInfo = new UnitDelivery2(depth.getUnit().copy(), queryKey);
			ToolIdentifier toolIdentifier = depth.messageInfo.toolIdentifier;
			// The shared static counter keeps each subscription id distinct, e.g. basket id B1
			// with counter 5 gives B1\5 and leaves the counter at 6.
			toolIdentifier.setProperty("OBJ_ID",basketid + '\\' + BasketTradingDepth.counter++);

			// Subscribe.TS.BasketBook
			StringBuffer sb = new StringBuffer();
			// Each payload field is a name and value joined by the value separator and ended by
			// the field separator.
			sb.append("Member").append(Constants.VALUE_SEPARATOR).append(BasketTradingDepth.getService().getMemberName()).append(Constants.FIELD_SEPARATOR);
			sb.append("GMOperator").append(Constants.VALUE_SEPARATOR).append(BasketTradingDepth.getService().getUserName()).append(Constants.FIELD_SEPARATOR);
			sb.append("BskID").append(Constants.VALUE_SEPARATOR).append(basketid).append(Constants.FIELD_SEPARATOR);
			
			String[] ss = new String[] { "Subscribe.TS.BasketBook",sb.toString()};
			SubscribeMessage sm = new SubscribeMessage(toolIdentifier, ss);
			sm.setDelivery(queryKey);
			depth.listener.send(depth, sm);
		}
		


	}
