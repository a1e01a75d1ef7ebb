/*
 * Drives the HDAT order panel. It creates an HdatOrderPanel with itself as the edit listener,
 * pushes instrument, message and customer data into it, and reads its fields back when an order
 * map is built. validateFields checks size, minimum size, displayed size and the market-order
 * rule, and updateDisplaySizeState switches the size fields on or off. The orderPanel and
 * instrument fields it uses are inherited from the base controller.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.HDAT;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.MessageUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.OrderMessage;

public class GHDATOrderPanelController extends BaseOrderController
                                     implements OrderPanelListener {

    @Override
    protected void initDefaults() {
        fieldNames = new String[] {"AutomaticRemoval","Customer","MinSize","Portfolio" };
    }

    public GHDATOrderPanelController(String suffix, OrderContext context) {
        super(suffix, context);
    }

    @Override
    protected void createPanel() {
        // The panel receives side as its name and this controller as its OrderPanelListener.
        orderPanel = new HdatOrderPanel( side, this );
    }

    @Override
    public synchronized JComponent getComponent() { return orderPanel; }

    @Override
    public Object[] getTimeInForceValues(String fldDescription) { return new Object[] {}; }

    @Override
    public void handleFieldChange(int trigger, String property, String value) {
        orderPanel.setFieldEnabled( "PriceInstr", trigger == 1 );
    }

    @Override
    public boolean updateDisplaySizeState(String startStopValue, int instruction) {
        // A null or empty startStopValue disables both MinSize and DisplayedSize, and any other
        // value enables both. For example, "" disables both fields; the method returns false in
        // every case.
        boolean bEnable = true;
        boolean bUseMinSize = bEnable;
        if(startStopValue == null || startStopValue.length() == 0)
            bUseMinSize = bEnable = false;
        orderPanel.setFieldEnabled("MinSize", bUseMinSize);
        orderPanel.setFieldEnabled("DisplayedSize", bEnable);
        return false;
    }


    @Override
    public Map buildOrderFields(Instrument instrument, Map fixFields, int filterInt, String filterType) {

        //get properties from current order panel
        Map mapFixProp = orderPanel.buildOrderFields(instrument, fixFields);

        //apply order specific properties
        if(filterInt == 1)
        {
            mapFixProp.remove("Portfolio");
            mapFixProp.remove("AutomaticRemoval");
        }

        return mapFixProp;
    }

    @Override
    public void setOrderMessage(OrderMessage featuresMsg) {
        Map mapFixProp = featuresMsg.getFields();

        // Copies every message field into the panel, casting each value to String. The panel
        // ignores null values and keys it does not recognise.
        Iterator iKeys = mapFixProp.keySet().iterator();

        while(iKeys.hasNext())
        {
            String strKey = (String) iKeys.next();
            orderPanel.setFieldValue( strKey, (String)mapFixProp.get(strKey) );
        }

    }

    @Override
    public void setInstrument(Instrument instrument, boolean initStatus) {
        this.instrument = instrument;
        orderPanel.setInstrument(instrument, initStatus);
    }

    @Override
    public boolean validateFields(Map mapFixProp, Instrument instrument, StringBuffer errmsg) {
        // The checks run in this order and stop at the first failure, leaving its message in
        // errmsg: size, then min size when one is given, then displayed size, then the
        // market-order rule.
        String size = (String) mapFixProp.get("Size");
        if (!validateSize( "HDAT_SEC", size, errmsg )) return false;

        String lotSize = instrument.getProperty ("MinimumOrderLot");

        String minSize = orderPanel.getFieldValue( "MinSize" );
        if ( hasValue( minSize ) && ! checkMinSize( size, minSize, errmsg )) return false;

        String dispSize = orderPanel.getFieldValue("DisplayedSize");
        // checkDisplaySize empties errmsg first, so any text left by the earlier passing checks is
        // discarded.
        if ( !checkDisplaySize( dispSize, size, errmsg ) ) return false;

        String price = (String) mapFixProp.get("Price");

        String active = orderPanel.getFieldValue("Active");
        // A missing Active value counts as active; the HDAT panel itself always returns Y or N.
        boolean isActive = (active==null || active.equals("Y"))?true:false;

        // An empty or missing price means a market order, which must stay active.
        if ((price == null || price.length() == 0)&&(!isActive)) {
            errmsg.append("Market orders cannot be inactive");
            return false;
        }

        return true;
    }

    @Override
    public void onFieldEdited(String strFldTag) {
    }


    /**
     * Returns true when no display size is given. Otherwise both values must parse as doubles and
     * the display size must be strictly below the size: 50 against 100 passes, while 100 against
     * 100 fails with a must-be-less-than message.
     */
    public static boolean checkDisplaySize(String displayedSizeStr, String sizeStr, StringBuffer errorMessage)
    {
        // Cleared up front, so the buffer ends up holding only this check's message.
        int errLength = errorMessage.length();
        if (errLength > 0) {
            errorMessage.delete(0, errLength);
        }

        if(displayedSizeStr == null || displayedSizeStr.length() == 0)
        {
            return true;
        }

        if(sizeStr == null || sizeStr.length() == 0)
        {
            errorMessage.append(MessageUtil.invalidValueMessage("Size", sizeStr));
            return false;
        }

        double displayedSize;
        double size;

        try
        {
            displayedSize = Double.parseDouble(displayedSizeStr);
        }
        catch(NumberFormatException e)
        {
            errorMessage.append(MessageUtil.invalidValueMessage("Display Size", displayedSizeStr));
            return false;
        }

        try
        {
            size = Double.parseDouble(sizeStr);
        }
        catch(NumberFormatException e)
        {
            errorMessage.append(MessageUtil.invalidValueMessage("Size", sizeStr));
            return false;
        }

        if( displayedSize >= size)
        {
            errorMessage.append(MessageUtil.mustBeLessThan("Display Size", displayedSizeStr, "Size", sizeStr));
            return false;
        }

        return true;

    }

    @Override
    public void setCustomerCodes(List keyList) {
        orderPanel.setItems(keyList);
    }

}
