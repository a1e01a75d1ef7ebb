package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.MessageUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

/**
 * Base of the market order controllers: each market's controller owns that market's order panel,
 * offers its time in force values, adds its fields to the order and checks them before the order
 * is sent. The order entry shows the controller's component and asks it for the panels to place.
 */
public abstract class BaseOrderController {

    /** The instrument selector's size while no market controller is shown; shared, not copied. */
    public static final Dimension SELECTOR_SIZE = new Dimension(200, 20);

    public static final Dimension SELECTOR_FIELD_SIZE = new Dimension(100, 20);

    /** The instrument selector's selection mode for order entry. */
    public static final int DEFAULT_MODE = 0;

    /** The market this controller serves (the first constructor argument); the panels take it. */
    protected String side;

    protected OrderContext orderContext;

    protected AbstractOrderPanel orderPanel;

    protected Instrument instrument;

    /** The fields this market adds beyond the common order fields; set by initDefaults. */
    protected String[] fieldNames;

    protected String pegOffset;

    protected LifeTimeType timeInForce;

    /**
     * Sets the market and context, then lets the market set its defaults and create its panel.
     */
    protected BaseOrderController(String market, OrderContext orderContext) {
        this.side = market;
        this.orderContext = orderContext;
        initDefaults();
        createPanel();
    }

    protected abstract void initDefaults();

    protected abstract void createPanel();

    /*
     * What a market's controller does unless it says otherwise: its panel is its component, the entry's
     * own validities are offered, the displayed size is for an order with a size, the panel adds its
     * fields to the order and shows an order's, the size and the displayed size are checked.
     */

    public JComponent getComponent() {
        return orderPanel;
    }

    public Object[] getTimeInForceValues(String market) {
        return null;
    }

    public void handleFieldChange(int side, String fieldName, String value) {
    }

    /** Enables the size fields that depend on value; true when the caller must do no more. */
    public boolean updateDisplaySizeState(String value, int side) {
        orderPanel.setFieldEnabled("DisplayedSize", hasValue(value));
        return false;
    }

    /** The order fields with this market's fields added; side 1 is the order's other side. */
    public Map buildOrderFields(Instrument instrument, Map orderFields, int side, String market) {
        return orderPanel.buildOrderFields(instrument, orderFields);
    }

    /** Shows an existing order's fields in the panel. */
    public void setOrderMessage(OrderMessage order) {
        showOrderFields(orderPanel, order);
    }

    public void setInstrument(Instrument instrument, boolean reset) {
        this.instrument = instrument;
        orderPanel.setInstrument(instrument, reset);
    }

    /** False, with the reason in errMsg, when the order may not be sent. */
    public boolean validateFields(Map orderFields, Instrument instrument, StringBuffer errMsg) {
        return validateSizes(orderPanel, orderFields, errMsg);
    }

    public void setCustomerCodes(List customerCodes) {
        orderPanel.setCustomerCodes(customerCodes);
    }

    public String getMarket() {
        return side;
    }

    public boolean hasChanges() {
        return orderPanel != null && orderPanel.hasChanges();
    }

    /** The market panels to place in the order entry for the order type; null when none. */
    public List getPanels(int orderType) {
        return orderPanel == null ? null : orderPanel.getLayoutSlots(orderType);
    }

    /** A component to show instead of the given one (the price panel); null keeps it. */
    public Component getReplacement(Component component) {
        return null;
    }

    /** A component shown beside the instrument selector; null when the market has none. */
    public Component getInstrumentComponent() {
        return null;
    }

    public Dimension getSelectorSize() {
        return SELECTOR_SIZE;
    }

    public Dimension getSelectorFieldSize() {
        return SELECTOR_FIELD_SIZE;
    }

    /** Whether an order of this market can be modified once sent. */
    public boolean supportsAmend() {
        return false;
    }

    public void setPegOffset(String pegOffset) {
        this.pegOffset = pegOffset;
    }

