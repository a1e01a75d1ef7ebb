/*
 * Forwards a button press to the DetailPanel's listener as an apply, passing the panel itself; the
 * event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailApplyListener implements ActionListener
{
  final DetailPanel owner;
  
  DetailApplyListener(DetailPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.listener.onApply(owner);
  }
}
