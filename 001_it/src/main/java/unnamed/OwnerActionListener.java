/*
 * Action listener whose only effect is to call addCounterparty on the owning CounterpartiesPanel;
 * the event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener
    implements ActionListener
{
    final CounterpartiesPanel owner;

    OwnerActionListener(CounterpartiesPanel _parent)
    {
        owner = _parent;
    }

    public void actionPerformed(ActionEvent ginfo)
    {
        owner.addCounterparty();
    }
}
