/*
 * When run, copies the restorer's allRowChartChecked flag onto its owner's chart graphics.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

class GraphicsRefreshRunnable
  implements Runnable
{
  final ChartSettingsRestorer task;
  
  GraphicsRefreshRunnable(ChartSettingsRestorer restorer)
  {
    this.task = restorer;
  }
  
  public void run() {
      this.task.owner.atcGraphics.setAllRowChartSettingsChecked(this.task.allRowChartChecked);
  }
}
