/*
 * Submits the panel's request when a watched combo gets a new selection, but only while
 * listenersOn is set; deselections are ignored.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExerciseUpdateItemListener implements ItemListener {
    final ExerciseRequestPanel panel;  ;
    ExerciseUpdateItemListener(ExerciseRequestPanel dialogPanel)
    {panel=dialogPanel;}
    public void itemStateChanged(ItemEvent arg0)
    {
        if (!panel.listenersOn) return;
            if(arg0.getStateChange()!=ItemEvent.SELECTED)
                return;
             panel.submitRequest();
        return;
    }

}
