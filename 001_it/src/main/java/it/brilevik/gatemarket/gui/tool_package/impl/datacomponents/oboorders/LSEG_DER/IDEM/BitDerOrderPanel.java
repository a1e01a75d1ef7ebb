/*
 * Order panel for the BIT_DER market built on DictionaryListener. The constructor passes the side
 * string and the cancel listener straight to the base class. The field-enabling override ignores
 * its argument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER.IDEM;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER.CancelButtonListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER.DictionaryListener;

public class BitDerOrderPanel extends DictionaryListener {

    public BitDerOrderPanel(String s, CancelButtonListener cancelButtonListener) {
    	super(s, cancelButtonListener);
    }

    protected String getMarketName() {
        return "BIT_DER";
    }

    // Always enabled for this market, whatever the caller asks
    @Override
    protected void setFieldsEnabled(boolean enabled) {
        super.setFieldsEnabled(true);
    }
}
