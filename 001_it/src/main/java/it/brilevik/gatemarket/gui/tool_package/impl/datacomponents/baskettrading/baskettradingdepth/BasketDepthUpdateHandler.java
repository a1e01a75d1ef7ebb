package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketIdentifier;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry.BasketEntryCloseable;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

import unnamed.BasketUpdateListener;
import unnamed.SessionChannel;

/**
 * Forwards basket updates to the depth.
 */

class BasketDepthUpdateHandler extends BasketUpdateListener {
    /**
     * The depth that receives every basket passed to this listener.
     */
    final BasketTradingDepth basketTradingDepth;

    BasketDepthUpdateHandler(BasketTradingDepth basketMarketUpdateListener,
                             String name, SessionChannel vc,
                             ToolIdentifier ti, String source,
                             String variation, int rows,
                             BasketEntryCloseable entry, String opNumber,
                             String role, boolean fire) {
        this.basketTradingDepth = basketMarketUpdateListener;

        super(name, vc, ti, source,
              variation, rows,
              entry, opNumber,
              role, fire);
    }


    /**
     * Passes the Basket update to the depth.
     *
     * @param updatedRow  the updated basket
     * @param basket      Map containing new field values
     */
    @Override
    public void onBasketUpdate(BasketIdentifier updatedRow,
                               Map basket) {
        // The superclass handling runs first, then the depth is pointed to the updated basket.
        super.onBasketUpdate(updatedRow, basket);
        basketTradingDepth.setBasket(updatedRow);
    }

    /**
     * Passes the Basket update to the depth; the first basket, if any, is used.
     *
     * @param updatedRows       the updated baskets
     * @param basketInstruments Map containing new field values
     */
    @Override
    public void onBasketsUpdate(BasketIdentifier updatedRows[],
                                Map basketInstruments) {
        super.onBasketsUpdate(updatedRows, basketInstruments);
        // For a null or empty array the depth gets a null basket; otherwise only the first basket
        // is used and the rest are ignored.
        basketTradingDepth.setBasket(
            (updatedRows != null && updatedRows.length != 0) ?
            updatedRows[0] :
            null);
    }

}
