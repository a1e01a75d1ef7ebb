/*
 * Reacts to a new ABI code selection by clearing the sub-account choices and, for a non-empty
 * code, asking the panel to insert a request for the selected market, that code, the panel's
 * account type and an empty sub-account.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import it.brilevik.gatemarket.util.Market;

class AbiCodeItemListener implements ItemListener {
    final ExerciseRequestPanel panel;

    AbiCodeItemListener(ExerciseRequestPanel dialogPanel)
    {panel=dialogPanel;}


    public void itemStateChanged(ItemEvent e) {
    // Nothing happens while the panel's listenersOn flag is off, and deselection events are
    // ignored too.
    if (!panel.listenersOn) return;
            if(e.getStateChange()!=ItemEvent.SELECTED)
                return;
            panel.subAccountComboModel.setSelectedItem("");
            panel.subAccountComboModel.setItems(null,false);
            String itemString=(String)panel.abiCodeComboBox.getSelectedItem();
            if(itemString==null||itemString.equals(""))
                return;
            panel.insertRequest(((Market)panel.marketIdComboBox.getSelectedItem()).getId(), itemString,panel.getAccountType(),"");
            return;
    }

}
