package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * Portfolio combo that shows GuiConstants.NO_SELECTION as an empty entry, so the value produced by
 * getFieldValue can be set back without adding a new item.
 */
public class PlaceholderComboBox extends MatchingComboBox
{
    final javax.swing.JPanel owner;

    public PlaceholderComboBox(javax.swing.JPanel tqorderpanel, Object aobj[])
    {
        super(aobj);
        owner = tqorderpanel;
    }

    // the "no selection" placeholder is shown as an empty entry
    @Override
    public void setSelectedItem(Object obj)
    {
        if(obj != null && obj.equals(GuiConstants.NO_SELECTION))
            obj = "";
        super.setSelectedItem(obj);
    }
}
