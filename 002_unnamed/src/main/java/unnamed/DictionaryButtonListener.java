/*
 * Opens the owner's dictionary dialog whenever the dictionary button fires an action; the event is
 * not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DictionaryButtonListener implements ActionListener {

    final InstrumentSelectorPanel2 owner;

    DictionaryButtonListener(InstrumentSelectorPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.showDictionary();
    }

}
