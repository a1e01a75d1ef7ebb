/*
 * Icon-only label whose tooltip is built from the panel's current filters on each call, so no code
 * has to reset the tooltip when the filters change.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;

import javax.swing.Icon;
import javax.swing.JLabel;

class FiltersLabel extends JLabel {
   final UsersConnectionFilterPanel panel;

   FiltersLabel(UsersConnectionFilterPanel panel, Icon icon) {
      super(icon);
      this.panel = panel;
   }

   @Override
   public String getToolTipText() {
      return BitopToolConstants.describeFilters(this.panel.filters);
   }
}
