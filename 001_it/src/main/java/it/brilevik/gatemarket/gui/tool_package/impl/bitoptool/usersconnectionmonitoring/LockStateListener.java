/*
 * Reacts to the lock toggle. It sets the lock control's text and tooltip to the translated LOCK or
 * UNLOCK string, and when the toggle is selected it disables the control and asks the panel's
 * listener to lock.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LockStateListener implements ItemListener {
   final ToolIdentifier toolIdentifier;
   final UsersConnectionFilterPanel panel;

   LockStateListener(UsersConnectionFilterPanel panel, ToolIdentifier toolIdentifier) {
      this.panel = panel;
      this.toolIdentifier = toolIdentifier;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      boolean selected = event.getStateChange() == ItemEvent.SELECTED;
      String text = null;
      if (selected) {
         text = ActionFactory.translate("LOCK", this.toolIdentifier);
      } else {
         text = ActionFactory.translate("UNLOCK", this.toolIdentifier);
      }
      this.panel.lock.setText(text);
      this.panel.lock.setToolTipText(text);
      // Only selection sends a lock request; deselection changes the text alone and leaves the
      // control's enabled state as it is.
      if (selected) {
         this.panel.lock.setEnabled(false);
         // The listener is cast to DataComponent and passed to its own lock method.
         this.panel.listener.lock((unnamed.DataComponent) this.panel.listener);
      }
   }
}
