/*
 * Connects a TQOrderPanel to the shared order-controller base. It fills the panel from incoming
 * order messages, builds outgoing order fields, checks price and trigger rules before sending, and
 * supplies a fixed list of time-in-force values. Most methods forward to orderPanel, which
 * createPanel creates, or to orderContext for layout, instrument and routing settings.
 * timeInForces is static, so every instance shares it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.util.Market;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

public class GTQOrderPanelController extends BaseOrderController implements OrderPanelListener
{
  /**
   * Static, so each call to initDefaults replaces the one array that all controllers of this class
   * return from getTimeInForceValues.
   */
  protected static LifeTimeType [] timeInForces;

  @Override
  protected void initDefaults()
  {
    // Writes the inherited fieldNames array rather than a field of this class.
    super.fieldNames = new String [] { "AutomaticRemoval", "Customer",
                                       "Portfolio", "TraderID", "AccountType",
                                       "OwnThirdParty", "ExecInst", "RoutingInst",
                                       "OrderSubType"  };

    timeInForces = new LifeTimeType [] { LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("IOC"), LifeTimeType.fromCode("FOK"),
                                         LifeTimeType.fromCode("GTT"), LifeTimeType.fromCode("GFA") };
  }

  public GTQOrderPanelController(String s, OrderContext orderContext) {
    super(s, orderContext);
  }

  @Override
  protected void createPanel() {
    // Passes this controller to the panel as the listener, since the class implements
    // OrderPanelListener.
    orderPanel = new TQOrderPanel(side, this);
  }

  @Override
  public synchronized JComponent getComponent() {
    return orderPanel;
  }

  @Override
  public void onOpen() {
  }

  @Override
  public void setOrderMessage(OrderMessage smsgFIXENew) {
    // Copies each entry of the message's field map into the panel under the same key; keys and
    // values must be Strings, or the casts throw ClassCastException.
    Map map = smsgFIXENew.getFields();

    for(Iterator i = map.keySet().iterator(); i.hasNext(); ) {
      String s = (String)i.next();
      orderPanel.setFieldValue(s, (String)map.get(s));
    }
  }

  @Override
  public void setInstrument(Instrument instrument, boolean instrumentChanged) {
    this.instrument = instrument;
    orderPanel.setInstrument(instrument, instrumentChanged);
  }

  @Override
  public Map buildOrderFields(Instrument inst, Map fields, int executionMode, String algorithmName) {
    // The panel builds the map, and only the execution-mode filtering below is done here, on that
    // returned map.
    Map filteredFields = orderPanel.buildOrderFields(inst, fields);

    // execution mode 1 carries neither the Portfolio nor the AutomaticRemoval field
    if (executionMode == 1) {
      filteredFields.remove("Portfolio");
      filteredFields.remove("AutomaticRemoval");
    }

    return filteredFields;
  }

  @Override
  public boolean validateFields(Map map, Instrument instrument, StringBuffer errors) {
    String price = (String)map.get("Price");
    String active = orderPanel.getFieldValue("Active");
    // Counts as active when the Active field is missing or "Y". For example, an empty price with
    // Active "N" is rejected below, while an empty price with Active absent passes this first
    // check.
    boolean isTS = (active == null || active.equals("Y"));


    if ((price == null || price.length() == 0) && !isTS) {
      errors.append("Market orders cannot be inactive");
      return false;
    }

    // An empty price under simplified routing needs the buy-side defaults for the instrument's
    // market. Both a missing data set and a "Trigger Order Restrictions" value that is absent or
    // "Y" reject the order with the same two messages. Only a saved value other than "Y" lets it
    // through.
    if (orderContext.isSimplifiedRouting() && (price == null || price.length() == 0)) {     
      DataSet defaults = DataSetRegistry.getBuy(Market.describe(instrument.getMarket()));
      if (defaults == null) {
        errors.append(MessageUtil.missingFieldMessage("Price")).append(".\n");
        errors.append("You are not allowed to enter trigger orders triggering market orders \n[see the 'Trigger Order Restrictions' option in the 'Order Setup' pane of the 'Default Set-up' window]").append("\n");
        return false;
      }
      String restrictionFlag =  defaults.getSavedValue("Trigger Order Restrictions");
      if (restrictionFlag == null || restrictionFlag.equals("Y")) {
        errors.append(MessageUtil.missingFieldMessage("Price")).append(".\n");
        errors.append("You are not allowed to enter trigger orders triggering market orders \n[see the 'Trigger Order Restrictions' option in the 'Order Setup' pane of the 'Default Set-up' window]").append("\n");
        return false;
      }
    }
    return true;
  }

  @Override
  public Object[] getTimeInForceValues(String userName) {
    // userName is ignored, so every user gets the same shared array.
    return timeInForces;
  }

  @Override
  public void handleToggle(boolean isTrigger) {
  }

  @Override
  public void handleFieldChange(int sourceIndex, String field, String value) {
    // Auto removal is enabled only when the field argument is null or empty; sourceIndex and value
    // are not consulted.
    boolean enableAR = (field == null || field.length() == 0);
    orderPanel.setFieldEnabled(GuiConstants.autoRemovalField, enableAR);
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public boolean updateDisplaySizeState(String value, int executionMode) {
    // Always returns false, whatever the value and mode.
    return false;
  }

  @Override
  public int getLayoutMode() {
    return orderContext.getLayoutMode();
  }

  @Override
  public void setCustomerCodes(List itemList) {
    orderPanel.setItems(itemList);
  }

  @Override
  public Instrument getCurrentInstrument() {
    return orderContext.getCurrentInstrument();
  }

  @Override
  public boolean isSimplifiedRouting() {
    return orderContext.isSimplifiedRouting();
  }

  @Override
  public void setEditable(boolean editable) {
    // Applies the inherited state first, then enables or disables the panel to match.
    super.setEditable(editable);
    orderPanel.setPanelEnabled(editable);
  }

  @Override
  public void close() {
    // Closes the inherited state before the panel.
    super.close();
    orderPanel.close();
  }
}
