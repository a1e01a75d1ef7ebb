/*
 * IDEM flavour of the LSEG derivatives order panel controller. It builds a BitDerOrderPanel as its
 * order panel and offers two account types, with the first as the default. Every field-value query
 * gets the inherited fieldValues array.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER.IDEM;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER.GLSEG_DEROrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderView;

public class GLSEG_DER_IDEMOrderPanelController extends GLSEG_DEROrderPanelController {

    /**
     * One static array is shared by all instances, and getAccountTypes hands out this same array.
     */
    private static String[] accountTypes = new String[]{"Agent Account", "House Trader"};

    public GLSEG_DER_IDEMOrderPanelController(String s, OboOrderView  view) {
    	super(s, view);
    }

    @Override
    protected void createOrderPanel() {
        // Passing this works because the controller, through its superclass, is a
        // CancelButtonListener.
        orderPanel = new BitDerOrderPanel(side, this);
    }

    @Override
    public Object[] getFieldValues(String s) {
        // The key argument is ignored, so each call returns the same inherited array.
        return fieldValues;
    }

    @Override
    public String[] getAccountTypes() {
        return accountTypes;
    }

    @Override
    public String getDefaultAccountType() {
        return accountTypes[0];
    }
}
