/*
 * Action listener that forwards each action event to the owning CounterpartiesPanel's
 * modifyCounterparty, without reading the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyCounterpartyActionListener
    implements ActionListener
{
    final CounterpartiesPanel owner;

    ModifyCounterpartyActionListener(CounterpartiesPanel _parent)
    {
        owner = _parent;
    }

    public void actionPerformed(ActionEvent event_)
    {
        owner.modifyCounterparty();
    }
}
