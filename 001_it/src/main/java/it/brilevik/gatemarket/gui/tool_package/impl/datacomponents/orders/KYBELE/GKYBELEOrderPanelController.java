package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.KYBELE;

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

public class GKYBELEOrderPanelController extends BaseOrderController implements PanelListener {
	
	/**
	 * Shared by every instance because it is static; each call to initDefaults replaces the array
	 * for all controllers.
	 */
	protected static LifeTimeType[] timeInForceOptions; 

	@Override
	protected void initDefaults() {
		fieldNames = new String[] { "AutomaticRemoval", "Customer", "Portfolio" };
		// Only these three lifetimes are offered, in this order, whatever the market.
		timeInForceOptions = new LifeTimeType[] { LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("IOC"), LifeTimeType.fromCode("GTS")}; 
	}
	
	public GKYBELEOrderPanelController(String market, OrderContext con) {
		super(market, con);
	}

	@Override
	protected void createPanel() {
		orderPanel = new KybeleOrderFieldsPanel(side, this);
	}

	/**
	 * Returns the visual (GUI) component.
	 */
	@Override
	public synchronized JComponent getComponent() {
		return orderPanel;
	}

	/**
	 * Returns the valid time-in-force options; the same for every market.
	 * 
	 * @param market
	 * @return
	 */
	@Override
	public Object[] getTimeInForceValues(String market) {
		return timeInForceOptions;
	}
	
	@Override
	public void handleFieldChange(int sides, String field, String value) {
	}
	
	@Override
	public boolean updateDisplaySizeState(String preferredAccount, int accountType)
	{
		// The MinSize field is editable only when a non-empty account string is passed in; the
		// method itself always reports false.
		boolean enable = (preferredAccount != null && preferredAccount.length() != 0) ? true : false;
		orderPanel.setFieldEnabled("MinSize", enable);
		return false;
	}
	
	@Override
	public Map buildOrderFields(Instrument instrument, Map formParams, int accType, String gtc) {
		Map orderMap = orderPanel.buildOrderFields(instrument, formParams);
		String strPrice = (String) formParams.get("Price");
		// A non-empty price makes the order a limit order; an empty or absent price makes it a
		// market order.
		if (strPrice != null && strPrice.length() != 0) {
			orderMap.put(GuiConstants.ORDER_TYPE, orderContext.usesAlternateOrderTypes() ? GuiConstants.ALT_LIMIT_ORDER : GuiConstants.LIMIT_ORDER);
		} else {
			orderMap.put(GuiConstants.ORDER_TYPE, orderContext.usesAlternateOrderTypes() ? GuiConstants.ALT_MARKET_ORDER : GuiConstants.MARKET_ORDER);
		}
		// For account type 1 the portfolio and automatic-removal entries are dropped from the map
		// before it is returned.
		if (accType == 1) {
			orderMap.remove("Portfolio");
			orderMap.remove("AutomaticRemoval");
		}
		return orderMap;
	}
	
	/**
	 * Sets the values in the dialog based on an existing OrderMessage
	 */
	@Override
	public void setOrderMessage(OrderMessage order) {
		// Every field of the existing order is pushed into the panel; keys the panel does not know
		// are ignored there, and null values are skipped.
		Map map = order.getFields();
		Iterator iter = map.keySet().iterator();
		String key;
		while (iter.hasNext()) {
			key = (String) iter.next();
			orderPanel.setFieldValue(key, (String) map.get(key));
		}
	}

	/**
	 * @param instrument
	 * @param isNewOrder
	 */
	@Override
	public void setInstrument(Instrument instrument, boolean isNewOrder) { 
		// Kept here as well as in the panel so that the controller and the form refer to the same
		// instrument.
		this.instrument = instrument; 
		orderPanel.setInstrument(instrument, isNewOrder);
	}
	
	/**
	 * Validates the form fields, returns true if they are valid, or 
	 * false if they are not. If the fields are invalid, the error message
	 * is written to result
	 * @param formParams form values {Map}
	 * @param instrument instrument where the order is being sent {Instrument}
	 * @param result {StringBuffer}
	 * @return boolean
	 */
    @Override
    public boolean validateFields(Map formParams, Instrument instrument, StringBuffer result) {
    	String size = (String) formParams.get("Size");
    	if (! validateSize(getMarket(), size, result)) {
         return false;
      }
      String price = (String) formParams.get("Price");
      String activeStr = orderPanel.getFieldValue("Active");
      // A missing Active value counts as active; only a value other than "Y" makes the order
      // inactive.
      boolean active = (activeStr != null && !activeStr.equals("Y")) ? false : true;
      
      // An empty price means a market order, and those must be active, for example Price "" with
      // Active "N" is rejected.
      if ((price == null || price.length() == 0) && !active)
      {
         result.append("Market orders cannot be inactive");
         return false;
      }
      return true;
    }

	@Override
	public void setCustomerCodes(List froms) {
		orderPanel.setItems(froms);
	}

	@Override
	public void setMarket(String market) {
		// Moves the market data from the current market to the new one; the controller's own
		// market name is read, not replaced.
		orderContext.setMarketName(getMarket(), market);
	}

	@Override
	public String getOrderValue(String orderKey)
	{
		return orderContext.getValue(orderKey);
	}
}