    public void onTimeInForceChanged(LifeTimeType timeInForce) {
        this.timeInForce = timeInForce;
    }

    public void setEditable(boolean editable) {
        if (orderPanel != null) {
            orderPanel.setPanelEnabled(editable);
        }
    }

    /** Called when the order entry opens with this market. */
    public void onOpen() {
    }

    /** Called when the order entry switches between a plain and a trigger order. */
    public void handleToggle(boolean trigger) {
    }

    /** Called when the order entry refreshes its values. */
    public void onRefresh() {
    }

    public void close() {
    }

    /** Shows each field of the order in the market's panel. */
    protected static void showOrderFields(AbstractOrderPanel panel, OrderMessage order) {
        for (java.util.Iterator i = order.getFields().entrySet().iterator(); i.hasNext();) {
            Map.Entry field = (Map.Entry) i.next();
            panel.setFieldValue((String) field.getKey(), (String) field.getValue());
        }
    }

    /** The order's size (validateSize), and a displayed size, when the panel has one, below it. */
    protected boolean validateSizes(AbstractOrderPanel panel, Map orderFields, StringBuffer errMsg) {
        String size = (String) orderFields.get("Size");
        return validateSize(getMarket(), size, errMsg)
                && it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.CHIX.GCHIXOrderPanelController
                        .validateDisplaySize(panel.getFieldValue("DisplayedSize"), size, errMsg);
    }

    public static boolean hasValue(String value) {
        return value != null && value.length() != 0;
    }

    /**
     * The size must be given, a number greater than 0 and, where the instrument has a minimum
     * order lot, at least that lot and a multiple of it. Clears errMsg first.
     */
    protected boolean validateSize(String market, String size, StringBuffer errMsg) {
        errMsg.setLength(0);
        if (!hasValue(size)) {
            errMsg.append(MessageUtil.missingFieldMessage("Size"));
            return false;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(size.trim());
        } catch (NumberFormatException e) {
            errMsg.append(MessageUtil.invalidValueMessage("Size", size));
            return false;
        }
        if (value.signum() <= 0) {
            errMsg.append(MessageUtil.formatRangeMessage("Size", size, "0"));
            return false;
        }
        String lot = instrument == null ? null : instrument.getProperty("MinimumOrderLot");
        if (!hasValue(lot)) {
            return true;
        }
        BigDecimal minimumLot;
        try {
            minimumLot = new BigDecimal(lot.trim());
        } catch (NumberFormatException e) {
            return true;
        }
        if (minimumLot.signum() <= 0) {
            return true;
        }
        if (value.compareTo(minimumLot) < 0) {
            errMsg.append(MessageUtil.lessThan("Size", size, "Min Lot", lot));
            return false;
        }
        if (value.remainder(minimumLot).signum() != 0) {
            errMsg.append(MessageUtil.notMultipleOf("Size", size, "Min Lot", lot));
            return false;
        }
        return true;
    }

    /** The minimum size must be a number not greater than the size. Clears errMsg first. */
    public static boolean checkMinSize(String size, String minSize, StringBuffer errMsg) {
        errMsg.setLength(0);
        double min;
        try {
            min = Double.parseDouble(minSize);
        } catch (NumberFormatException e) {
            errMsg.append(MessageUtil.invalidValueMessage("Min Size", minSize));
            return false;
        }
        double value;
        try {
            value = Double.parseDouble(size);
        } catch (RuntimeException e) {
            errMsg.append(MessageUtil.invalidValueMessage("Size", size));
            return false;
        }
        if (min > value) {
            errMsg.append(MessageUtil.formatComparison("Min Size", minSize, "Size", size));
            return false;
        }
        return true;
    }

    /** An order reference date, when given, is a day as dd/MM/yyyy. */
    protected boolean checkOrderRefDate(String date, StringBuffer errMsg) {
        if (!hasValue(date)) {
            return true;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            errMsg.append(MessageUtil.invalidValueMessage("Ord Ref Date", date));
            return false;
        }
    }
}
