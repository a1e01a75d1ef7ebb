/*
 * Controller for EUREX orders. initDefaults sets the field names and five time-in-force codes.
 * createPanel builds an EurexDetailsPanel with this controller as its PanelListener, and most
 * other calls forward to that panel. Incoming order fields are pushed into the panel one by one.
 * Outgoing fields are collected from it and trimmed in mode 1. Validation checks the size and does
 * not allow an inactive market order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EUREX;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

public class GEUREXOrderPanelController extends BaseOrderController implements PanelListener 
{
	
    public static SimpleDateFormat dateFormat=new SimpleDateFormat( "dd/MM/yyyy" );
	
	  /**
	   * The field is static, so all instances share it, and each initDefaults call overwrites it
	   * with the same five codes.
	   */
	  protected static LifeTimeType[] timeInForceItems; 
	    
	  @Override 
	  protected void initDefaults() 
	  {
		fieldNames = new String[] { "AutomaticRemoval", "Customer", "Portfolio" };  
		timeInForceItems = new LifeTimeType[]{ LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("GTD"), LifeTimeType.fromCode("GTC"),
		LifeTimeType.fromCode("IOC"), LifeTimeType.fromCode("GCA") };
	  }


	@Override
	protected void createPanel() 
	{
		orderPanel = new EurexDetailsPanel( side, this);
	 }

	@Override public synchronized JComponent getComponent() { return this.orderPanel; }
	/**
	 * ordType is not read, so every order type gets the same list.
	 */
	@Override public Object[] getTimeInForceValues(String ordType) { return timeInForceItems; }

	public GEUREXOrderPanelController(String side, OrderContext context) {
		super(side, context);
	  }
	
	
	@Override public void handleFieldChange ( int nStatus, String  oldValue, String newValue) { }
	@Override public boolean updateDisplaySizeState(String sField, int nValue) { return false; }

	@Override
	public Map buildOrderFields( Instrument instrument, Map baseData, int mode, String selectedMic) {
		Map data = orderPanel.buildOrderFields(instrument, baseData);
		// In mode 1, Portfolio and AutomaticRemoval are dropped. This is possible because the
		// panel returns a new map on each call.
		if (mode == 1) {
			
			data.remove("Portfolio");
			
			data.remove("AutomaticRemoval");
		}
		return data;
	  }
	
	
	/**
	 * Each entry of the order's field map is forwarded by name. The panel ignores unknown names
	 * and null values, and values are cast to String.
	 */
	@Override public void setOrderMessage( OrderMessage order)
	{
		Map parameters=order.getFields();
		for (Iterator iter=parameters.keySet().iterator(); iter.hasNext(); ) 
		{
			String name=(String)iter.next();
			String value=(String)parameters.get(name);
			orderPanel.setFieldValue(name, value);
		}
	}
	
	/**
	 * The instrument is kept here before the panel applies it, along with defaults and the minimum
	 * lot.
	 */
	@Override public void setInstrument(Instrument instrument, boolean resetDefault) { this.instrument=instrument;  orderPanel.setInstrument(instrument, resetDefault); }
	@Override public boolean supportsAmend() { return true; }
	/**
	 * The size is checked first under the "EUREX" key. Active is read from the panel, not from
	 * parameters, and a null value counts as active. For example, Price "" with Active "N" appends
	 * the error and returns false, while Price "101.5" passes whatever Active is.
	 */
	@Override public boolean validateFields(Map parameters, Instrument instrument, StringBuffer errors) 
	{  
		if( !validateSize( "EUREX", (String) parameters.get("Size"), errors) ) return false;
		String price = (String) parameters.get("Price");
		String active = orderPanel.getFieldValue("Active");
		boolean isActive = active==null||active.equals("Y");
		// An empty or missing price marks a market order.
		if( (price==null || price.length()==0) && !isActive ) 
		{
			errors.append( "Market orders cannot be inactive" );
			return false;
		}
		return true;
	}
	@Override public void setCustomerCodes(java.util.List orders) {  }
}
