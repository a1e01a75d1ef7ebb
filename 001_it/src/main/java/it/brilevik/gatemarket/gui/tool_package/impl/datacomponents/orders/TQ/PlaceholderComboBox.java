/*
 * Matching combo box that keeps a reference to the panel that creates it, so a NO_SELECTION value
 * set from outside never appears as literal text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.GuiConstants;

public class PlaceholderComboBox extends MatchingComboBox
{
    final javax.swing.JPanel owner;

    public PlaceholderComboBox(javax.swing.JPanel tqorderpanel, Object items[])
    {
        super(items);
        owner = tqorderpanel;
    }

    // the "no selection" placeholder is shown as an empty entry
    @Override
    public void setSelectedItem(Object anObject)
    {
        // Null is checked first, so clearing the selection with null passes unchanged to the base
        // class.
        if(anObject != null && anObject.equals(GuiConstants.NO_SELECTION))
            anObject = "";
        super.setSelectedItem(anObject);
    }
}
