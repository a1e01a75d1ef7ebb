/*
 * Sets the group's focusInside flag to whether the current focus owner sits inside orderPanel,
 * walking up the chain from the owner's parent, so the owner being orderPanel itself does not
 * count.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;

class FocusCheckAction extends AbstractAction {

   final FocusGroup focusGroup;

   FocusCheckAction(final FocusGroup focusGroup, String name) {
      super(name);
      this.focusGroup = focusGroup;
   }

   public void actionPerformed(ActionEvent e) {

      focusGroup.focusInside = false;
      Container c = FocusManager.getCurrentManager().getFocusOwner()
         .getParent();

      while (c != null) {
         if (c == focusGroup.orderPanel) {
            focusGroup.focusInside = true;
            break;
         }
         c = c.getParent();
      }
   }

}
