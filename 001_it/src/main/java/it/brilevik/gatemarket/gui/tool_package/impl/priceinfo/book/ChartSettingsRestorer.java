package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

/**
 * A chart window's all-row chart setting to restore on its graphics (GraphicsRefreshRunnable pushes it).
 */
class ChartSettingsRestorer
{
  final ChartViewerDialog owner;
  final boolean allRowChartChecked;

  ChartSettingsRestorer(ChartViewerDialog owner, boolean allRowChartChecked)
  {
    this.owner = owner;
    this.allRowChartChecked = allRowChartChecked;
  }
}
