/*
 * Base class that links a strategy tool instance with the strategy service side. The constructor
 * binds the hosting tool and wraps this adapter in an AdapterDelegate. initialize hands that
 * delegate the subclass's working class names together with the launch parameters, and terminate
 * shuts the delegate down before calling the onDestroy hook. Instance events coming from the tool
 * are dropped unless the delegate reports the instance's strategy class as a working class;
 * otherwise they reach the abstract hooks ending in 0 that a concrete adapter implements. Messages
 * received from the server go straight to the delegate, while the remaining accessors and send
 * methods forward to the hosting tool.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;

import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.StgyAdapterToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.InstrumentTypeFormat;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;
import it.brilevik.gatemarket.typedef.defaults.TypeMap;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.List;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import java.util.Map;

/**
 * Parte comune a tutti gli adapter lato-tool di interfacciamento
 * con la parte di servizio delle strategie.
 */
public abstract class ToolAdapterBase {

  public static final String STATE_STARTED = "Started";

  public static final String STATE_SUSPENDED = "Suspended";

  public static final String STATE_EXECUTED = "Executed";

  public static final String STATE_STOPPED = "Stopped";

  public static final String STATE_INVALID = "Invalid";

  public static final String STATE_ERROR = "Error";

  public static final String STATE_RECOVERY = "Recovery";

  public static final String COL_OBJID_TREE_INT = "ObjIdTree";

  public static final String COL_OBJID = "ObjId";

  /**
   * onUserChanged passes this constant as the key to onInputValueChanged0. User changes therefore
   * reach subclasses through the same hook as parameter changes, and can be told apart only by
   * this key.
   */
  public static final String USER_KEY = "USER";
  
  public static final String STGY_INITIALIZED = "StgyInitialized";


  // CONTESTO OPERATIVO PER LE CHIAMATE VERSO IL SERVER (API)

  /**
   * Il delegate a cui l'adapter inoltra inizializzazione, filtro per classe
   * e messaggi ricevuti.
   */
  protected AdapterDelegate adapter;

  /**
   * La classe tool che ospita l'istanza di tool a cui fa riferimento
   * questo adapter.
   */
  protected StgyAdapterToolInstance tool;


  // COSTRUTTORI

  /**
   * @param tool Il tool che ospita questo adapter.
   */
  protected ToolAdapterBase(StgyAdapterToolInstance tool) {
    // The tool is assigned before the delegate is created. The delegate receives this while no
    // subclass constructor body has run yet, so subclass fields still hold their default values at
    // that moment.
    this.tool = tool;
    adapter = new AdapterDelegate(this);
  }

  // INIZIALIZZAZIONE

  /**
   * Notifica al tool che l'adapter è stato inizializzato.
   */
  public void adapterInitialized() {
    // Forwarded unchanged to the hosting tool; this adapter records nothing.
    tool.adapterInitialized();
  }

  /**
   * Inizializza il delegate con le classi di lavoro del tool e i parametri
   * ricevuti.
   * @param parameters Oggetto con parametri utili da gestire al lancio
   */
  public void initialize(Object[] parameters) {
    // getWorkingClasses is called again on every initialize, and its array goes to the delegate
    // together with the launch parameters. The subclass must be able to answer this once
    // construction is complete.
    adapter.setup(getWorkingClasses(), parameters);
  }

  /**
   * Termina il delegate e invoca <em>onDestroy</em>.
   */
  public void terminate() {
    // The delegate is shut down first and the hook runs after it. If adapter.terminate throws,
    // onDestroy is not reached.
    adapter.terminate();
    onDestroy();
  }
  
  /**
   * Empty by default, so subclasses override it only when they have their own cleanup to do after
   * the delegate stops.
   */
  protected void onDestroy(){}
  
  /**
   * A reference to the <em>tool</em> parent of this adapter.
   */
  public StgyAdapterToolInstance getTool() {
    return tool;
  }


  // UTILITIES

  /**
   * @param toolName Il nome del tool
   * @param objectType Il nome della metaclasse della strategia.<br>
   * Può anche essere <code>null</code>.
   * @return <code>toolName</code>, seguito da '_' e <code>objectType</code>
   * se questo non è <code>null</code>.
   */
  public String getKeyForToolModel(String toolName, String objectType) {
    // Example: ("Monitor", "Pair") gives "Monitor_Pair", and ("Monitor", null) gives just
    // "Monitor". A null toolName makes the StringBuilder constructor throw NullPointerException.
    StringBuilder sb = new StringBuilder(toolName);
    if (objectType != null) sb.append('_').append(objectType);
    return sb.toString();
  }


