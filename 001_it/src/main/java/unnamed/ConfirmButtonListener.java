/*
 * Forwards a button press to the DetailPanel's listener as a confirm, passing the panel itself;
 * the event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonListener implements ActionListener
{
  final DetailPanel owner;
  
  ConfirmButtonListener(DetailPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.listener.onConfirm(owner);
  }
}
