/*
 * Defines the BV order panel on top of AbstractOrderPanel, passing the market string to the
 * superclass constructor. Each override either has an empty body or returns null. As a result, no
 * field is laid out, set or enabled here, and getFieldValue and buildOrderFields give callers
 * null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BV;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

public class GBVOrderPanel extends AbstractOrderPanel {

    public GBVOrderPanel(String mercato) {
        super(mercato);

    }

    @Override
    public void setFieldEnabled(String name, boolean enabled) {

    }

    @Override
    public String getFieldValue(String fieldKey) {
        return null;
    }

    @Override
    public Map buildOrderFields(Instrument strum, Map orderFields) {
        return null;
    }

    @Override
    public void initComponents() {

    }

    @Override
    public void setInstrument(Instrument instrument, boolean clear) {

    }

    @Override
    protected void setDefaultValues() {

    }

    @Override
    public void setFieldValue(String fieldKey, String value) {

    }
}
