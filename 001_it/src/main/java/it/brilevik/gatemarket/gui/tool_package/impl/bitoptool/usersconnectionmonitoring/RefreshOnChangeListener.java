/*
 * Forwards every property change event, whatever the property, to the panel's notifyStatesChanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshOnChangeListener implements PropertyChangeListener {
   final UsersConnectionFilterPanel panel;

   RefreshOnChangeListener(UsersConnectionFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      this.panel.notifyStatesChanged();
   }
}
