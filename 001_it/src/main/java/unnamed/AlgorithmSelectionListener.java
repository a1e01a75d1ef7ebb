package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** A chosen algorithm opens the inputs it uses, emptied. */
class AlgorithmSelectionListener implements ItemListener {

    final SubscriptionParamsPanel panel;

    AlgorithmSelectionListener(SubscriptionParamsPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.updateEnabledState(e.getItem(), true);
        }
    }
}
