/*
 * Panel that builds a keyed table inside a scroll pane, attaches a row listener and a colour
 * renderer, and later tears them down. setup creates the table and init then reads its model, so
 * setup must run first. destroy undoes what setup built and finally calls release.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.util.TableFactory;

public class TransactionTablePanel3
    extends
    AbstractTransactionPanel {
  private GTable gTable;
  private JScrollPane jScrollPane;
  private TableDataListener gTableListener;
  public TransactionTablePanel3(TableDescriptor[] tableColumnsConfig,
                               String stateProperty) {
    super(tableColumnsConfig,stateProperty); 
  }
  

  @Override
  protected void init() {
    // Relies on setup having already built gTable.
    this.model = (KeyedTableModel)gTable.getModel();
  }
  @Override
  protected void destroy() {
    // Each block is guarded and clears its field, so a second destroy skips the teardown and only
    // calls release again.
    if (this.jScrollPane != null) {
      this.jScrollPane.setViewportView(null);
      this.jScrollPane.removeAll();
      jScrollPane = null;
    }
    if (this.gTable != null) {
      // The listener is removed before the table is destroyed, so no row event reaches the panel
      // mid-teardown.
      gTable.removeGTableListener(this.gTableListener);
      this.gTableListener = null;
      gTable.destroy();
      gTable = null;
    }
    this.release();
  }
  @Override
  protected void setup(TableDescriptor[] tableColumnsConfig,
                                String stateProperty) {
    this.setLayout(new BorderLayout());
    // Only the first column descriptor is used, so the array needs at least one entry.
    gTable = TableFactory.createTable(KeyedTableModel.class,
                               GTable.class,
                               tableColumnsConfig[0],
                               TransactionsController3.COL_KEY, true, null, null,
                               true);
    gTable.setRowController(new ReversedTableModel(gTable));
    jScrollPane = new JScrollPane(gTable);
    jScrollPane.setPreferredSize(TransactionReportingConfig.defaultDialogSize);
    this.onDispose();
    gTableListener = new TransactionTableListener2(this);
    gTable.addGTableListener(gTableListener);
    // Cells are drawn with ColorMappedTableRenderer, not SelectionColorRenderer.
    gTable.setDefaultCellRenderer(new ColorMappedTableRenderer());
    gTable.setEnabledHeaderPopupMenu(false);
    // Saved settings under the given state property are applied once the renderer and listener are
    // in place.
    gTable.setGTableSettings(stateProperty);
    this.add(jScrollPane, BorderLayout.CENTER);
  }
}
