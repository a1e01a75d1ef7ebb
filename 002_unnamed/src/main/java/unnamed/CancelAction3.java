/*
 * A named Swing action that calls notifyCancel on the owning TradeReportPanel when fired; the text
 * given becomes its name.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction3 extends AbstractAction {
    final TradeReportPanel owner;
    
    CancelAction3(TradeReportPanel owner, String txt) {
        super(txt);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.notifyCancel();
    }
}
