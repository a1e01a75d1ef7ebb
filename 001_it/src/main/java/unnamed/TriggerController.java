package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.MarketOrderController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The trigger part of the member order entry: whether an order goes as a triggered one, its
 * trigger fields and their check. The trigger panel of a market (TriggerConditionPanel) waits on
 * classes that no file holds, so no market has one: the entry offers no trigger and every order
 * goes as a plain one.
 */
public class TriggerController {

    private final String side;
    private final int operation;
    private final List controllers = new ArrayList();
    private final Map triggerPanels = new HashMap();
    private OrderEntryPanel4 panel;
    private Instrument instrument;
    private boolean createEnabled = true;
    private boolean modifyEnabled = true;

    public TriggerController(String side, int operation) {
        this.side = side;
        this.operation = operation;
    }

    public void setPanel(OrderEntryPanel4 panel) {
        this.panel = panel;
    }

    public void addController(MarketOrderController controller) {
        controllers.add(controller);
    }

    public void removeController(MarketOrderController controller) {
        controllers.remove(controller);
    }

    /** The market's trigger panel, null when it has none. */
    public JComponent getTriggerPanel(String market) {
        return (JComponent) triggerPanels.get(market);
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    /** An order goes as triggered while the instrument's market has a trigger panel that a new order or a change may use. */
    public boolean isTriggerActive() {
        if (instrument == null || getTriggerPanel(instrument.getProperty("Market")) == null) {
            return false;
        }
        return operation == OrderEntryController.OPERATION_MODIFY ? modifyEnabled : createEnabled;
    }

    public void setCreateEnabled(boolean enabled) {
        createEnabled = enabled;
    }

    public void setModifyEnabled(boolean enabled) {
        modifyEnabled = enabled;
    }

    /** A triggered order needs its trigger condition and price. */
    public boolean validate(StringBuffer specification) {
        if (!isTriggerActive()) {
            return true;
        }
        String condition = getFieldValue("TriggerCondition");
        if (condition == null || condition.length() == 0) {
            specification.append(it.brilevik.gatemarket.gui.util.MessageUtil.missingFieldMessage("TriggerCondition"));
            return false;
        }
        String price = getFieldValue("TriggerPrice");
        if (price == null || price.length() == 0) {
            specification.append(it.brilevik.gatemarket.gui.util.MessageUtil.missingFieldMessage("TriggerPrice"));
            return false;
        }
        return true;
    }

    public String getFieldValue(String fieldName) {
        return panel != null ? panel.getFieldValue(fieldName) : "";
    }

    /** The trigger fields of a triggered order's request. */
    public Map buildParams(Instrument instrument, int operation, String price) {
        Map params = new HashMap();
        params.put("TriggerCondition", getFieldValue("TriggerCondition"));
        params.put("TriggerPrice", getFieldValue("TriggerPrice"));
        params.put("TriggerMarket", instrument.getProperty("Market"));
        params.put("TriggerInstrument", instrument.getProperty("InstrumentCode"));
        params.put("Side", side);
        return params;
    }

    public void hide() {
        if (panel != null) {
            panel.setTriggerComponent((JComponent) null);
        }
    }
}
