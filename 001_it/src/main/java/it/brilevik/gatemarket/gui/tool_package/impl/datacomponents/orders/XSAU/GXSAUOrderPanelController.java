/*
 * Drives one market's order entry form: it sets the field names and three time-in-force choices,
 * creates an OrderPanel with itself as listener, and passes the instrument, customer list and
 * incoming order messages on to that panel. Order fields are read back through buildOrderFields,
 * which drops Portfolio and AutomaticRemoval when side is 1. validateFields checks the size
 * through the inherited validateSize and rejects an inactive order that has no price. A market
 * description change from the panel is written to the shared OrderContext under this controller's
 * market.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.XSAU;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

/**
 * The class <code>GXSAUOrderPanelController</code> represents
 * the GUI for order input.
 */
public class GXSAUOrderPanelController extends BaseOrderController implements OrderPanelListener {
    
    /**
     * Static, so every instance shares one array; each initDefaults call replaces it, and
     * getTimeInForceValues returns it whatever market is passed.
     */
    protected static LifeTimeType[] timeInForces;
    @Override
    protected void initDefaults() {    
        // fieldNames is inherited; only these three names are set here.
        fieldNames =  new String[] {
                	"AutomaticRemoval",
                	"Customer", 
                	"Portfolio"
                };
        timeInForces = new LifeTimeType[] {
            LifeTimeType.fromCode("DAY"),
            LifeTimeType.fromCode("IOC"),
            LifeTimeType.fromCode("GTD")
            };
    }
    
    public GXSAUOrderPanelController(String market,
                                 OrderContext orderContext){
        super(market, orderContext);
    }
    
    @Override
    protected void createPanel() {
        orderPanel = new OrderPanel(side, this);
    }
    
    @Override
    public synchronized JComponent getComponent() {
        return orderPanel;
    }
    
    @Override
    public Object[] getTimeInForceValues(String market){
        return timeInForces;
    }
    
    @Override
    public void handleFieldChange(int state,
                             String market,
                             String description){
    }
    
    @Override
    public boolean updateDisplaySizeState(String value, int side){
        // MinSize is enabled only for a non-null, non-empty value, so "" disables it and "100"
        // enables it; the result is false in both cases.
        boolean b = value != null && value.length() != 0;
        orderPanel.setFieldEnabled("MinSize", b);
        return false;
    }

    @Override
    public Map buildOrderFields(Instrument instrument,
                                  Map valuesMap,
                                  int side,
                                  String market){
        Map map = orderPanel.buildOrderFields(instrument,
                                       valuesMap);
        // For side 1 the panel's map loses Portfolio and AutomaticRemoval before it is returned;
        // any other side keeps every field the panel built.
        if (side == 1) {
            map.remove("Portfolio");
            map.remove("AutomaticRemoval");
        }
        return map;
    }

    @Override
    public void setOrderMessage(OrderMessage mamo) {
        Map map = mamo.getFields();
        Object[] keys = map.keySet().toArray();
        // Copies each message field into the panel; the casts throw ClassCastException if a key or
        // value is not a String, and setFieldValue ignores null values and names it does not
        // handle.
        for (int i = 0; i < keys.length; i++) {
            String key = (String)keys[i];
            String value = (String)map.get(key);
            orderPanel.setFieldValue(key, value);
        }
    }

    @Override
    public void setInstrument(Instrument instrument, boolean reset) {
        this.instrument = instrument;
        orderPanel.setInstrument(instrument, reset);
    }
    
    @Override
    public boolean validateFields(Map map,
                                  Instrument instrument2,
                                  StringBuffer sb){
        String size = (String)map.get("Size");
        if (!validateSize(getMarket(), size, sb)) {
            return false;
        }
        String price = (String)map.get("Price");
        // Active comes from the panel, not from the map; null counts as active, and any value
        // other than "Y" counts as inactive.
        String active = orderPanel.getFieldValue("Active");
        boolean isActive = true;
        if (active != null) {
            if (!active.equals("Y")) {
                isActive = false;
            }
        }
        // An empty or missing price marks a market order, and a market order may not be inactive.
        if ((price == null || price.length() == 0) && !isActive) {
            sb.append("Market orders cannot be inactive");
            return false;
        }
        return true;
    } 
    
    @Override
    public void setCustomerCodes(List list) {
        orderPanel.setItems(list);    
    }

    @Override
    public void onMarketChanged(String newMarketDescription) {
        // The description is stored under getMarket(), not under a market passed in.
        orderContext.setMarketName(getMarket(), newMarketDescription);        
    }
}
