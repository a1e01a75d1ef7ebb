package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ActionTriggerListener  implements ActionListener {

	final InstrumentSelector owner; 

    ActionTriggerListener(InstrumentSelector instrumentselector)
    {
        owner = instrumentselector;
    }

    /**
     * Forwards every action event to the selector's handleAction and ignores the event's content.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        owner.openDictionary();
    }
}