  /**
   * Compone il domainId tramite il formato del tipo <em>SubSetInstrument</em>.
   * @param qualifers I qualificatori da comporre.
   * @return Il domainId composto.
   */
  public String composeInstrDomainId(String[] qualifers) {
    // The SubSetInstrument type is fetched from the TypeRegistry singleton by class name on every
    // call, with no caching. Its formatter is cast to InstrumentTypeFormat, and any other
    // formatter type would raise ClassCastException.
    InstrumentTypeFormat itf =
        (InstrumentTypeFormat)((SubSetInstrument)TypeRegistry.getInstance().
            getType(SubSetInstrument.class.getName())).getFormatter();
    return itf.joinComponents(qualifers);
  }

  /**
   * Spezza il domainId nei suoi qualificatori tramite il formato del tipo
   * <em>SubSetInstrument</em>.
   * @param domainId Il domainId che si vuole spezzare
   * @return L'oggetto <code>List</code> con i qualificatori estratti
   * dal domainId.
   */
  public List decomposeInstrDomainId(String domainId) {
    InstrumentTypeFormat itf =
        (InstrumentTypeFormat)((SubSetInstrument)TypeRegistry.getInstance().
            getType(SubSetInstrument.class.getName())).getFormatter();
    // Uses the same formatter lookup as composeInstrDomainId, with fixed extra arguments (null,
    // false, 2) passed to split. The list it returns is handed back as is.
    return itf.split(domainId, null, false, 2);
  }

  protected Map areParsMandatory(String objType) {
    // A new map is built on each call, from parameter name to Boolean.TRUE or Boolean.FALSE, taken
    // from the delegate's strategy class for objType. For parameters a (mandatory) and b the
    // result is {a=TRUE, b=FALSE}. If a name repeats, the later definition wins.
    Map map = new HashMap();
    StgyParam[] pars = adapter.getStgyClass(objType).getParams();
    for (int k=0; k<pars.length; k++) {
      StgyParam def = pars[k];
      map.put(def.getName(), def.isMandatory() ?
          Boolean.TRUE : Boolean.FALSE);

    }
    return map;
  }


  protected Map getParVarTypes(String objType) {
    // Parameters and state columns go into one name-to-type map. Any TypeMap type is replaced by
    // its inner type, so map-valued entries report the element type rather than the map type.
    Map map = new HashMap();
    StgyParam[] pars = adapter.getStgyClass(objType).getParams();
    for (int k=0; k<pars.length; k++) {
      StgyParam def = pars[k];
      if (def.getType() instanceof TypeMap) {
        map.put(def.getName(), ((TypeMap)def.getType()).getInnerType());
      }
      else {
        map.put(def.getName(), def.getType());
      }
    }
    
    // States are added after parameters, so a state with the same name as a parameter overwrites
    // that parameter's type in the result.
    ItemColumn[] vars = adapter.getStgyClass(objType).getStates();
    for (int k=0; k<vars.length; k++) {
      ItemColumn def = vars[k];

      if (def.getType() instanceof TypeMap) {
        map.put(def.getName(), ((TypeMap)def.getType()).getInnerType());
      }
      else {
        map.put(def.getName(), def.getType());
      }
    }
    
    return map;
  }

  public AdapterDelegate getStgyAdapter() {
    return this.adapter;
  }


  // CHIAMATE INTERFACCIA VERSO I DELEGATE "CASI-D'USO"

  public void refreshStarting(String userId, ETFEventListener l) {
    // The refresh notifications are passed straight to their hooks, without the working-class
    // filter used by the instance events below.
    refreshStarting0(userId, l);
  }

  public void refreshEnded(String userId, ETFEventListener l) {
    refreshEnded0(userId, l);
  }

  public void onInstanceAdded(final Instance instance, final String userId,
      final ETFEventListener l) {
    // Every instance event from here on first asks the delegate whether the instance's strategy
    // class name is a working class. If it is not, the event is silently ignored.
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onInstanceAdded0(instance, userId, l);
  }

  public void onInstanceRemoved(final Instance instance, final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onInstanceRemoved0(instance, l);
  }

  public void onVarChanged(final Instance instance, final String key, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    // Unlike the other events, variable changes go to the delegate's handleVarChanged instead of a
    // hook. A new VarChangeCallback wrapping this adapter and the ETFEventListener is created for
    // each change.
    adapter.handleVarChanged(instance, key, value, new VarChangeCallback(this, l));
  }

