package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;

/** Told of the baskets picked in a basket order panel (the first is the one to trade). */
public interface BasketUpdateListener {

	void setBaskets(Basket[] baskets);
}
