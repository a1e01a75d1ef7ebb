package unnamed;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.service.etf.ETFToolBase;
import it.brilevik.gatemarket.gui.service.etf.EtfPriceListener;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.InstrumentKeys;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.StgyAdapterToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.prc.PrcModel;
import it.brilevik.gatemarket.gui.tool_package.impl.prc.PrcTool;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the pricer strategy instances to the PrcTool, as HdgToolAdapter binds the hedger ones:
 * one pricing row per instance, keyed by getKeyForToolModel(instance id, ETF sub-key).
 */
public class LiquidityLabels extends ETFToolBase {

    static final String PRICER_WORKING_CLASS = "ETFPricer";
    public static final String ETF_KEY = "ETF";

    public LiquidityLabels(StgyAdapterToolInstance adapter) {
        super(adapter);
    }

    protected String[] getWorkingClasses() {
        return new String[] {PRICER_WORKING_CLASS};
    }

    public PrcTool getTool() {
        return (PrcTool) tool;
    }

    /** The pricer's input and variable types by name (the frame's size and price columns). */
    public Map getColumnTypes() {
        return getParVarTypes(PRICER_WORKING_CLASS);
    }

    public Map getMandatoryColumns() {
        return areParsMandatory(PRICER_WORKING_CLASS);
    }

    /** Asks for a new pricer instance whose ETF input is this instrument's sub-key. */
    public void addInstrument(Instrument instrument, CompletionCounter counter) {
        Map param = new HashMap();
        param.put(ETF_KEY, composeInstrDomainId(new String[] {
                instrument.getProperty("Market"), instrument.getProperty("InstrumentCode")}));
        adapter.createInstance(PRICER_WORKING_CLASS, param,
                new PriceRequestCallback(this, PriceRequestCallback.ADD, null, instrument, counter));
    }

    public void removeInstrument(BasketInstrument keyObject, CompletionCounter counter) {
        adapter.removeInstance(keyObject.getInstanceId(),
                new PriceRequestCallback(this, PriceRequestCallback.REMOVE, keyObject, null, counter));
    }

    public void startInstrument(BasketInstrument keyObject, CompletionCounter counter) {
        adapter.startInstance(keyObject.getInstanceId(),
                new PriceRequestCallback(this, PriceRequestCallback.START, keyObject, null, counter));
    }

    public void resumeInstrument(BasketInstrument keyObject, CompletionCounter counter) {
        adapter.resumeInstance(keyObject.getInstanceId(),
                new PriceRequestCallback(this, PriceRequestCallback.RESUME, keyObject, null, counter));
    }

    public void stopInstrument(BasketInstrument keyObject, boolean unsubscribe, CompletionCounter counter) {
        adapter.stopInstance(keyObject.getInstanceId(), unsubscribe,
                new PriceRequestCallback(this, PriceRequestCallback.STOP, keyObject, null, counter));
    }

    /** Sends the row's edited sizes (column id to value) as the instance's inputs. */
    public void applySizes(BasketInstrument keyObject, Map sizes) {
        adapter.sendParams(keyObject.getInstanceId(), sizes, false, false,
                new PriceRequestCallback(this, PriceRequestCallback.SIZES, keyObject, null, null));
    }

    /** Sends a snap view's request (a pricer input of one underlying); the answer goes back to the view. */
    public void sendRequest(BasketInstrument keyObject, PrcEtfFrame snap, String request, Map params) {
        adapter.sendParams(keyObject.getInstanceId(), params, false, false,
                new PriceRequestCallback(this, snap, request, keyObject));
    }

    /**
     * Answers a snap view with the values of its ETF's pricer as the strategy server last told
     * them, by variable name.
     */
    public void requestSnapshot(PrcEtfFrame snap) {
        Instance stgyInstance = ((InstrumentFormatter) snap.etf).getStgyInstance();
        ItemColumn[] states = stgyInstance.getStgyClass().getStates();
        String[] values = stgyInstance.getItemValues();
        Map msgs = new HashMap();
        for (int i = 0; values != null && i < states.length && i < values.length; i++) {
            msgs.put(states[i].getName(), values[i]);
        }
        snap.onPrcResponse(msgs, true, null);
    }

    /**
     * Tells the listener the pricing settings the strategy server holds: each pricer instance's
     * inputs under its ETF's key (InstrumentKeys.toKey of its code), and the markets of those ETFs.
     */
    public void requestSettings(String command, EtfPriceListener l) {
        Map exchanges = new HashMap();
        Map settings = new HashMap();
        Instance[] held = adapter.getInstances();
        for (int i = 0; i < held.length; i++) {
            if (!PRICER_WORKING_CLASS.equals(held[i].getStgyClass().getName()) || "Removed".equals(held[i].getState()))
                continue;
            List tokens = decomposeInstrDomainId(getEtfTupla(held[i]));
            Map inputs = new HashMap();
            for (int k = 0; k < held[i].getKeys().size(); k++)
                inputs.put(held[i].getKeys().get(k), held[i].getValues()[k]);
            settings.put(InstrumentKeys.toKey((String) tokens.get(1)), inputs);
            exchanges.put(tokens.get(0), held[i].getServerName());
        }
        l.onResponse(true, null, exchanges, settings, command);
    }

