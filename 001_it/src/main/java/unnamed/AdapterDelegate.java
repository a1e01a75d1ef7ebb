package unnamed;

import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The strategy side of a tool adapter: it does the tool's exchange with the strategy server
 * (service 200). It loads the classes the tool works with (Inquire.SM.InputVars and
 * Inquire.SM.StatusVars), then follows their instances (Subscribe.SM.SubsInstsInfo) and their alerts
 * (Subscribe.SM.InstanceAlertMsg) and hands each new instance, state, value and alert to the adapter;
 * it creates, starts, stops, resumes and removes instances and sends their parameters (Submit.SM.*), each answer going to the request's listener;
 * it replays the instances' values on a refresh, and hands the other replies on to the tool.
 */
public class AdapterDelegate
{
  private final ToolAdapterBase adapter;
  private final Set workingClasses = new HashSet();
  /** The instances handled, by id, in the order they came. */
  private final Map instances = new LinkedHashMap();
  /** The working classes loaded, by name. */
  private final Map classes = new LinkedHashMap();
  /** The input (Object[] {0, rows}) and status (Object[] {1, rows}) variables asked for, by class. */
  private final Map loading = new LinkedHashMap();
  /** The requests waiting for their answer, by request id: {listener, instance}. */
  private final Map requests = new HashMap();
  /** The variables of the instruments each instance works (NAME_sub-key), by instance id. */
  private final Map subValues = new HashMap();
  private long requestCounter;
  private final Set loadsDone = new HashSet();
  /** The tool's actions waiting for answers, by id (the ACTION their messages carry). */
  private final Map actions = java.util.Collections.synchronizedMap(new HashMap());

  public Map getActions()
  {
    return actions;
  }

  private BaseAction actionOf(ToolIdentifier unit)
  {
    return unit == null || unit.getProperty("ACTION") == null ? null : (BaseAction) actions.get(unit.getProperty("ACTION"));
  }

  static final String SERVICE = "200", REQUEST = "STGY_REQ", LOAD = "STGY_LOAD", INSTANCES = "SM.SubsInstsInfo",
      ALERTS = "SM.InstanceAlertMsg";
  /** The instances' feeds followed: their rows and their alerts (TIME, TEXT). */
  private static final String[] FOLLOWED = {INSTANCES, ALERTS};

