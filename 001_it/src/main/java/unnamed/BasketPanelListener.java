package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;

import java.util.Map;

/** What the basket order panel reports: its Buy or Sell pressed, a basket picked in its selector. */
public interface BasketPanelListener {

	void notifyBuy();

	void notifySell();

	void submitBasket(Basket basket, Map basketProps);

	void submitBaskets(Basket[] baskets, Map basketProps);
}
