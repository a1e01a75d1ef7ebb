/*
 * Forwards every action event to its InstrumentSelectorPanel owner, which resolves its current
 * selection; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {

    final InstrumentSelectorPanel owner;

    ActionForwarder(InstrumentSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.resolveSelection();
    }

}
