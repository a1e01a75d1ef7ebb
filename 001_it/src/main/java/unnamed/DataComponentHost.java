package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth.BasketTradingDepth;

/**
 * The tool that hosts the basket data components: routes their messages and replies, forgets a
 * component whose window closed, and opens a basket's depth view.
 */
public interface DataComponentHost extends SessionChannel {

	void removeDataComponent(DataComponent dataComponent);

	BasketTradingDepth createDepthView(Basket basket, boolean visible, long oldFrameWnd);
}
