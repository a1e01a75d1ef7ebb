/*
 * Controller for the EGX order panel. It creates an EgxOrderPanel that reports back through this
 * class as its PanelListener, then forwards instruments, incoming order messages and customer
 * codes to the panel. When an order is built, it derives the order type from the price and the
 * stop flag, and validation rejects inactive orders that have no price.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EGX;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

public class GEGXOrderPanelController
  extends BaseOrderController
  implements PanelListener

{
  /**
   * Static, so the five values set in initDefaults are shared by every instance, and
   * getTimeInForceValues returns this same array whatever the market.
   */
  protected static LifeTimeType[] timeInForces ;

  @Override
  protected void initDefaults()
  {
    fieldNames = new String [] { "AutomaticRemoval", "Customer", "Portfolio" };
	timeInForces = new LifeTimeType[] {LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("GTC"), LifeTimeType.fromCode("IOC"),  LifeTimeType.fromCode("FOK"), LifeTimeType.fromCode("GTD")};
  }
  
  public GEGXOrderPanelController(String market , OrderContext m)
  {
    super (market,m);
  }

  @Override
  protected void createPanel()
  {
    orderPanel = new EgxOrderPanel(this.side, this);
  }


  @Override
  public synchronized JComponent getComponent()
  {
    return orderPanel;
  }

  @Override
  public Object[] getTimeInForceValues(String market)
  {
	   return  timeInForces;
  }
  

  @Override
  public void handleFieldChange(int eventSource, String fieldName,  String value)
  {
	  // nothing to do
  }

  @Override
  public boolean updateDisplaySizeState(String minSize, int type)
  {
    // MinSize is editable only while a non-empty value is supplied. The method always returns
    // false.
    orderPanel.setFieldEnabled("MinSize", (minSize != null) && (minSize.length ()!= 0));
    return false;
  }

  @Override
  public Map buildOrderFields(Instrument inst, Map values, int type, String marketName)
  {
    Map result = orderPanel.buildOrderFields(inst, values);
    String price = (String) values.get ("Price");
    // A price such as "10.5" gives a limit order, or stop-limit when the context is a stop order.
    // An empty price gives market or stop.
    if (price != null && price.length() != 0)
      result.put (GuiConstants.ORDER_TYPE, this.orderContext.isStopOrder() ? GuiConstants.ORDER_TYPE_STOP_LIMIT : GuiConstants.ORDER_TYPE_LIMIT);
    else
      result.put (GuiConstants.ORDER_TYPE, this.orderContext.isStopOrder() ? GuiConstants.ORDER_TYPE_STOP :GuiConstants.ORDER_TYPE_MARKET);
    // Type 1 drops the portfolio and auto-removal keys.
    if (type == 1)
    {
      result.remove ("Portfolio");
      result.remove ("AutomaticRemoval");
    }
    return result;
  }

  @Override
  public void setOrderMessage (OrderMessage msg)
  {
    Map map = msg.getFields();

    for (Iterator i = map.keySet().iterator(); i.hasNext();)
    {
      String name = (String) i.next();
      // Each message field is pushed by name. Names the panel does not handle, and null values,
      // leave the panel unchanged. Non-String values would fail the cast.
      orderPanel.setFieldValue(name, (String) map.get(name));
    }
  }


  @Override
  public void setInstrument(Instrument i, boolean setDef)
  {
    this.instrument = i;
    orderPanel.setInstrument(i, setDef);
  }

  @Override
  public boolean validateFields(Map map, Instrument i, StringBuffer sb)
  {
    String size = (String)map.get("Size");
    // Size is checked first, and a failure returns at once with the reason already written to sb.
    boolean r = validateSize(getMarket(), size, sb);
    if (!r)
    {
      return false;
    }
    String price = (String)map.get("Price");
    String active =  orderPanel.getFieldValue("Active");
    // a missing Active value counts as active
    boolean isActive = (active == null || active.equals("Y") ? true : false);
    
    // an empty price means a market order
    if ((price == null || price.length() == 0) && !isActive) {
      sb.append("Market orders cannot be inactive");
      return false;
    }
    return true;
  }

  @Override
  public void setCustomerCodes(List l)
  {
    orderPanel.setItems(l);
  }
  
  @Override
  public void setMarketName(String marketName) {
	    orderContext.setMarketName (this.getMarket(), marketName);
	  }

  @Override
  public String getFieldValue(String field)
  {
	    // ExecInstListener reads "Size" through this method.
	    return orderContext.getValue (field);
  }


}
