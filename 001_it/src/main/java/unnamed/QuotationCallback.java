package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The end of one quotation of a pricing handler: it files the quotation into the handler's pricing
 * data; a quotation that came with a text (FIX 58, a refusal) takes the instrument's quotation out
 * instead.
 */
class QuotationCallback {

    final Runnable runner;
    final Map pricingData;
    final String text;

    QuotationCallback(Runnable runner, Map pricingData, String text) {
        this.runner = runner;
        this.pricingData = pricingData;
        this.text = text;
    }

    void file(String typeName, String instrument, Properties quotation) {
        synchronized (pricingData) {
            Map quotations = (Map) pricingData.get(typeName);
            if (quotations == null) {
                quotations = new HashMap();
                pricingData.put(typeName, quotations);
            }
            if (text != null) {
                quotations.remove(instrument);
            } else {
                quotations.put(instrument, quotation);
            }
        }
    }
}