  public AdapterDelegate(ToolAdapterBase adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Keeps the tool's working classes and asks the strategy server for their input and status
   * variables; once they are loaded the adapter is initialized.
   */
  public void setup(String[] classes, Object[] parameters)
  {
    workingClasses.addAll(Arrays.asList(classes));
    for (int i = 0; i < classes.length; i++) {
      String[] inquiries = {"Inquire.SM.InputVars", "Inquire.SM.StatusVars"};
      for (int k = 0; k < inquiries.length; k++) {
        loading.put(classes[i] + '#' + k, new ArrayList());
        ToolIdentifier unit = adapter.getToolUnit().copy();
        unit.setProperty(LOAD, classes[i] + '#' + k);
        InquireMessage req = new InquireMessage(unit, new String[] {inquiries[k], "STGY_NAME=" + classes[i] + ';'});
        req.setDelivery(new Delivery(SERVICE, "ALL", null));
        adapter.sendMessageToServer(req);
      }
    }
  }

  /** Once each class's variables came: the classes are built, their instances followed, the adapter initialized. */
  private void loaded()
  {
    for (Iterator i = workingClasses.iterator(); i.hasNext();) {
      String name = (String) i.next();
      List params = new ArrayList(), states = new ArrayList();
      for (Iterator r = ((List) loading.get(name + "#0")).iterator(); r.hasNext();) {
        Properties vals = (Properties) r.next();
        StgyParam param = new StgyParam(vals.getProperty("NAME"), StgyStatusPoller.typeOf(vals.getProperty("TYPE")),
            StgyStatusPoller.number(vals.getProperty("ORDER_NUM")), "Y".equals(vals.getProperty("MANDATORY")),
            !"N".equals(vals.getProperty("CHANGEABLE")));
        params.add(param);
      }
      for (Iterator r = ((List) loading.get(name + "#1")).iterator(); r.hasNext();) {
        Properties vals = (Properties) r.next();
        states.add(new ItemColumn(vals.getProperty("NAME"), StgyStatusPoller.typeOf(vals.getProperty("TYPE")),
            StgyStatusPoller.number(vals.getProperty("ORDER_NUM")), null, null, "Y".equals(vals.getProperty("PUBLIC"))));
      }
      classes.put(name, StgyStatusPoller.buildClass(new Object[] {new StgyClass(name), params, states}));
    }
    loading.clear();
    loadsDone.clear();
    ToolIdentifier unit = adapter.getToolUnit().copy();
    unit.setProperty(LOAD, INSTANCES);
    String operator = adapter.getToolFunctionalityLevel() >= it.brilevik.gatemarket.gui.core.ToolInstance.FUNCTIONALITY_LEVEL_MEMBER
        ? "*" : adapter.getUserName();
    for (int i = 0; i < FOLLOWED.length; i++) {
      unit = adapter.getToolUnit().copy();
      unit.setProperty(LOAD, FOLLOWED[i]);
      // a subscription of its own (the context manager keeps one subscription an object id)
      unit.setProperty("OBJ_ID", FOLLOWED[i]);
      SubscribeMessage req = new SubscribeMessage(unit, new String[] {"Subscribe." + FOLLOWED[i],
          "INSTANCE_ID=*;RequestedGMOperator=" + operator + ';', String.valueOf(Constants.SUBSCRIPTION_MODE)});
      req.setDelivery(new Delivery(SERVICE, "ALL", null));
      adapter.sendMessageToServer(req);
    }
    adapter.adapterInitialized();
  }

  /**
   * An instance row of the server (its class, state, user, input values P#n and status values by
   * name): a new instance of a working class is added, a known one changes state and values, a
   * removed one goes.
   */
  private void onInstanceRow(Properties data)
  {
    String id = data.getProperty("INSTANCE_ID");
    StgyClass stgyClass = (StgyClass) classes.get(data.getProperty("STGY_NAME"));
    if (id == null || stgyClass == null)
      return;
    Instance instance;
    boolean added;
    synchronized (instances) {
      instance = (Instance) instances.get(id);
      added = instance == null;
      if (added) {
        instance = new Instance(stgyClass, id, false);
        instances.put(id, instance);
      }
    }
    String state = data.getProperty("STATE", "");
    if ("Removed".equals(state)) {
      synchronized (instances) {
        instances.remove(id);
      }
      synchronized (subValues) {
        subValues.remove(id);
      }
      adapter.onInstanceRemoved(instance, null);
      return;
    }
    instance.setUser(data.getProperty("GMOperator"));
    instance.setServerName(data.getProperty("SERVER_NAME"));
    String[] values = instance.getParamValues();
    List changed = new ArrayList();
    for (int i = 0; i < values.length; i++)
      if (data.getProperty("P#" + (i + 1)) != null && !data.getProperty("P#" + (i + 1)).equals(values[i])) {
        values[i] = data.getProperty("P#" + (i + 1));
        changed.add(Integer.valueOf(i));
      }
    String oldState = instance.getState();
    instance.setState(state);
    if (added)
      adapter.onInstanceAdded(instance, instance.getUser(), null);
    else {
      if (!state.equals(oldState))
        adapter.onInstanceStateChanged(instance, state, null);
      // an input changed (Submit.SM.ModInpVarsVal) goes to the tool as the instance's new value
      for (int i = 0; i < changed.size(); i++) {
        int k = ((Integer) changed.get(i)).intValue();
        adapter.onParChanged(instance, stgyClass.getParams()[k].getName(), values[k], null);
      }
    }
    ItemColumn[] states = stgyClass.getStates();
    for (int i = 0; i < states.length; i++) {
      String value = data.getProperty(states[i].getName());
      if (value != null) {
        instance.getItemValues()[i] = value;
        adapter.onVarChanged(instance, states[i].getName(), value, null);
      }
      // the variable of an instrument the instance works (an ETF's basket instrument): NAME_sub-key
      for (Iterator k = data.keySet().iterator(); k.hasNext();) {
        String key = (String) k.next();
        if (key.startsWith(states[i].getName() + '_')) {
          subValues(instance).put(key, data.getProperty(key));
          adapter.onVarChanged(instance, key, data.getProperty(key), null);
        }
      }
    }
  }

  /** The values of the variables of the instruments the instance works, by NAME_sub-key. */
  private Map subValues(Instance instance)
  {
    synchronized (subValues) {
      Map values = (Map) subValues.get(instance.getId());
      if (values == null)
        subValues.put(instance.getId(), values = java.util.Collections.synchronizedMap(new LinkedHashMap()));
      return values;
    }
  }

  /** Asks for a new instance of the class with these input values (by name); the listener hears the answer. */
  public void createInstance(String className, Map params, StgyRequestListener l)
  {
    StgyClass stgyClass = getStgyClass(className);
    Instance created = new Instance(stgyClass, null, false);
    StringBuilder content = new StringBuilder("STGY_NAME=").append(className).append(';');
    StgyParam[] pars = stgyClass == null ? new StgyParam[0] : stgyClass.getParams();
    for (int i = 0; i < pars.length; i++) {
      Object value = params.get(pars[i].getName());
      created.getParamValues()[i] = value == null ? null : value.toString();
      if (value != null)
        content.append("P#").append(i + 1).append('=').append(value).append(';');
    }
    submit("CreateInstance", content.toString(), created, l);
  }

  public void startInstance(String instanceId, StgyRequestListener l)
  {
    submit("StartInstance", "INSTANCE_ID=" + instanceId + ';', getInstance(instanceId), l);
  }

  public void resumeInstance(String instanceId, StgyRequestListener l)
  {
    submit("ResumeInstance", "INSTANCE_ID=" + instanceId + ';', getInstance(instanceId), l);
  }

  /** Stops the instance; unsubscribe tells the server to stop sending its values. */
  public void stopInstance(String instanceId, boolean unsubscribe, StgyRequestListener l)
  {
    submit("StopInstance", "INSTANCE_ID=" + instanceId + ";UNSUBSCRIBE=" + (unsubscribe ? 'Y' : 'N') + ';',
        getInstance(instanceId), l);
  }

  public void removeInstance(String instanceId, StgyRequestListener l)
  {
    submit("RemoveInstance", "INSTANCE_ID=" + instanceId + ';', getInstance(instanceId), l);
  }

  /**
   * Sends the instance these parameter values (by name), as the monitor changes inputs
   * (StrategyActionRequest: NAME#n/VALUE#n, no value None, a value of a quoted type quoted); the
   * listener hears the answer.
   */
  public void sendParams(String instanceId, Map params, boolean mandatoryOnly, boolean checked, final StgyRequestListener l)
  {
    final Instance instance = getInstance(instanceId);
    StrategyActionRequest request = new StrategyActionRequest(adapter, instance, params);
    request.setCallback(new ActionCallback() {
      public void onActionCompleted(BaseAction action, boolean success, String remark)
      {
        l.onResponse(instance, success, remark);
        l.onCompleted(instance);
      }
    });
    request.start();
  }

  /** The instance takes these input values (by name) the server accepted; the adapter hears of each change. */
  public void applyInputValues(Instance instance, Map values)
  {
    StgyParam[] pars = instance.getStgyClass().getParams();
    for (int k = 0; k < pars.length; k++) {
      String value = (String) values.get(pars[k].getName());
      if (values.containsKey(pars[k].getName()) && !String.valueOf(value).equals(String.valueOf(instance.getParamValues()[k]))) {
        instance.getParamValues()[k] = value;
        adapter.onParChanged(instance, pars[k].getName(), value, null);
      }
    }
  }

  private Instance getInstance(String id)
  {
    synchronized (instances) {
      return (Instance) instances.get(id);
    }
  }

  private void submit(String command, String content, Instance instance, StgyRequestListener l)
  {
    String reqId;
    synchronized (requests) {
      reqId = String.valueOf(++requestCounter);
      requests.put(reqId, new Object[] {l, instance});
    }
    ToolIdentifier unit = adapter.getToolUnit().copy();
    unit.setProperty(REQUEST, reqId);
    SubmitMessage req = new SubmitMessage(unit, new String[] {"Submit.SM." + command, content, String.valueOf(Constants.SUBMIT_OPTION)});
    req.setDelivery(new Delivery(SERVICE, "ALL", instance == null ? null : instance.getServerName()));
    adapter.sendMessageToServer(req);
  }

  public void terminate()
  {
    synchronized (instances) {
      instances.clear();
    }
    synchronized (requests) {
      requests.clear();
    }
    synchronized (subValues) {
      subValues.clear();
    }
    workingClasses.clear();
    classes.clear();
  }

  public boolean isWorkingClass(String className)
  {
    return workingClasses.contains(className);
  }

  /** The working class of that name, as loaded from the server, or null. */
  public StgyClass getStgyClass(String className)
  {
    return (StgyClass) classes.get(className);
  }

  /**
   * Keeps the instance and has the adapter pass the new value on: a variable of the instance, or,
   * named NAME_sub-key, the variable of the instrument of that sub-key.
   */
  public void handleVarChanged(Instance instance, String key, String value, VarChangeCallback callback)
  {
    synchronized (instances) {
      instances.put(instance.getId(), instance);
    }
    ItemColumn[] states = instance.getStgyClass().getStates();
    for (int i = 0; i < states.length; i++)
      if (key.startsWith(states[i].getName() + '_') && subValues(instance).containsKey(key)) {
        callback.onSubValueChanged(instance, key.substring(states[i].getName().length() + 1), states[i].getName(), value);
        return;
      }
    callback.onValueChanged(instance, key, value);
  }

  /**
   * Replays to the listener the instances handled with their parameter (isInput) or variable
   * values: the instance of the model key (an instance id, or one followed by '_' and a sub-key),
   * every one when it is null; the refresh is told to the listener under that key.
   */
  public void refreshValues(String key, boolean isInput, ETFEventListener l)
  {
    refreshValuesBounded(key, isInput, key, l);
  }

  /** As refreshValues, for the instance of the model key objKey; the refresh is told under refreshId. */
  public void refreshValuesBounded(String objKey, boolean isInput, String refreshId, ETFEventListener l)
  {
    adapter.refreshStarting(refreshId, l);
    Instance[] all = getInstances();
    for (int i = 0; i < all.length; i++) {
      Instance instance = all[i];
      if (objKey != null && !objKey.equals(instance.getId()) && !objKey.startsWith(instance.getId() + '_'))
        continue;
      adapter.onInstanceAdded(instance, instance.getUser(), l);
      List names = isInput ? instance.getKeys() : stateNames(instance);
      String[] values = isInput ? instance.getValues() : instance.getItemValues();
      for (int k = 0; k < names.size(); k++) {
        if (isInput)
          adapter.onParChanged(instance, (String) names.get(k), values[k], l);
        else
          adapter.onVarChanged(instance, (String) names.get(k), values[k], l);
      }
      if (!isInput) {
        Map.Entry[] subs = (Map.Entry[]) subValues(instance).entrySet().toArray(new Map.Entry[0]);
        for (int k = 0; k < subs.length; k++)
          adapter.onVarChanged(instance, (String) subs[k].getKey(), (String) subs[k].getValue(), l);
      }
    }
    adapter.refreshEnded(refreshId, l);
  }

  private static List stateNames(Instance instance)
  {
    ItemColumn[] states = instance.getStgyClass().getStates();
    List names = new ArrayList();
    for (int i = 0; i < states.length; i++)
      names.add(states[i].getName());
    return names;
  }

  Instance[] getInstances()
  {
    synchronized (instances) {
      return (Instance[]) instances.values().toArray(new Instance[0]);
    }
  }

  // replies from the server: those of the tool's subscriptions go back to the tool

  public void _onInquireNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
    BaseAction action = actionOf(unit);
    if (action != null && message instanceof InquireMessageNotify)
      action.onInquireAck((InquireMessageNotify) message);
  }

