package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentDefaults;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SettingsLookup;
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
  protected static LifeTimeType [] timeInForces;

  @Override
  protected void initTables()
  {
    super.fieldNames = new String [] { "AutomaticRemoval", "Customer",
                                       "Portfolio", "TraderID", "AccountType",
                                       "OwnThirdParty", "ExecInst", "RoutingInst",
                                       "OrderSubType"  };

    // Static and reassigned on every initTables call, so all instances share whichever array was
    // built last; getValidityOptions returns it directly, not a copy.
    timeInForces = new LifeTimeType [] { LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("IOC"), LifeTimeType.fromCode("FOK"),
                                         LifeTimeType.fromCode("GTT"), LifeTimeType.fromCode("GFA") };
  }

  public GTQOrderPanelController(String s, OrderContext orderContext) {
    super(s, orderContext);
  }

  @Override
  protected void createPanel() {
    panel = new TQOrderPanel(side, this);
  }

  @Override
  public synchronized JComponent getComponent() {
    return panel;
  }

  @Override
  public void onOpen() {
  }

  @Override
  public void loadValues(OrderMessage smsgFIXENew) {
    // Every entry is pushed to the panel with its key and value cast to String, so a message
    // holding non-String keys or values fails with ClassCastException.
    Map map = smsgFIXENew.getFields();

    for(Iterator i = map.keySet().iterator(); i.hasNext(); ) {
      String s = (String)i.next();
      panel.setFieldValue(s, (String)map.get(s));
    }
  }

  @Override
  public void setInstrument(Instrument instrument, boolean instrumentChanged) {
    this.instrument = instrument;
    panel.setInstrument(instrument, instrumentChanged);
  }

  @Override
  public Map filterFields(Instrument inst, Map fields, int executionMode, String algorithmName) {
    // The panel builds the order map, so entries removed below are dropped after the panel's own
    // mapping.
    Map filteredFields = panel.buildOrderFields(inst, fields);

    // execution mode 1 carries neither the Portfolio nor the AutomaticRemoval field
    if (executionMode == 1) {
      filteredFields.remove("Portfolio");
      filteredFields.remove("AutomaticRemoval");
    }

    return filteredFields;
  }

  @Override
  public boolean validateOrder(Map map, Instrument instrument, StringBuffer errors) {
    String price = (String)map.get("Price");
    String active = panel.getFieldValue("Active");
    boolean isTS = (active == null || active.equals("Y"));


    // A missing or empty Price is treated as a market order; the Active field counts as active
    // when it is absent or "Y", so only an explicit other value rejects it.
    if ((price == null || price.length() == 0) && !isTS) {
      errors.append("Market orders cannot be inactive");
      return false;
    }

    // Under simplified routing a priceless order is rejected unless the market's defaults exist
    // and set "Trigger Order Restrictions" to something other than "Y"; a missing setting counts
    // as restricted.
    if (listener.isSimplifiedRouting() && (price == null || price.length() == 0)) {     
      InstrumentDefaults defaults = SettingsLookup.getDefaults(Market.getMarketKey(instrument.getMarketId()));
      // With no defaults for the market the order is refused the same way as when the restriction
      // is on.
      if (defaults == null) {
        errors.append(MessageUtil.missingFieldMessage("Price")).append(".\n");
        errors.append("You are not allowed to enter trigger orders triggering market orders \n[see the 'Trigger Order Restrictions' option in the 'Order Setup' pane of the 'Default Set-up' window]").append("\n");
        return false;
      }
      String restrictionFlag =  defaults.getSetting("Trigger Order Restrictions");
      if (restrictionFlag == null || restrictionFlag.equals("Y")) {
        errors.append(MessageUtil.missingFieldMessage("Price")).append(".\n");
        errors.append("You are not allowed to enter trigger orders triggering market orders \n[see the 'Trigger Order Restrictions' option in the 'Order Setup' pane of the 'Default Set-up' window]").append("\n");
        return false;
      }
    }
    return true;
  }

  @Override
  public Object[] getValidityOptions(String userName) {
    return timeInForces;
  }

  @Override
  public void handleToggle(boolean isTrigger) {
  }

  @Override
  public void onFieldChanged(int sourceIndex, String field, String value) {
    // Auto-removal is enabled only while the changed field name is null or empty; any named field
    // disables it, whatever its value.
    boolean enableAR = (field == null || field.length() == 0);
    panel.setFieldEnabled(GuiConstants.autoRemovalField, enableAR);
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public boolean acceptsValue(String value, int executionMode) {
    // No value is ever accepted, whatever the execution mode.
    return false;
  }

  @Override
  public int getLayoutMode() {
    return listener.getLayoutMode();
  }

  @Override
  public void setItems(List itemList) {
    panel.setItems(itemList);
  }

  @Override
  public Instrument getCurrentInstrument() {
    return listener.getCurrentInstrument();
  }

  @Override
  public boolean isSimplifiedRouting() {
    return listener.isSimplifiedRouting();
  }

  @Override
  public void setEditable(boolean editable) {
    super.setEditable(editable);
    panel.setEditable(editable);
  }

  @Override
  public void close() {
    super.close();
    panel.close();
  }
}
