/*
 * Ties the panel's ISIN entry mode to the selection state of the item it listens to. It has no
 * listenersOn check, so it still reacts while other panel listeners are muted.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SeriesComboItemListener implements ItemListener {
    final ExerciseRequestPanel panel;
    SeriesComboItemListener(ExerciseRequestPanel dialogPanel)
    {
        panel=dialogPanel;
    }


    /**
     * Selecting switches to edit mode, and deselecting
     * returns to select mode.
     */
    public void itemStateChanged(ItemEvent e) {
        if (ItemEvent.SELECTED==e.getStateChange())
            panel.showIsinEditMode();
            else
            panel.showIsinSelectMode();
    }

}