    String getEtfTupla(Instance stgyInstance) {
        return getEtfTupla(stgyInstance, ETF_KEY);
    }

    private String keyOf(Instance stgyInstance) {
        return getKeyForToolModel(stgyInstance.getId(), getEtfTupla(stgyInstance));
    }

    protected void onInstanceAdded0(Instance stgyInstance, String etfState, ETFEventListener fireEvents) {
        PrcModel prcModel = getTool().getPrcModel();
        if (prcModel == null)
            return;
        String instanceId = stgyInstance.getId();
        if (prcModel.getKeyObject(keyOf(stgyInstance)) == null) {
            String subKey = getEtfTupla(stgyInstance);
            List tokens = decomposeInstrDomainId(subKey);
            Market market = InstrumentRegistry.getMarket((String) tokens.get(0));
            LegSource legSource = InstrumentRegistry.getLegSource(market, 2);
            Instrument instrument = InstrumentRegistry.getInstrument(market, legSource,
                    instrFormatter.buildParamMapFromList(legSource, tokens));
            getTool().onETFAdded(new InstrumentFormatter(getKeyForToolModel(instanceId, subKey), subKey,
                    instrument, stgyInstance), fireEvents);
        }
        onInstanceStateChanged0(stgyInstance, stgyInstance.getState(), fireEvents);
        StgyParam[] inputDefs = stgyInstance.getStgyClass().getParams();
        for (int i = 0; i < inputDefs.length; i++)
            onInputValueChanged0(stgyInstance, inputDefs[i].getName(), stgyInstance.getParamValues()[i], fireEvents);
        onInstanceSubscrStatusChanged(stgyInstance, etfState, fireEvents);
    }

    protected void onInstanceRemoved0(Instance stgyInstance, ETFEventListener fireEvents) {
        getTool().onETFRemoved(keyOf(stgyInstance), fireEvents);
    }

    protected void onInstanceStateChanged0(Instance stgyInstance, String state, ETFEventListener fireEvents) {
        getTool().onETFStateChanged(keyOf(stgyInstance), state, fireEvents);
    }

    protected void onInputValueChanged0(Instance stgyInstance, String name, String value, ETFEventListener fireEvents) {
        getTool().onInputValueChanged(keyOf(stgyInstance), name, value, fireEvents);
    }

    protected void onSubValueChanged0(Instance stgyInstance, String subKey, String name, String value,
            ETFEventListener fireEvents) {
        getTool().onValueChanged(getKeyForToolModel(stgyInstance.getId(), subKey), name, value, fireEvents);
    }

    protected void onValueChanged0(Instance stgyInstance, String name, String value, ETFEventListener fireEvents) {
        getTool().onValueChanged(keyOf(stgyInstance), name, value, fireEvents);
    }

    public final void onInstanceSubscrStatusChanged0(Instance stgyInstance, String status, ETFEventListener fireEvents) {
        if (adapter.isWorkingClass(stgyInstance.getStgyClass().getName()))
            getTool().onInstanceSubscrStatusChanged(keyOf(stgyInstance), status, fireEvents);
    }

    public final void onVarsSubscrStatusChanged0(Instance stgyInstance, String status, ETFEventListener fireEvents) {
        if (adapter.isWorkingClass(stgyInstance.getStgyClass().getName()))
            getTool().onVarsSubscrStatusChanged(keyOf(stgyInstance), status, fireEvents);
    }

    protected void onOutputSubscrStatusChanged0(Instance stgyInstance, String status, ETFEventListener fireEvents) {
    }

    protected void onAlertAdded0(Instance stgyInstance, String code, String text, ETFEventListener fireEvents) {
        getTool().onAlert(keyOf(stgyInstance), code, text, fireEvents);
    }

    protected void onErrAdded0(Instance stgyInstance, String code, String text, ETFEventListener fireEvents) {
        getTool().onErr(keyOf(stgyInstance), code, text, fireEvents);
    }

    protected void onErrsAdded0(Instance stgyInstance, List messages, ETFEventListener fireEvents) {
        getTool().onErrs(keyOf(stgyInstance), messages, fireEvents);
    }

    protected void onAlertSubscrStatusChanged0(Instance stgyInstance, String status, ETFEventListener fireEvents) {
        getTool().onAlertSubscrStatusChanged(keyOf(stgyInstance), status, fireEvents);
    }

    protected void onErrSubscrStatusChanged0(Instance stgyInstance, String status, ETFEventListener fireEvents) {
        getTool().onErrSubscrStatusChanged(keyOf(stgyInstance), status, fireEvents);
    }
}
