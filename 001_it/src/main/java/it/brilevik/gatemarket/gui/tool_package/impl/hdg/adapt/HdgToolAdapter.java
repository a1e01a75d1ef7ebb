/*
 * Connects strategy instances of the hedger working class to HdgTool in both directions. Request
 * methods find the identifiers the strategy adapter needs and register a per-request callback,
 * which later reports the outcome to the HdgTool method of the same name along with the caller's
 * CompletionCounter. The overrides of ETFToolBase's event hooks turn instance changes into tool
 * calls keyed by getKeyForToolModel from the instance id and the sub-key stored in the instance's
 * "ETF" parameter. The string constants name hedge request, response and status fields and codes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.adapt;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.service.etf.ETFToolBase;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.StgyAdapterToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgModel;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgTool;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.BasketFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.util.List;
import java.util.Map;

import unnamed.BasketInstrument;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import unnamed.InstrumentFormatter;
import unnamed.InstrumentRegistry;
import unnamed.LegSource;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

public class HdgToolAdapter extends ETFToolBase {

  /**
   * Class name used both to create instances and to look up parameter types and mandatory flags;
   * it is the only entry in getWorkingClasses.
   */
  private static final String HEDGER_WORKING_CLASS = "ETFRiskManagerHedger";
  
  public static final String ETF_KEY = "ETF";
  public static final String RT_POSITION_KEY = "RTPosition";
  public static final String SYNTHETIC_POSITION_KEY = "SyntheticPosition";
  public static final String NET_POSITION_KEY = "NetPosition";
  public static final String PRICE_KEY = "Price";
  public static final String DELTA_KEY = "Delta";
  public static final String OVERNIGHT_ALERT_KEY = "OvernightAlert";
  public static final String NET_DELTA_ALARM_KEY = "NetDeltaAlarm";
  /**
   * Codes "0" to "3" match the positions of INTRADAY_EVENT_LABELS, so code "2" sits at the index
   * of "Intra-day Alert"; adding a code means adding its label in the same slot.
   */
  public static final String INTRADAY_EVENT_NONE = "0";
  public static final String INTRADAY_EVENT_WARNING = "1";
  public static final String INTRADAY_EVENT_ALERT = "2";
  public static final String INTRADAY_EVENT_ABSOLUTE_ALERT = "3";

  public static final String[] INTRADAY_EVENT_LABELS = new String[] {
      "No Intra-day Event", "Intra-day Warning", "Intra-day Alert",
      "Intra-day Absolute Alert" };
  /**
   * The HdgReq* keys are the fields sendParam sends to an instance; HEDGE_REQ_TYPE_KEY carries the
   * paramName passed to it, which the type values below can fill.
   */
  public static final String HEDGE_REQ_STOCK_KEY = "HdgReqStock";
  public static final String HEDGE_REQ_SIDE_KEY = "HdgReqSide";
  public static final String HEDGE_REQ_SIZE_KEY = "HdgReqSize";
  public static final String HEDGE_REQ_PRICE_KEY = "HdgReqPrice";
  public static final String HEDGE_REQ_TYPE_KEY = "HdgReqType";
  public static final String HEDGE_REQ_TYPE_1 = "1";
  public static final String HEDGE_REQ_TYPE_2 = "2";
  public static final String HEDGE_REQ_TYPE_3 = "3";
  public static final String HEDGE_RESP_STOCK_KEY = "HdgRespStock";
  public static final String HEDGE_RESP_SIDE_KEY = "HdgRespSide";
  public static final String HEDGE_RESP_SIZE_KEY = "HdgRespSize";
  public static final String HEDGE_RESP_PRICE_KEY = "HdgRespPrice";
  public static final String HEDGE_RESP_SIZE_WARNING_KEY = "HdgRespSizeWarning";
  public static final String HEDGE_RESP_PRICE_WARNING_KEY = "HdgRespPriceWarning";
  /**
   * sendParam reads side, size and price from the caller's value map under these three keys.
   */
  public static final String HEDGE_SIDE_KEY = "HdgSide";
  public static final String HEDGE_SIZE_KEY = "HdgSize";
  public static final String HEDGE_PRICE_KEY = "HdgPrice";
  public static final String HEDGE_SIZE_WARNING_KEY = "HdgSizeWarning";
  public static final String HEDGE_PRICE_WARNING_KEY = "HdgPriceWarning";
  public static final String HEDGE_RESP_ORDER_EXECUTABLE_KEY = "HdgRespOrderExecutable";
  public static final String HEDGE_ORDER_EXECUTABLE_KEY = "HdgOrderExecutable";
  /**
   * Status codes "0" to "7" match the positions of HEDGE_STATUS_LABELS, for example "4" at the
   * index of "Market data failure"; keep both lists in the same order.
   */
  public static final String HEDGE_STATUS_EXECUTABLE = "0";
  public static final String HEDGE_STATUS_STOCK_SUSPENDED = "1";
  public static final String HEDGE_STATUS_MARKET_CLOSED = "2";
  public static final String HEDGE_STATUS_CONNECTION_FAILURE = "3";
  public static final String HEDGE_STATUS_MARKET_DATA_FAILURE = "4";
  public static final String HEDGE_STATUS_ASK_DEPTH_EMPTY = "5";
  public static final String HEDGE_STATUS_BID_DEPTH_EMPTY = "6";
  public static final String HEDGE_STATUS_FLAT_POSITION = "7";

  public static final String[] HEDGE_STATUS_LABELS = new String[] {
      "Executable", "Stock suspended", "Market closed",
      "Hedge connection failure", "Market data failure",
      "Ask price depth is empty", "Bid price depth is empty",
      "Flat stock position" };

  /**
   * The strategy adapter goes to ETFToolBase; the inherited adapter field is what every request
   * method below calls.
   */
  public HdgToolAdapter(StgyAdapterToolInstance adapter) {
    super(adapter);
  }

  @Override
  protected String[] getWorkingClasses() {
    return new String[] { HEDGER_WORKING_CLASS };
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * The cast throws ClassCastException if the base class holds a tool that is not an HdgTool.
   */
  @Override
  public HdgTool getTool() {
    return (HdgTool) tool;
  }

  public Map getHedgerTypes() {
    return getParVarTypes(HEDGER_WORKING_CLASS);
  }

  public Map areHedgerParsMandatory() {
    return super.areParsMandatory(HEDGER_WORKING_CLASS);
  }

  /**
   * Reads the sub-key stored in the instance under ETF_KEY; createHdg is where that value is set.
   */
  protected String getEtfTupla(Instance stgyInstance) {
    return super.getEtfTupla(stgyInstance, ETF_KEY);
  }

  /**
   * Composes the sub-key from the instrument's Market and InstrumentCode properties, passes it as
   * the ETF parameter of a new hedger instance, and lets CreateHdgCallback report the result.
   */
  public void createHdg(Instrument instrument, CompletionCounter completionManager) {
    String subKey = composeInstrDomainId(new String[] {
        instrument.getProperty("Market"),
        instrument.getProperty("InstrumentCode") });
    
    Map param = new java.util.HashMap();
    param.put(ETF_KEY, subKey);
    
    adapter.createInstance(HEDGER_WORKING_CLASS, param,
        new CreateHdgCallback(this, instrument, completionManager));
    // The map is cleared as soon as createInstance returns, so that call must have read or copied
    // the parameter before then.
    param.clear();
  }

  /**
   * This and the start, resume and stop requests address the instance by the basket entry's
   * instance id and report through a callback that calls the HdgTool method of the same name.
   */
  public void removeHdg(BasketInstrument keyObject,
      CompletionCounter completionManager) {
    adapter.removeInstance(keyObject.getInstanceId(), new RemoveHdgCallback(this,
        keyObject, completionManager));
  }

  public void startHdg(BasketInstrument keyObject,
      CompletionCounter completionManager) {
    adapter.startInstance(keyObject.getInstanceId(), new StartHdgCallback(this,
        keyObject, completionManager));
  }

  public void resumeHdg(BasketInstrument keyObject,
      CompletionCounter completionManager) {
    adapter.resumeInstance(keyObject.getInstanceId(), new ResumeHdgCallback(this,
        keyObject, completionManager));
  }

  public void stopHdg(BasketInstrument keyObject, boolean unsubscribe,
      CompletionCounter completionManager) {
    adapter.stopInstance(keyObject.getInstanceId(), unsubscribe, new StopHdgCallback(
        this, keyObject, completionManager));
  }

  /**
   * Builds the request map: stock key from the basket entry, size, price and side copied from
   * value under the Hdg* keys, and paramName as the type. For example value {HdgSize=100,
   * HdgPrice=10.5, HdgSide=B} with paramName "2" sends HdgReqSize=100, HdgReqPrice=10.5,
   * HdgReqSide=B, HdgReqType=2; a key absent from value is sent as null. SendParamCallback later
   * reports to sender, giving back updatedSettings and action.
   */
  public void sendParam(Object updatedSettings, BasketInstrument keyObject,
      BasketFrame sender, String action, Map value, String paramName) {
    String instanceId = keyObject.getInstanceId();
    Map params = new java.util.HashMap();
    params.put(HEDGE_REQ_STOCK_KEY, keyObject.getStockKey());
    params.put(HEDGE_REQ_SIZE_KEY, value.get(HEDGE_SIZE_KEY));
    params.put(HEDGE_REQ_PRICE_KEY, value.get(HEDGE_PRICE_KEY));
    params.put(HEDGE_REQ_SIDE_KEY, value.get(HEDGE_SIDE_KEY));
    params.put(HEDGE_REQ_TYPE_KEY, paramName);

    adapter.sendParams(
        instanceId,
        params,
        false,
        false,
        new SendParamCallback(this, sender, updatedSettings,
            keyObject, action));
  }

  /**
   * Registers an instance with the tool if the model does not know it yet, then replays its
   * current state, user, parameter values and subscription status so the tool starts from the same
   * picture as the instance.
   */
  @Override
  protected void onInstanceAdded0(Instance stgyInstance,
      String etfState, ETFEventListener fireEvents) {
    System.out.println("*** onInstanceAdded0 " + stgyInstance.getId());

    HdgModel hdgModel = getTool().getHdgModel();
    // With no model the method returns before the replay, so nothing about the instance reaches
    // the tool.
    if(hdgModel == null)
      return;

    String instanceId = stgyInstance.getId();

    if (hdgModel.getKeyObject(instanceId) == null) {
      String subKey = getEtfTupla(stgyInstance);
      List tokens = decomposeInstrDomainId(subKey);
      // The first token of the sub-key is the market, mirroring createHdg, which composes Market
      // before InstrumentCode; the instrument is then rebuilt from all tokens.
      Market market = InstrumentRegistry.getMarket((String) tokens.get(0));
      LegSource legSource = InstrumentRegistry.getLegSource(market, 2);
      Instrument instrument = InstrumentRegistry.getInstrument(market, legSource,
          instrFormatter.buildParamMapFromList(legSource, tokens));
      InstrumentFormatter etf = new InstrumentFormatter(getKeyForToolModel(
          instanceId, subKey), subKey, instrument, stgyInstance);

      System.out.println("*** onETFAdded " + stgyInstance.getId());
      getTool().onETFAdded(etf, fireEvents);
    }

    // replay the current state of the instance to the tool
    onInstanceStateChanged0(stgyInstance, stgyInstance.getState(),
        fireEvents);

    onInputValueChanged0(stgyInstance, "USER", stgyInstance.getUser(),
        fireEvents);

    // Definitions and values are paired by index, so getParamValues() must be at least as long as
    // the definition array and in the same order, or the loop throws.
    StgyParam[] inputDefs = stgyInstance.getStgyClass().getParams();
    for(int i = 0; i < inputDefs.length; i++)
      onInputValueChanged0(stgyInstance, inputDefs[i].getName(),
          stgyInstance.getParamValues()[i], fireEvents);

    // The etfState given to this method is replayed as the instance's subscription status.
    onInstanceSubscrStatusChanged(stgyInstance,
        etfState, fireEvents);
  }

  @Override
  protected void onInstanceRemoved0(Instance stgyInstance,
      ETFEventListener fireEvents) {
    String subKey = getEtfTupla(stgyInstance);
    getTool().onETFRemoved(
        getKeyForToolModel(stgyInstance.getId(), subKey), fireEvents);
  }

  @Override
  protected void onInstanceStateChanged0(Instance stgyInstance,
      String instanceState, ETFEventListener fireEvents) {
    String subKey = getEtfTupla(stgyInstance);
    getTool().onETFStateChanged(
        getKeyForToolModel(stgyInstance.getId(), subKey), instanceState,
        fireEvents);
  }

  @Override
  protected void onInputValueChanged0(Instance stgyInstance,
      String name, String value, ETFEventListener fireEvents) {
    String subKey = getEtfTupla(stgyInstance);
    getTool().onInputValueChanged(
        getKeyForToolModel(stgyInstance.getId(), subKey), name, value,
        fireEvents);
  }

  /**
   * Unlike the other hooks, the key uses the sub-key carried by the event instead of the
   * instance's ETF parameter.
   */
  @Override
  protected void onSubValueChanged0(Instance stgyInstance,
      String subKey, String name, String value, ETFEventListener fireEvents) {
    getTool().onValueChanged(
        getKeyForToolModel(stgyInstance.getId(), subKey), name, value,
        fireEvents);
  }

  @Override
  protected void onValueChanged0(Instance stgyInstance, String name,
      String value, ETFEventListener fireEvents) {
    String subKey = getEtfTupla(stgyInstance);
    getTool().onValueChanged(
        getKeyForToolModel(stgyInstance.getId(), subKey), name, value,
        fireEvents);
  }

  @Override
  public final void onInstanceSubscrStatusChanged0(
      Instance stgyInstance, String instanceState,
      ETFEventListener fireEvents) {
    if (adapter.isWorkingClass(stgyInstance.getStgyClass()
        .getName()))
      getTool().onInstanceSubscrStatusChanged(
          getKeyForToolModel(stgyInstance.getId(),
              getEtfTupla(stgyInstance)), instanceState, fireEvents);
  }

  @Override
  public final void onVarsSubscrStatusChanged0(
      Instance stgyInstance, String subscrStatus,
      ETFEventListener fireEvents) {
    if (adapter.isWorkingClass(stgyInstance.getStgyClass()
        .getName()))
      getTool().onVarsSubscrStatusChanged(
          getKeyForToolModel(stgyInstance.getId(),
              getEtfTupla(stgyInstance)), subscrStatus, fireEvents);
  }

  /**
   * Output subscription changes are not passed to the tool.
   */
  @Override
  protected void onOutputSubscrStatusChanged0(Instance stgyInstance,
      String subscrStatus, ETFEventListener fireEvents) {
  }

  /**
   * Alerts, errors and their subscription changes below are forwarded unchanged under the same
   * instance key as the other hooks.
   */
  @Override
  protected void onAlertAdded0(Instance stgyInstance, String code,
      String text, ETFEventListener fireEvents) {
    getTool().onAlert(
        getKeyForToolModel(stgyInstance.getId(), getEtfTupla(stgyInstance)),
        code, text, fireEvents);
  }

  @Override
  protected void onErrAdded0(Instance stgyInstance, String code,
      String text, ETFEventListener fireEvents) {
    getTool().onErr(
        getKeyForToolModel(stgyInstance.getId(), getEtfTupla(stgyInstance)),
        code, text, fireEvents);
  }

  @Override
  protected void onErrsAdded0(Instance stgyInstance,
      List singleValueMessages, ETFEventListener fireEvents) {
    getTool().onErrs(
        getKeyForToolModel(stgyInstance.getId(), getEtfTupla(stgyInstance)),
        singleValueMessages, fireEvents);
  }

  @Override
  protected void onAlertSubscrStatusChanged0(Instance stgyInstance,
      String subscrStatus, ETFEventListener fireEvents) {
    getTool().onAlertSubscrStatusChanged(
        getKeyForToolModel(stgyInstance.getId(), getEtfTupla(stgyInstance)),
        subscrStatus, fireEvents);
  }

  @Override
  protected void onErrSubscrStatusChanged0(Instance stgyInstance,
      String subscrStatus, ETFEventListener fireEvents) {
    getTool().onErrSubscrStatusChanged(
        getKeyForToolModel(stgyInstance.getId(), getEtfTupla(stgyInstance)),
        subscrStatus, fireEvents);
  }
}
