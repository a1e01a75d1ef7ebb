/*
 * Refreshes the frame's instance tabs on an action. Empty instance tabs are removed first, then
 * getDefaults(true) is called on each remaining tab, cast to ParamPanelHost.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTabsListener implements ActionListener {
  final StgyMonitorToolFrame frame;
  final OptionsDialog owner;

  RefreshTabsListener(OptionsDialog owner, StgyMonitorToolFrame frame) {
    this.owner = owner;
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent evt) {
    this.frame.removeEmptyInstanceTabs();
    ParamPanelHost ppw;
    // The tab count is reread on each pass, so the loop sees only the tabs left after the removal.
    for (int i = 0; i < this.frame.getInstancesPanel().getTabCount(); ++i) {
      (ppw = (ParamPanelHost)this.frame.getInstancesPanel().getTabAt(i)).getDefaults(true);
    }
  }
}
