/*
 * Action with the given title that reports a confirm to the ListenerOwner's listener, passing the
 * owner itself; the event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmShortcutAction extends AbstractAction
{
  final ListenerOwner owner;
  
  ConfirmShortcutAction(ListenerOwner owner, String title)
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
