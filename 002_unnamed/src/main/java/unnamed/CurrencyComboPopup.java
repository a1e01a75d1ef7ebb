/*
 * An EditableComboBox that sets the owner's disableSend flag when asked to hide its popup while
 * the panel's currency combo popup is showing, and then hides it. GuardedSendAction reads that
 * flag and swallows the next send.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

class CurrencyComboPopup extends EditableComboBox {
    final TradeReportPanel owner;

    CurrencyComboPopup(TradeReportPanel owner, MatchStrategy valueMatcher) {
        super(valueMatcher);
        this.owner = owner;
    }
    
    @Override
    public void setPopupVisible(boolean v) {
       if (v == false && owner.jComboBox_Currency.isPopupVisible()) {
           owner.disableSend = true;
       }
       super.setPopupVisible(v);
    }
}
