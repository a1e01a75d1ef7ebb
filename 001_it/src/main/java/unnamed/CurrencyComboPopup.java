/*
 * Editable combo box that sets the panel's disableSend flag when asked to hide its popup while the
 * panel's jComboBox_Currency popup is showing, then shows or hides as usual.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

class CurrencyComboPopup extends EditableComboBox
{
    final TradeReportPanel this$0;

    CurrencyComboPopup( TradeReportPanel panel, MatchStrategy strat )
    {
        super( strat );
        this$0    = panel;
    }

    public void setPopupVisible( boolean visible )
    {
        if( !visible && this$0.jComboBox_Currency.isPopupVisible() )
            this$0.disableSend = true;
        super.setPopupVisible( visible );
    }
}
