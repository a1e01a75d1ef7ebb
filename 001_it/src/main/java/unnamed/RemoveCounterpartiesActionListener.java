/*
 * Action listener that calls removeCounterparties on the owning CounterpartiesPanel for each
 * action event it receives, without reading the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveCounterpartiesActionListener
    implements ActionListener
{
    final CounterpartiesPanel owner;

    RemoveCounterpartiesActionListener(CounterpartiesPanel _parent)
    {
        owner = _parent;
    }

    public void actionPerformed(ActionEvent ginfo)
    {
        owner.removeCounterparties();
    }
}