  public void onParChanged(final Instance instance, final String key, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    // Parameter changes keep their own key when they reach onInputValueChanged0.
    onInputValueChanged0(instance, key, value, l);
  }

  public void onUserChanged(final Instance instance, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    // A user change has no key of its own, so USER_KEY takes that place in the shared hook.
    onInputValueChanged0(instance, USER_KEY, value, l);
  }


  public void onInstanceStateChanged(final Instance instance, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onInstanceStateChanged0(instance, value, l);
  }


  /**
   * The five subscription-status events follow the same filter-then-dispatch pattern. Each maps to
   * its own hook and passes the status string unchanged.
   */
  public void onInstanceSubscrStatusChanged(final Instance instance, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onInstanceSubscrStatusChanged0(instance, value, l);
  }

  public void onVarsSubscrStatusChanged(final Instance instance, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onVarsSubscrStatusChanged0(instance, value, l);
  }

  public void onAlertSubscrStatusChanged(final Instance instance, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onAlertSubscrStatusChanged0(instance, value, l);
  }

  public void onErrSubscrStatusChanged(final Instance instance, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onErrSubscrStatusChanged0(instance, value, l);
  }

  public void onOutputSubscrStatusChanged(final Instance instance, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onOutputSubscrStatusChanged0(instance, value, l);
  }

  public void onAlertAdded(final Instance instance, final String key, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onAlertAdded0(instance, key, value, l);
  }

  public void onErrAdded(final Instance instance, final String key, final String value,
      final ETFEventListener l) {
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onErrAdded0(instance, key, value, l);
  }

  public void onErrsAdded(final Instance instance, final List list,
      final ETFEventListener l) {
    // The list of errors is passed on unchanged, without being copied or checked here.
    if (!adapter.isWorkingClass(instance.getStgyClass().getName())) return;
    onErrsAdded0(instance, list, l);
  }


  // DELEGATE VERSO L'ADAPTER PER I MESSAGGI RICEVUTI
  
  public final void _onInquireNotify(ToolIdentifier remoteEndoint, Delivery updateVector,
      boolean isFirstTimeUse, String userId, String kind, long correlationId,
      long systemNanos, ReceiveMessage l) {
    // The received-message entry points are final and pass every argument unchanged to the
    // delegate. Subclasses cannot intercept them, and unlike the instance events no working-class
    // filter is applied here.
    adapter._onInquireNotify(
        remoteEndoint, updateVector, isFirstTimeUse, userId, kind,
        correlationId, systemNanos, l);
  }

  
  public final void _onInquireData(ToolIdentifier remoteEndoint, Delivery updateVector,
      boolean isFirstTimeUse, String userId, String kind,
      String key, boolean isEndOfBlob, long correlationId, long systemNanos,
      ReceiveMessage l) {
    adapter._onInquireData(
        remoteEndoint, updateVector, isFirstTimeUse, userId, kind,
        key, isEndOfBlob, correlationId, systemNanos, l);
  }

  public final void _onSubmitNotify(ToolIdentifier remoteEndoint, Delivery updateVector,
      boolean isFirstTimeUse, String userId, String kind, long correlationId,
      long systemNanos, ReceiveMessage l) {
    adapter._onSubmitNotify(
        remoteEndoint, updateVector, isFirstTimeUse, userId, kind,
        correlationId, systemNanos, l);
  }

  
  public final void _onSubscribeNotify(ToolIdentifier remoteEndoint, Delivery updateVector,
      boolean isFirstTimeUse, String userId, String kind, long correlationId,
      long systemNanos, ReceiveMessage l) {
    adapter._onSubscribeNotify(
        remoteEndoint, updateVector, isFirstTimeUse, userId, kind,
        correlationId, systemNanos, l);
  }
  

  public final void _onSubscribeData(ToolIdentifier remoteEndoint, Delivery updateVector,
      boolean isFirstTimeUse, String userId, String kind,
      String key, long correlationId, long systemNanos,
      ReceiveMessage l) {
    adapter._onSubscribeData(
        remoteEndoint, updateVector, isFirstTimeUse, userId, kind,
        key, correlationId, systemNanos, l);
  }
  

  public final void _onSubscribeStatus(ToolIdentifier remoteEndoint, Delivery updateVector,
      boolean isFirstTimeUse, String userId, String kind,
      String key, long correlationId, long systemNanos,
      ReceiveMessage l) {
    adapter._onSubscribeStatus(
        remoteEndoint, updateVector, isFirstTimeUse, userId, kind,
        key, correlationId, systemNanos, l);
  }


