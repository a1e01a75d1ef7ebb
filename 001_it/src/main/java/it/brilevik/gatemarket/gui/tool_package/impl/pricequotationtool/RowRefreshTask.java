/*
 * Runnable that redraws one table row in every panel of a group, then detaches and re-attaches a
 * column model listener on the same table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.event.TableColumnModelListener;

import unnamed.OrderBookPanel;
import unnamed.OrderBookPanelGroup;

final class RowRefreshTask
  implements Runnable
{
  final OrderBookPanel source;
  final GTable table;
  final OrderBookPanelGroup panelGroup;
  final TableColumnModelListener columnModelListener;

  RowRefreshTask(OrderBookPanel source, GTable table, OrderBookPanelGroup panelGroup, TableColumnModelListener columnModelListener)
  {
    this.source = source;
    this.table = table;
    this.panelGroup = panelGroup;
    this.columnModelListener = columnModelListener;
  }

  @Override
  public void run()
  {
    Object rowKey = this.source.getRowKey();
    // The view index is resolved once, from the source panel's row key, so every panel in the loop
    // refreshes that same view row, whatever columns each panel supplies.
    int row = this.table.getRowController().convertRowKeyToRowView(rowKey);
    for (OrderBookPanel orderBookPanel : this.panelGroup.getPanels())
    {
      QuotationHelper.refreshRow(this.table, orderBookPanel, row, orderBookPanel.getColumns());
    }
    // re-register the listener so it is notified after the refresh
    this.table.getColumnModel().removeColumnModelListener(this.columnModelListener);
    this.table.getColumnModel().addColumnModelListener(this.columnModelListener);
  }
}
