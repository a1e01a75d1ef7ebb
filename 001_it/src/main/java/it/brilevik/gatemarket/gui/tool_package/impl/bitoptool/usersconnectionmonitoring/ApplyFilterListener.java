/*
 * Action handler that first passes the time filter to the panel and then applies the filters, so
 * applyFilters works with the current time range.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterListener implements ActionListener {
   final UsersConnectionFilterPanel panel;

   ApplyFilterListener(UsersConnectionFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.notifyTimeFilter();
      this.panel.applyFilters();
   }
}
