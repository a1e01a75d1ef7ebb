/*
 * Action with the given title that reports a confirm to the DetailPanel's listener, passing the
 * panel itself; the event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmAction extends AbstractAction
{
  final DetailPanel owner;
  
  ConfirmAction(DetailPanel owner, String title)
  {
    super(title);
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    owner.listener.onConfirm(owner);
  }
}
