/*
 * String type named "Account Type" that shows each account code as its label. It does this through
 * a MapFormatter built from GuiConstants.ACCOUNT_TYPES, listens for ItemChanged and refreshes on
 * MarketChanged.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.MapFormatter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.CodeLabel;

import java.text.Format;
import java.util.HashMap;
import java.util.Map;

public class SubStringAccountType extends TypeString {

    /**
     * All instances share this formatter, and each constructor call rebuilds it, so every instance
     * uses the map from the latest construction.
     */
    protected static Format accountTypeFormatter;


    public SubStringAccountType() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringAccountType(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Account Type";
        // map each account type code to its label
        Map codeMap = new HashMap();
        for (int i=0; i<GuiConstants.ACCOUNT_TYPES.size();i++) {
            CodeLabel instType = (CodeLabel) GuiConstants.ACCOUNT_TYPES.get(i);
            // If two entries have the same code, the later entry's label wins, because HashMap.put
            // replaces the earlier value.
            codeMap.put( instType.getCode(), instType.getLabel() ) ;
        }
        accountTypeFormatter = new MapFormatter(codeMap);
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = "MarketChanged";
    }


    @Override
    public Format getFormatter() {
        return accountTypeFormatter;
    }


    /**
     * Goes through getFormatter, so a subclass that overrides getFormatter changes this output
     * too.
     */
    @Override
    public String formatValue(Object value) {
        // Always uses the shared map formatter, whatever subclasses return from getFormatter
        // elsewhere.
        return getFormatter().format(value);
    }

}
