/*
 * Relays a click on the position limit form's Add button to the onAdd method of the handler
 * reached through that form panel.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener
{
    final PositionLimitFormPanel owner;

    AddButtonListener(PositionLimitFormPanel positionlimitformpanel)
    {
        owner = positionlimitformpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
    	owner.handler.onAdd();
    }
}
