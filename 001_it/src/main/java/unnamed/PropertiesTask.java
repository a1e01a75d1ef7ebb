package unnamed;

import java.util.Properties;

/**
 * The instrument's best prices came: the side's best price is the entry's reference price.
 */
class PropertiesTask implements Runnable {

    final OrderEntryController controller;
    final String market;
    final String key;
    final Properties properties;

    PropertiesTask(OrderEntryController controller, String market, String key, Properties properties) {
        this.controller = controller;
        this.market = market;
        this.key = key;
        this.properties = properties;
    }

    @Override
    public void run() {
        if (this.properties == null) {
            return;
        }
        String price = this.properties.getProperty(OrderEntryController.SELL.equals(this.controller.side) ? "BidPrice" : "AskPrice");
        if (price != null) {
            this.controller.gOrderPanel.setReferencePrice(price);
        }
    }
}