  public final void _onUnsubscribeNotify(ToolIdentifier remoteEndoint, Delivery updateVector,
      boolean isFirstTimeUse, String userId,
      long correlationId, long systemNanos, ReceiveMessage l) {
    adapter._onUnsubscribeNotify(
        remoteEndoint, updateVector, isFirstTimeUse, userId,
        correlationId, systemNanos, l);
  }
  
  
  public final void _onUnitStatusData(ToolIdentifier remoteEndoint, Delivery updateVector,
      String unitStatusData, long correlationId, ReceiveMessage l) {
    // Unit status data carries no user, kind or timing arguments, so only the endpoint, delivery,
    // payload and correlation id are forwarded.
    adapter._onUnitStatusData(
        remoteEndoint, updateVector, unitStatusData, correlationId, l);
  }


  // DELEGATION-CHAIN VERSO IL TOOL

  protected abstract String[] getWorkingClasses();

  public ToolIdentifier getToolUnit() {
    return tool.getToolUnit();
  }

  /**
   * Final, so every adapter reports startup messages through the hosting tool the same way.
   */
  public final void startupMessage(String dataName) {
    tool.startupMessage(dataName);
  }

  public void sendMessageToServer(SendMessage message) {
    // Outgoing messages are not queued or changed here; they go directly to the hosting tool.
    tool.sendMessageToServer(message);
  }

  public void sendLogonCriticalError(String localE) {
    tool.sendLogonCriticalError(localE);
  }

  public String getUserName() {
    return tool.getUserName();
  }

  public String getToolTitle() {
    return tool.getToolTitle();
  }

  public int getToolFunctionalityLevel() {
    return this.tool.getToolFunctionalityLevel();
  }


  public FrameManager getToolFrameListener() {
    return this.tool.getToolFrameListener();
  }

  public ToolApiSystem getToolApi() {
    return tool.getToolApi();
  }


  /**
   * Reads a static field of StgyAdapterToolInstance rather than this adapter's tool, so all
   * adapters get the same service object.
   */
  public MarketService getService() {
    return StgyAdapterToolInstance.service;
  }

  public int getToolID() {
    return tool.getToolID();
  }

  /**
   * Static, so it can be used without an adapter instance; formatting is done entirely by
   * InstrumentFormatter.
   */
  public static String getInstrToString(Instrument o) {
    return InstrumentFormatter.getInstrToString(o);
  }
  

  // METODI ABSTRACT PER DEFINIZIONE DI UN ADAPTER CONCRETO

  protected abstract void refreshStarting0(String userId, ETFEventListener l);

  protected abstract void refreshEnded0(String userId, ETFEventListener l);

  /**
   * Called only after onInstanceAdded has passed the working-class filter, with its arguments
   * unchanged.
   */
  protected abstract void onInstanceAdded0(final Instance instance, final String userId,
      final ETFEventListener l);

  protected abstract void onInstanceRemoved0(final Instance instance,
      final ETFEventListener l);

  protected abstract void onInstanceStateChanged0(final Instance instance,
      final String value, final ETFEventListener l);

  /**
   * Shared by onParChanged and onUserChanged. Implementations tell user changes apart from
   * parameter changes only by the key being USER_KEY.
   */
  protected abstract void onInputValueChanged0(final Instance instance, final String key,
      final String value, final ETFEventListener l);

  protected abstract void onValueChanged0(final Instance instance, final String key,
      final String value, final ETFEventListener l);

  protected abstract void onSubValueChanged0(final Instance instance, final String key,
      final String subKey, final String value, final ETFEventListener l);

  protected abstract void onAlertAdded0(final Instance instance, final String key,
      final String value, final ETFEventListener l);

  protected abstract void onErrAdded0(final Instance instance, final String key,
      final String value, final ETFEventListener l);

  protected abstract void onErrsAdded0(final Instance instance,
      final List list, final ETFEventListener l);

  protected abstract void onInstanceSubscrStatusChanged0(final Instance instance,
      final String value, final ETFEventListener l);

  protected abstract void onVarsSubscrStatusChanged0(final Instance instance,
      final String value, final ETFEventListener l);

  protected abstract void onAlertSubscrStatusChanged0(final Instance instance,
      final String value, final ETFEventListener l);

  protected abstract void onErrSubscrStatusChanged0(final Instance instance,
      final String value, final ETFEventListener l);

  protected abstract void onOutputSubscrStatusChanged0(final Instance instance,
      final String value, final ETFEventListener l);



}