  /** A row of a class's variables; after the last of them all, the classes are built. */
  public void _onInquireData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      String data, boolean lastOne, long sendMessageID, long messageID, ReceiveMessage message)
  {
    BaseAction action = actionOf(unit);
    if (action != null && message instanceof InquireMessageData) {
      action.onInquireData((InquireMessageData) message);
      return;
    }
    List rows = (List) loading.get(unit.getProperty(LOAD));
    if (rows == null)
      return;
    if (result && data != null && data.length() != 0)
      rows.add(PropertyParser.parse(data, ';'));
    if (lastOne) {
      loadsDone.add(unit.getProperty(LOAD));
      if (loadsDone.size() == loading.size())
        loaded();
    }
  }

  /** The answer to a request: its listener hears whether the server took it and its remark. */
  public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
    BaseAction action = actionOf(unit);
    if (action != null && message instanceof SubmitMessageNotify) {
      action.onSubmitNotify((SubmitMessageNotify) message);
      return;
    }
    Object[] request;
    synchronized (requests) {
      request = (Object[]) requests.remove(unit.getProperty(REQUEST));
    }
    if (request == null)
      return;
    StgyRequestListener l = (StgyRequestListener) request[0];
    l.onResponse((Instance) request[1], result, specification);
    l.onCompleted((Instance) request[1]);
  }

  public void _onSubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
    if (Arrays.asList(FOLLOWED).contains(unit.getProperty(LOAD)))
      return;
    adapter.getTool()._onSubscribeNotify0(unit, delivery, result, specification, className, sendMessageID, messageID);
  }

  public void _onSubscribeData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      String data, long sendMessageID, long messageID, ReceiveMessage message)
  {
    if (INSTANCES.equals(unit.getProperty(LOAD))) {
      if (result && data != null && data.length() != 0)
        onInstanceRow(PropertyParser.parse(data, ';'));
      return;
    }
    if (ALERTS.equals(unit.getProperty(LOAD))) {
      Properties alert = PropertyParser.parse(data == null ? "" : data, ';');
      Instance instance = getInstance(alert.getProperty("INSTANCE_ID"));
      if (result && instance != null)
        adapter.onAlertAdded(instance, alert.getProperty("TIME", ""), alert.getProperty("TEXT", ""), null);
      return;
    }
    adapter.getTool()._onSubscribeData0(unit, delivery, result, specification, className, data, sendMessageID, messageID);
  }

  public void _onSubscribeStatus(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      String data, long sendMessageID, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onSubscribeStatus0(unit, delivery, result, specification, className, data, sendMessageID, messageID);
  }

  public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onUnsubscribeNotify0(unit, delivery, result, specification, sendMessageID, messageID);
  }

  public void _onUnitStatusData(ToolIdentifier unit, Delivery delivery, String status, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onUnitStatusData0(unit, delivery, status, messageID);
  }
}
