/*
 * Forwards a button press to the DetailPanel's listener as a reset, passing the panel itself; the
 * event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener
{
  final DetailPanel owner;
  
  ResetButtonListener(DetailPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.listener.onReset(owner);
  }
}
