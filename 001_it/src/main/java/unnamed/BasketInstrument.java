package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * An ETF (a basket of instruments), or an instrument of its basket, that a strategy instance
 * works, as the ETF tools keep it in their rows: the row's key (its model key, equal for equal
 * keys), the instrument's domain id (its sub-key), the instrument, the strategy instance, and the
 * statuses the tools show for it. Each status setter gives back the status it replaces.
 */
public abstract class BasketInstrument
{
  /** The model key; a reusable lookup key changes it for each lookup. */
  protected String id;
  protected final String subKey;
  protected final Instrument instrument;
  protected final Instance stgyInstance;

  private String subscrId;
  private String instrStatus;
  private String instrStatusText;
  private String instrStatusDetail;
  private String instrSubscrStatus;
  private String instanceSubscrStatus;
  private String varSubscrStatus;
  private String alertSubscrStatus;
  private String errSubscrStatus;

  protected BasketInstrument(String modelKey, String subKey, Instrument instrument, Instance stgyInstance)
  {
    this.id = modelKey;
    this.subKey = subKey;
    this.instrument = instrument;
    this.stgyInstance = stgyInstance;
  }

  /** The row's key. */
  public String getId()
  {
    return id;
  }

  /** The key of the strategy instance's entries in a tool's model: its id (the tool composes a row's key of it and a sub-key). */
  public String getModelKey()
  {
    return getInstanceId();
  }

  /** The instrument's domain id, as the strategy's parameters name it. */
  public String getStockKey()
  {
    return subKey;
  }

  public Instrument getInstrument()
  {
    return instrument;
  }

  public String getInstrumentCode()
  {
    return instrument == null ? null : instrument.getProperty("InstrumentCode");
  }

  public String getMarketId()
  {
    return instrument == null ? null : instrument.getProperty("Market");
  }

  public Instance getStgyInstance()
  {
    return stgyInstance;
  }

  public String getInstanceId()
  {
    return stgyInstance == null ? null : stgyInstance.getId();
  }

  /** The strategy instance that works the basket, whose class is its definition. */
  public Instance getTemplate()
  {
    return stgyInstance;
  }

  public Instance getTemplateInfo()
  {
    return stgyInstance;
  }

  /** The user who owns the strategy instance. */
  public String getUser()
  {
    return stgyInstance == null ? null : stgyInstance.getUser();
  }

  /** The state of the strategy instance (Started, Stopped, ...). */
  public String getHedgeState()
  {
    return stgyInstance == null ? null : stgyInstance.getState();
  }

  /**
   * Whether a field of the row is one of its strategy's input fields (0), one of its notify
   * (status) fields (1), or neither (-1).
   */
  public int getFieldSetType(String fieldName)
  {
    if (stgyInstance == null || stgyInstance.getStgyClass() == null)
      return -1;
    if (stgyInstance.getStgyClass().findParam(fieldName) != null)
      return 0;
    ItemColumn[] states = stgyInstance.getStgyClass().getStates();
    for (int i = 0; i < states.length; i++)
      if (states[i].getName().equals(fieldName))
        return 1;
    return -1;
  }

  /** True while no strategy instance works the basket. */
  public boolean isOffline()
  {
    return stgyInstance == null;
  }

  /** True for a lookup key that is reassigned for each lookup rather than kept in a row. */
  public boolean isReusable()
  {
    return false;
  }

  /** A copy with the same key, instrument and instance, and no statuses yet. */
  public abstract BasketInstrument copy();

  /** Drops the statuses and the subscription. */
  public void clear()
  {
    subscrId = null;
    instrStatus = instrStatusText = instrStatusDetail = null;
    instrSubscrStatus = instanceSubscrStatus = varSubscrStatus = alertSubscrStatus = errSubscrStatus = null;
  }

  /** The id of the instrument's market data subscription. */
  public String getSubscrId()
  {
    return subscrId;
  }

  public String getSubscriptionId()
  {
    return subscrId;
  }

  public void setSubscrId(String subscrId)
  {
    this.subscrId = subscrId;
  }

  /** The instrument's trading status. */
  public String getInstrStatus()
  {
    return instrStatus;
  }

  public String getInstrumentState()
  {
    return instrStatus;
  }

  public String setInstrStatus(String status)
  {
    String old = instrStatus;
    instrStatus = status;
    return old;
  }

  public void setInstrStatusText(String text)
  {
    instrStatusText = text;
  }

  public void setInstrStatusDetail(String detail)
  {
    instrStatusDetail = detail;
  }

  /** The state of the instrument's subscription (CONNECTION_UP, GK_SERVER_DOWN, ...). */
  public String getInstrSubscrStatus()
  {
    return instrSubscrStatus;
  }

  public String getSubscrStatus()
  {
    return instrSubscrStatus;
  }

  public String getConnectionStatus()
  {
    return instrSubscrStatus;
  }

  public String getInstrumentSubscriptionStatus()
  {
    return instrSubscrStatus;
  }

  public String setInstrSubscrStatus(String status)
  {
    String old = instrSubscrStatus;
    instrSubscrStatus = status;
    return old;
  }

  public String setSubscrStatus(String status)
  {
    return setInstrSubscrStatus(status);
  }

  /** The state of the subscription to the strategy instance. */
  public String getInstanceSubscrStatus()
  {
    return instanceSubscrStatus;
  }

  public String getInstanceStatus()
  {
    return instanceSubscrStatus;
  }

  public String setInstanceSubscrStatus(String status)
  {
    String old = instanceSubscrStatus;
    instanceSubscrStatus = status;
    return old;
  }

  public String setInstanceStatus(String status)
  {
    return setInstanceSubscrStatus(status);
  }

  /** The state of the subscription to the instance's variables. */
  public String getVarSubscrStatus()
  {
    return varSubscrStatus;
  }

  public String getVarStatus()
  {
    return varSubscrStatus;
  }

  public String getVariablesSubscriptionStatus()
  {
    return varSubscrStatus;
  }

  public String setVarSubscrStatus(String status)
  {
    String old = varSubscrStatus;
    varSubscrStatus = status;
    return old;
  }

  public String setVarsSubscrStatus(String status)
  {
    return setVarSubscrStatus(status);
  }

  public String setVarStatus(String status)
  {
    return setVarSubscrStatus(status);
  }

  /** The state of the subscription to the instance's alerts. */
  public String getAlertSubscrStatus()
  {
    return alertSubscrStatus;
  }

  public String getAlertStatus()
  {
    return alertSubscrStatus;
  }

  public String setAlertSubscrStatus(String status)
  {
    String old = alertSubscrStatus;
    alertSubscrStatus = status;
    return old;
  }

  public String setAlertStatus(String status)
  {
    return setAlertSubscrStatus(status);
  }

  /** The state of the subscription to the instance's errors. */
  public String getErrSubscrStatus()
  {
    return errSubscrStatus;
  }

  public String getErrStatus()
  {
    return errSubscrStatus;
  }

  public String setErrSubscrStatus(String status)
  {
    String old = errSubscrStatus;
    errSubscrStatus = status;
    return old;
  }

  public String setErrStatus(String status)
  {
    return setErrSubscrStatus(status);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BasketInstrument && String.valueOf(id).equals(String.valueOf(((BasketInstrument) o).id));
  }

  @Override
  public int hashCode()
  {
    return String.valueOf(id).hashCode();
  }

  /** The instrument's text, as the tree column shows it. */
  @Override
  public String toString()
  {
    return instrument != null ? InstrumentFormatter.getInstrToString(instrument) : String.valueOf(id);
  }
}
