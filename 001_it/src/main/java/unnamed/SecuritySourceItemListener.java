package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The report form's security id source chosen: the exchange fields follow it.
 */
class SecuritySourceItemListener implements ItemListener {
    final TradeReportPanel panel;

    SecuritySourceItemListener(TradeReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.updateExchangeFields((String) e.getItem());
        }
    }
}
