/*
 * Opens order-entry windows for a StgyTool: onSuccess opens a Buy entry and onFailure a Sell
 * entry, both through placeOrder. placeOrder obtains a controller and registers this object as its
 * observer. It hands the controller's OrderEntryController2 components to the tool's monitor, then
 * fills the entry from price, size, market and instrument and shows it. When that window closes,
 * onClose unregisters the same components, so each registration made in placeOrder is paired with
 * an unregistration.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.BSBAdapter;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryObserver;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.DataComponent;
import unnamed.InstrumentRegistry;
import unnamed.OrderEntryController2;
import unnamed.OrderMessage;
import unnamed.PriceEntry;

public class BSBTplAdapter
implements OrderEntryObserver,
BSBAdapter {
    /**
     * Owner passed to the controller factory, and the source of the monitor that order panels are
     * registered with and unregistered from.
     */
    private StgyTool tool;
    private ToolIdentifier unit;

    public BSBTplAdapter(StgyTool stgyTool, ToolIdentifier toolIdentifier) {
        this.tool = stgyTool;
        this.unit = toolIdentifier;
    }

    @Override
    public void onSuccess(Object price, Object size, String market, String instrument) {
        this.placeOrder("Buy", price, size, market, instrument);
    }

    @Override
    public void onFailure(Object price, Object size, String market, String instrument) {
        this.placeOrder("Sell", price, size, market, instrument);
    }

    /**
     * side is passed straight to obtainControllerSimple. price may be a String or a PriceEntry;
     * any other type, null included, leaves Price unset.
     */
    private void placeOrder(String side, Object price, Object size, String market, String instrument) {
        DataComponent[] components;
        OrderEntryController orderEntryController = OrderEntryController.obtainControllerSimple(this.tool, 0, side, this.tool, null, "OrderEntry", null, null, false);
        // Registering as observer here is what lets onClose later remove the panels registered
        // below.
        orderEntryController.addListener(this);
        orderEntryController.getOrderEntry();
        components = orderEntryController.getDataComponents();
        for (int i = 0; i < components.length; ++i) {
            // Only components of type OrderEntryController2 are added to the monitor; onClose
            // removes the same set.
            if (!(components[i] instanceof OrderEntryController2)) continue;
            this.tool.getMoniStatic().registerOrderPanel(components[i]);
        }
        components = null;
        // The entry is bound to the instrument looked up from market and instrument before
        // applyMessage runs, so Price, Size and the other properties are applied to that
        // instrument's entry.
        orderEntryController.updateInstrument(InstrumentRegistry.getInstrument(market, instrument), true, null);
        OrderMessage orderMessage = new OrderMessage();
        if (price instanceof String) {
            String priceText = (String)price;
            if (priceText != null && priceText.length() != 0) {
                orderMessage.setProperty("Price", priceText);
            }
        } else if (price instanceof PriceEntry) {
            // A PriceEntry can carry both a price and an order id, and each is copied only when
            // non-empty. For example, a value of "101.5" with an empty order id sets Price alone.
            PriceEntry ownPriceEntry = (PriceEntry)price;
            if (ownPriceEntry != null) {
                if (ownPriceEntry.getValue() != null && ownPriceEntry.getValue().length() != 0) {
                    orderMessage.setProperty("Price", ownPriceEntry.getValue());
                }
                if (ownPriceEntry.getOrderId() != null && ownPriceEntry.getOrderId().length() != 0) {
                    orderMessage.setProperty("OrderID", ownPriceEntry.getOrderId());
                }
            }
            ownPriceEntry = null;
        }
        // Only the market code CMF adds a SubMarketID property.
        if (market.equals("CMF")) {
            orderMessage.setProperty("SubMarketID", "MTS");
        }
        // A non-null size is cast to String; a null size leaves Size unset.
        if (size != null) {
            orderMessage.setProperty("Size", (String)size);
        }
        orderEntryController.applyMessage(orderMessage);
        orderEntryController.setVisible(true);
        orderEntryController.setPrice("Instrument");
    }

    /**
     * Nothing is done on open; panel registration happens in placeOrder.
     */
    @Override
    public void onOpen(OrderEntryController orderEntryController) {
    }

    @Override
    public void onClose(OrderEntryController orderEntryController) {
        DataComponent[] arrdataComponent = orderEntryController.getDataComponents();
        for (int i = 0; i < arrdataComponent.length; ++i) {
            if (!(arrdataComponent[i] instanceof OrderEntryController2)) continue;
            this.tool.getMoniStatic().unregisterOrderPanel(arrdataComponent[i]);
        }
        arrdataComponent = null;
    }
}
