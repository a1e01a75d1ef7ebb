package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSEG_DER;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * What the LSEG derivatives order panel asks its controller: the market and the instrument entered, the entry's order
 * type and mode (1 an order shown for a change, whose trader is kept as it came), the account types offered and the
 * default one, whether the size fields are locked, and to show or hide the panel's extra fields.
 */
public interface LsegDerPanelListener {

    String getMarket();

    Instrument getCurrentInstrument();

    int getType();

    int getEntryMode();

    String[] getAccountTypes();

    String getDefaultAccountType();

    boolean isSizeDisabled();

    void setPanelVisible(boolean visible);
}
