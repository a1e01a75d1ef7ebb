/*
 * Opens the portfolio combo box's drop-down list, then calls setWaitStatus(true, null) on the
 * frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class ShowPortfolioPopupTask
  implements Runnable
{
  final EtfConfigurationServiceFrame frame;

  ShowPortfolioPopupTask(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public void run()
  {
    this.frame.cmbPortfolio.showPopup();
    this.frame.setWaitStatus(true, null);
  }
}
