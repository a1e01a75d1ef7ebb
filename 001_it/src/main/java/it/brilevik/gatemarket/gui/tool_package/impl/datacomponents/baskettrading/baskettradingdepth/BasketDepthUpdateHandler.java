package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry.BasketEntryCloseable;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

import unnamed.BasketPanelController;
import unnamed.SessionChannel;

/**
 * Forwards basket updates to the depth.
 */

class BasketDepthUpdateHandler extends BasketPanelController {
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
        super(name, vc, ti, source,
              variation, rows,
              entry, opNumber,
              role, fire);
        this.basketTradingDepth = basketMarketUpdateListener;
    }


    /**
     * Passes the Basket update to the depth.
     *
     * @param updatedRow  the updated basket
     * @param basket      Map containing new field values
     */
    @Override
    public void submitBasket(Basket updatedRow,
                               Map basket) {
        // The superclass handling runs first, then the depth is pointed to the updated basket.
        super.submitBasket(updatedRow, basket);
        basketTradingDepth.setBasket(updatedRow);
    }

    /**
     * Passes the Basket update to the depth; the first basket, if any, is used.
     *
     * @param updatedRows       the updated baskets
     * @param basketInstruments Map containing new field values
     */
    @Override
    public void submitBaskets(Basket updatedRows[],
                                Map basketInstruments) {
        super.submitBaskets(updatedRows, basketInstruments);
        // For a null or empty array the depth gets a null basket; otherwise only the first basket
        // is used and the rest are ignored.
        basketTradingDepth.setBasket(
            (updatedRows != null && updatedRows.length != 0) ?
            updatedRows[0] :
            null);
    }

}
