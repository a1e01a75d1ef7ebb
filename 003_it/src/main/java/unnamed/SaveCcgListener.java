/*
 * On Save, reads the six CCG queue, queue-manager and channel fields from the panel and passes
 * them to the tool's realtime config submit, from-market triple first and then the to-market
 * triple.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveCcgListener implements ActionListener {
    final SystemSettingsPanel owner;

    SaveCcgListener(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.getTool().submitCcgRealtimeConfig(
            this.owner.qFromMarket.getText(), this.owner.qManagerFromMarket.getText(), this.owner.qChannelFromMarket.getText(),
            this.owner.qToMarket.getText(), this.owner.qManagerToMarket.getText(), this.owner.qChannelToMarket.getText()
        );
    }
}
