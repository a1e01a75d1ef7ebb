/*
 * Controls the CHI-X order panel. It creates a CHIXOrderPanel with itself as the panel's
 * OrderPanelListener and forwards instrument, customer-code and order-message updates to that
 * panel. Price and label changes from the panel are passed on to the order context. It fixes the
 * time-in-force choices, unlocks display size once a time in force is set, builds order fields
 * from the panel, and validates size, display size and the active flag.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.CHIX;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.MessageUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

public class GCHIXOrderPanelController extends BaseOrderController implements OrderPanelListener{

    /**
     * Static, so every instance shares the array, and each initDefaults call replaces it with the
     * same four types.
     */
    protected static LifeTimeType[] timeInForces;
    protected static LifeTimeType[] timeInForceOptions;

    @Override
    protected void initDefaults() {
        // The four time-in-force choices are looked up by code name.
        fieldNames = new String[]{"AutomaticRemoval", "Customer", "MinSize", "Portfolio"};
        timeInForces = new LifeTimeType[]{LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("FOK"), LifeTimeType.fromCode("IOC"), LifeTimeType.fromCode("GTT")};
    }

    public GCHIXOrderPanelController(String strSiglaMercato, OrderContext ordC) {
        super(strSiglaMercato, ordC);

    }

    @Override
    protected void createPanel() {
        // The controller passes itself so that the panel's price-value and price-label callbacks
        // reach the order context.
        orderPanel = new CHIXOrderPanel(side, this);
    }

    @Override
    public synchronized JComponent getComponent() {
        return orderPanel;
    }

    @Override
    public Object[] getTimeInForceValues(String mercato) {
        // The same list is returned whatever market is passed.
        return timeInForces;
    }

    @Override
    public void handleFieldChange(int side, String fieldName, String value) {

    }

    @Override
    public void setPegOffset( String pegOffset )
    {
        // Base handling runs first, then the panel updates its peg-offset tick and reference; the
        // cast holds because createPanel builds a CHIXOrderPanel.
        super.setPegOffset( pegOffset );
        ((CHIXOrderPanel)orderPanel).setPegOffset( pegOffset );
    }


    @Override
    public void onTimeInForceChanged(LifeTimeType lit)
    {
        super.onTimeInForceChanged(lit);
        String id = lit.getCode();
        // Any time in force except FOK clears MinSize; lit must be non-null.
        if ( !id.equals("FOK") )
        {
            orderPanel.setFieldValue( "MinSize", "");
        }
    }

    @Override
    public boolean updateDisplaySizeState(String timeInForce, int side)
    {
        // Display size is unlocked only when a time in force is given; the result is always false.
        boolean enableDisplaySize = timeInForce != null && timeInForce.length() != 0;
        orderPanel.setFieldEnabled("DisplayedSize", enableDisplaySize);
        return false;
    }

    @Override
    public Map buildOrderFields(Instrument i, Map m, int side, String timeInForce)
    {
        Map orderFields = orderPanel.buildOrderFields(i, m);
        // For side 1, the portfolio and automatic-removal values are dropped from the panel's map.
        if ( side == 1 )
        {
            orderFields.remove("Portfolio");
            orderFields.remove("AutomaticRemoval");
        }
        return orderFields;
    }

    @Override
    public void setOrderMessage(OrderMessage orderMsg)
    {
        Map msgFields = orderMsg.getFields();
        String execInst = (String)msgFields.get("ExecInst");
        // ExecInst is applied first because changing the combo fires ExecInstListener, whose
        // deselect event clears PegOffset; a PegOffset set afterwards from the message survives.
        if ( execInst != null )
        {
            orderPanel.setFieldValue("ExecInst", execInst);
        }
        Set keyset = msgFields.keySet();
        Iterator keys = keyset.iterator();
        String key;
        while (keys.hasNext())
        {
            key = (String)keys.next();
            // Skipped here so the exec instruction is not set a second time.
            if ( !key.equals("ExecInst") )
            {
                orderPanel.setFieldValue(key, (String)msgFields.get(key));
            }
        }
    }

    @Override
    public void setInstrument(Instrument instrument, boolean clear){
        this.instrument = instrument;
        orderPanel.setInstrument(instrument, clear);
    }

    @Override
    public boolean validateFields(Map orderFields, Instrument instrument, StringBuffer errMsg)
    {
        String size = (String)orderFields.get("Size");
        // Size is checked first, and validateDisplaySize clears errMsg before its own check.
        if ( !validateSize("CHI-X", size, errMsg) )
        {
            return false;
        }

        String priceStr = (String)orderFields.get("Price");
        // validate the display size against the order size...
        if ( !validateDisplaySize(orderPanel.getFieldValue("DisplayedSize"), size, errMsg) )
            return false;

        String active = orderPanel.getFieldValue("Active");
        // A missing Active value counts as active.
        boolean isActive = (active == null || active.equals("Y"));

        // An empty price with an inactive flag is rejected, and priceStr must be present in the
        // map.
        if ( priceStr.length() == 0 && isActive == false )
        {
            errMsg.append("Market orders cannot be inactive");
            return false;
        }
        return true;
    }

    public void setDestinationCode(String destination)
    {
        orderContext.setMarketName("CHI-X", destination);
    }

    public static boolean validateDisplaySize (String displaySizeStr, String sizeStr, StringBuffer errMsg)
    {
        // Earlier text in errMsg is cleared so that the buffer holds only this check's message.
        int msgLen = errMsg.length();
        if ( msgLen > 0 )
        {
            errMsg.delete(0, msgLen);
        }

        // An empty display size always passes.
        if ( displaySizeStr == null || displaySizeStr.length() == 0 )
        {
            return true;
        }

        if ( sizeStr == null || sizeStr.length() == 0 )
        {
            errMsg.append(MessageUtil.invalidValueMessage("Size", sizeStr) );
            return false;
        }

        double displaySize = 0;
        try
        {
            displaySize = Double.parseDouble(displaySizeStr);
        }
        catch (NumberFormatException nfe)
        {
            errMsg.append( MessageUtil.invalidValueMessage("Display Size", displaySizeStr) );
            return false;
        }

        double size = 0;
        try
        {
            size = Double.parseDouble(sizeStr);
        }
        catch (NumberFormatException nfe)
        {
            errMsg.append( MessageUtil.invalidValueMessage("Size", sizeStr) );
            return false;
        }

        // Display size must be strictly below size, so 50 against 100 passes while 100 against 100
        // fails.
        if ( displaySize >= size )
        {
            errMsg.append( MessageUtil.mustBeLessThan("Display Size", displaySizeStr, "Size", sizeStr) );
            return false;
        }
        return true;
    }

    @Override
    public void setCustomerCodes(List customerCodes)
    {
        orderPanel.setCustomerCodes(customerCodes);
    }

    @Override
    public String getValue(String fieldId)
    {
        // The three listener methods hand panel reads, writes and label changes straight to the
        // order context.
        return orderContext.getValue( fieldId );
    }

    @Override
    public void setValue(String fieldId, String value)
    {
        orderContext.setValue(fieldId, value);
    }

    @Override
    public void setPriceLabel(String label)
    {
        orderContext.updatePriceLabel(label);
    }
}
