/*
 * Parses a subscription's data and passes it to its owner as a quotation request; all the work
 * happens in run(), on whichever thread executes it. The data is parsed into properties with ';'
 * as the separator. The primary and secondary flags come from PricingHandler's static helpers, and
 * the type names come from the owner's type. A QuotationCallback is built from this runner, the
 * owner's pricing data and property "58". Everything then goes to owner.requestQuotation together
 * with the raw data, class name and unit.
 */
package unnamed;

import java.util.Properties;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;

/**
 * Parses the data of a subscription message and forwards the quotation request to the owner.
 */
class QuotationRunner implements Runnable {

    final SubscribeMessageData task;
    final PricingHandler owner;

    QuotationRunner(PricingHandler owner, SubscribeMessageData task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        String data = task.getData();
        String className = task.getClassName();
        ToolIdentifier toolIdentifier = task.getUnit();
        Properties properties = PropertyParser.parse(data, ';', false);
        boolean hasPrimaryFlag = PricingHandler.hasPrimaryFlag(properties);
        boolean hasSecondaryFlag = PricingHandler.hasSecondaryFlag(properties);
        String[] typeNames = QuotationHelper.getTypeNames(owner.type);
        // When the parsed data has no key "58", Properties.getProperty returns null, and the
        // callback receives null.
        QuotationCallback callback = new QuotationCallback(this, owner.pricingData,
                properties.getProperty("58"));
        owner.requestQuotation(className, data, toolIdentifier, properties,
                hasPrimaryFlag, hasSecondaryFlag, typeNames, callback);
    }
}
