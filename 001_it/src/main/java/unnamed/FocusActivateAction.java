/*
 * Acts only while the focus group records focus inside: it clears that flag and then tells the
 * order panel its side changed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FocusActivateAction extends AbstractAction {

   final FocusGroup focusGroup;

   FocusActivateAction(final FocusGroup focusGroup, String name) {
      super(name);
      this.focusGroup = focusGroup;
   }

   public void actionPerformed(ActionEvent e) {

      if (!focusGroup.focusInside) return;

      focusGroup.focusInside = false;

      focusGroup.orderPanel.notifySideChanged();
   }

}
