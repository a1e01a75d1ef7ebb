/*
 * Forwards every item state change, both selection and deselection, to the panel's
 * notifyStatesChanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RefreshItemListener implements ItemListener {
   final UsersConnectionFilterPanel panel;

   RefreshItemListener(UsersConnectionFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      this.panel.notifyStatesChanged();
   }
}
