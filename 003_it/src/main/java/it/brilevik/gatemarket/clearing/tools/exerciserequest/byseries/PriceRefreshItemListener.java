/*
 * Has the panel refresh its quantities when a watched combo gets a new selection, skipping
 * deselections and any event while listenersOn is off.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PriceRefreshItemListener implements ItemListener {
    final ExerciseRequestPanel panel;
    PriceRefreshItemListener(ExerciseRequestPanel dialogPanel)
    {panel=dialogPanel;
    }
    public void itemStateChanged(ItemEvent e)
    {
        if (!panel.listenersOn) return;
        if(e.getStateChange()!=ItemEvent.SELECTED)
            return;
        panel.refreshQuantities();
    }
}
