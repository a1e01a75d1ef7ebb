/*
 * Passes account-type combo selections to the owning panel's refresh handler; deselection events
 * are ignored, so each change causes one refresh.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AccountTypeListener implements ItemListener {
    final PortfolioFormPanel panel;

    AccountTypeListener(PortfolioFormPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.standardActionHandler.refresh();
        }
    }
}
