/*
 * Reloads the ABI code choices when a new market is selected, provided listenersOn is set.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import it.brilevik.gatemarket.util.Market;

class MarketIdItemListener implements ItemListener {
    final ExerciseRequestPanel panel;  

    MarketIdItemListener(ExerciseRequestPanel dialogPanel)
    {panel= dialogPanel;}


    public void itemStateChanged(ItemEvent e) {
    if (!panel.listenersOn) return;
        if(e.getStateChange()!=ItemEvent.SELECTED)
            return;
        // A null selection or a String entry is skipped, so only Market objects trigger a reload.
        if(panel.marketIdComboBox.getSelectedItem()==null||
            panel.marketIdComboBox.getSelectedItem() instanceof String )
        {   return;
        }
        {
            String marketId = ((Market)panel.marketIdComboBox.getSelectedItem()).getId();
            // The panel's zPosCaller listener is detached while loadAbiCodes refills the ABI
            // combo, so the refill does not fire it.
            panel.abiCodeComboBox.removeItemListener(panel.zPosCaller);                 // removing
             panel.loadAbiCodes(marketId,true,true);
            panel.abiCodeComboBox.addItemListener(panel.zPosCaller);                    // re-adding
        }

    }

}
