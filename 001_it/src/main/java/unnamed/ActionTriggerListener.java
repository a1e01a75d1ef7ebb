/*
 * Forwards every action event, whatever its command, to the owning instrument selector panel so
 * that the panel shows its dictionary.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ActionTriggerListener  implements ActionListener {

	final InstrumentSelectorPanel2 owner; 

    ActionTriggerListener(InstrumentSelectorPanel2 instrumentselector)
    {
        owner = instrumentselector;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.showDictionary();
    }
}
