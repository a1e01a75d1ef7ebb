/*
 * Forwards a button press to the owner's listener as a cancel, passing the owner itself; the event
 * is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
  final ListenerOwner owner;
  
  CancelButtonListener(ListenerOwner owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.listener.onCancel(owner);
  }
}
