package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER.IDEM.GLSEG_DER_IDEMOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.LifeTimeType;

/**
 * A market's part of the member order entry: the market's own order fields (its panel), what
 * they add to a request and the checks they make. A market with no controller of its own gets
 * this one, with the plain panel.
 */
public class MarketOrderController implements OboOrderData {

    /** The lifetimes a member order may take. */
    private static final Object[] LIFETIMES = new Object[] {
            new LifeTimeType("DAY"), new LifeTimeType("GTC"), new LifeTimeType("GTD") };

    protected String side;
    protected OboOrderView view;
    protected OboOrderPanel orderPanel;
    protected Object[] fieldValues = new Object[0];
    protected Instrument instrument;
    private String status;

    protected MarketOrderController(String side, OboOrderView view) {
        this.side = side;
        this.view = view;
        createOrderPanel();
    }

    /** The controller of the market's instruments: IDEM's, or the plain one. */
    public static MarketOrderController create(String market, OboOrderView view, String side) {
        if ("IDEM".equals(market)) {
            return new GLSEG_DER_IDEMOrderPanelController(side, view);
        }
        return new MarketOrderController(side, view);
    }

    protected void createOrderPanel() {
        orderPanel = new OboOrderDefaultPanel(side);
    }

    public JComponent getComponent() {
        return orderPanel;
    }

    public Comparable getFilter() {
        return STANDARD_FILTER;
    }

    public Comparable getSecondaryFilter() {
        return SECONDARY_FILTER;
    }

    public Component getInstrumentComponent() {
        return null;
    }

    public Component getMarketComponent(Component defaultComponent) {
        return null;
    }

    /** The choices of one of the market panel's fields. */
    public Object[] getFieldValues(String fieldName) {
        return fieldValues;
    }

    /** The market fields of a request: those of the panel. */
    public Map buildParams(Instrument instrument, Map orderParams, int operation, String side) {
        return orderPanel.fillDefaults(instrument, new HashMap());
    }

    /** The market's own checks of an order, after the entry's: a refusal is written to errMsg. */
    public boolean validate(Map orderParams, Instrument instrument, StringBuffer errMsg) {
        return true;
    }

    public String getValue(String fieldName) {
        return orderPanel.getDefaultValue(fieldName);
    }

    public boolean hasChanges() {
        return orderPanel.hasChanges();
    }

    public void setInstrument(Instrument instrument, boolean fix) {
        this.instrument = instrument;
        orderPanel.setInstrument(instrument, fix);
    }

    public void setCustomerEntryEnabled(boolean enabled) {
        orderPanel.setCustomerEditable(enabled);
    }

    public String getCustomerCode() {
        return orderPanel.getDefaultValue("Customer");
    }

    public JPanel getCustomerPanel() {
        return orderPanel.getCustomerPanel();
    }

    public JPanel getAccountPanel() {
        return orderPanel.getOptionsPanel();
    }

    public JPanel[] getExtraPanels() {
        return orderPanel.getMainFramePanels();
    }

    /** The lifetimes an order of the given size may take. */
    public Object[] getLifeTimes(String size) {
        return LIFETIMES;
    }

    public void enableFileMode() {
        orderPanel.markByFile();
    }

    public void onProposalLoaded() {
        orderPanel.setActive(false);
    }

    public void onOrderDetailRequested() {
        orderPanel.setActive(false);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void refresh() {
        orderPanel.revalidate();
        orderPanel.repaint();
    }

    public void hide() {
        orderPanel.resetValues();
    }

    public void close() {
        orderPanel.close();
    }
}
