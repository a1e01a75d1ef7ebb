/*
 * Adds a transaction table view on top of AbstractViewer. It builds a filter manager with one
 * filter panel per column, adds two popup menu actions (show one transaction's history, export
 * selected rows to CSV), and enables or disables those actions as the selection changes. preInit
 * creates the two action listeners and createPopupMenu attaches them to new menu items, so preInit
 * has to run first; both skip this work when the reporting controller is read-only, and
 * releaseComponents detaches the listeners again. resetTableModel does its setup only once,
 * registering a panel class and then a configuration array for each column before attaching a
 * filter listener. Several selection and lookup methods return null or do nothing here and are
 * protected, so subclasses can supply them; the data and filter callbacks hand each event to the
 * superclass first and then call refreshFilterView.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportFormat;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class TransactionReportingPanel extends AbstractViewer
{
   /**
    * Menu item for the history action. Only createPopupMenu creates it, and only when the
    * controller is not read-only, so it can stay null; setShowHistoryEnabled checks for that.
    */
   private JMenuItem             popuItem_ShowHistory;

   /**
    * Listener for the history item, built in preInit with this panel as its argument.
    * releaseComponents removes it from the item and resets it to null, so a second release skips
    * it.
    */
   private ActionListener        popupItem_ShowHistoryListener;

   /**
    * Menu item for the CSV export action. Like the history item it exists only after
    * createPopupMenu has run on a controller that is not read-only, so setExportEnabled checks it
    * for null.
    */
   private JMenuItem             popupItem_ExportCsv;

   /**
    * Listener for the export item, created in preInit and removed and nulled again in
    * releaseComponents.
    */
   private ActionListener        popupItem_ExportCsvListener;

   /**
    * Hands the controller, table model and flag straight to AbstractViewer. reportingController,
    * popup, filterController, filterListener, viewfilter and filterColor are used below but not
    * declared here, so they are inherited.
    */
   public TransactionReportingPanel(ReportController controller, KeyedTableModel model, boolean searchWithErrorMessage)
   {
      super(controller, model, searchWithErrorMessage);
   }

   /**
    * Left empty: this panel adds no components of its own when the view is built, whatever the
    * value of viewOnly.
    */
   @Override
   public void buildView(boolean viewOnly)
   {
   }

   /**
    * Each block runs only when its listener field is set. On a read-only controller preInit
    * created no listeners, so both blocks are skipped. Clearing the fields makes a repeated call a
    * no-op.
    */
   @Override
   protected void releaseComponents()
   {
      if (!(this.popupItem_ShowHistoryListener == null))
      {
         this.popuItem_ShowHistory.removeActionListener(this.popupItem_ShowHistoryListener);
         this.popupItem_ShowHistoryListener = null;
      }

      if (!(this.popupItem_ExportCsvListener == null))
      {
         this.popupItem_ExportCsv.removeActionListener(this.popupItem_ExportCsvListener);
         this.popupItem_ExportCsvListener = null;
      }
   }

   /**
    * Reports the fixed type code 1 to the superclass.
    */
   @Override
   public int getType()
   {
      return 1;
   }

   /**
    * The superclass setup runs first. The early return for read-only controllers matches
    * createPopupMenu, which also adds no items in that case.
    */
   @Override
   protected void preInit()
   {
      super.preInit();

      if (this.reportingController.isReadOnly())
         return;

      this.popupItem_ShowHistoryListener = new RemitActionListener(this);
      this.popupItem_ExportCsvListener = new PanelActionListener(this);
   }

   /**
    * Asks for a destination in a CSV export dialog, then writes the selected rows to that file,
    * using the column names of the first selected record as the header. While the write runs, the
    * tool frame's status line shows a wait message. The finally block clears it again, whether the
    * write succeeds, fails with IOException, or throws anything else inside the try.
    */
   final void exportTransactions()
   {
      // The ancestor window is cast to JFrame to own the dialog, so this panel must sit inside a
      // JFrame; any other window type throws ClassCastException here.
      Window parent = SwingUtilities.getWindowAncestor(this);
      ExportDialog2 dialog = new ExportDialog2((JFrame) parent, ReportFormat.CSV);
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);

      // A negative dialog result ends the export before the status line or any file is touched.
      // Zero or any positive result goes on to write.
      if (dialog.getResult() < 0)
         return;

      // The same ancestor is cast again, this time to AbstractReportingToolFrame, so the enclosing
      // window must be both a JFrame and a reporting tool frame.
      AbstractReportingToolFrame toolFrame = (AbstractReportingToolFrame) SwingUtilities.getWindowAncestor(this);
      toolFrame.setStatusMessage("Please wait, saving transaction ...", false);

      File file = dialog.getFile();
      // Only the first selected record supplies the header, so this step needs at least one
      // selected record. It runs before the try, so a failure here leaves the wait message in
      // place.
      TableDescriptor headers = this.getSelectedRecords()[0];

      // The exporter is built with the controller's channel, the same key createPopupMenu uses to
      // look up the menu labels.
      CsvExporter2 exporter = new CsvExporter2(this.reportingController.getContext().getChannel());

      try
      {
         // The column names are copied into a new ArrayList, so the exporter gets its own list and
         // not the descriptor's collection.
         exporter.writeCsv(new ArrayList<>(headers.getColumnNames()), this.getSelectedRows(), file);
         // The success report passes 1 where the IOException branch below passes 0; the title and
         // the remaining arguments are the same in both.
         this.showReport("Transaction Export", "Transactions have been saved", 1, -1, null);
      }
      catch (IOException e)
      {
         this.showReport("Transaction Export", "Error while saving transaction\nVerify the selected destination file", 0, -1,
               null);
      }
      finally
      {
         // The status line is cleared with true as the second argument, where the wait message was
         // set with false.
         toolFrame.setStatusMessage("", true);
      }
   }

   /**
    * Opens a history dialog for one transaction through a new TransactionHistoryController2 that
    * shares this panel's reporting controller and its context. The status line names the
    * transaction id while openDialog runs and is cleared once openDialog returns.
    */
   final void showTransactionHistory(String transactionId)
   {
      AbstractReportingToolFrame toolFrame = (AbstractReportingToolFrame) SwingUtilities.getWindowAncestor(this);
      toolFrame.setStatusMessage("Please wait, loading history for transaction <" + transactionId + ">", false);

      // A new controller is created on every call, so nothing is kept between two history
      // requests.
      TransactionHistoryController2 controller = new TransactionHistoryController2("TransactionHistoryController",
            this.reportingController, reportingController.getContext());

      // Besides the given id, openDialog also gets the current selected records and the id from
      // getSelectedTransactionId, so the caller's id and the selection-derived id are passed side
      // by side.
      controller.openDialog(transactionId, "", (JFrame) SwingUtilities.getWindowAncestor(this), this.getSelectedRecords(),
            this.getSelectedTransactionId());

      toolFrame.setStatusMessage("", true);
   }

   /**
    * Returns null in this class. exportTransactions and showTransactionHistory both read it, so a
    * subclass overrides it to supply the selection.
    */
   protected TableDescriptor[] getSelectedRecords()
   {
      return null;
   }

   /**
    * Returns null in this class; showTransactionHistory passes the result to openDialog unchanged.
    */
   protected String getSelectedTransactionId()
   {
      return null;
   }

   /**
    * Returns null in this class.
    */
   protected Map getFilterValues2()
   {
      return null;
   }

   /**
    * Returns null in this class. onCellChanged treats null the same as an empty selection and
    * disables both actions; exportTransactions passes the list to the exporter as the rows to
    * write.
    */
   protected List getSelectedRows()
   {
      return null;
   }

   /**
    * After the superclass builds the popup, this adds the history item, then a separator, then the
    * CSV export item. Both labels are looked up by key for the controller's channel. On a
    * read-only controller the popup keeps only the superclass entries and both item fields stay
    * null.
    */
   @Override
   protected void createPopupMenu()
   {
      super.createPopupMenu();

      if (this.reportingController.isReadOnly())
         return;

      final String channel = reportingController.getContext().getChannel();
      this.popuItem_ShowHistory = new JMenuItem(ResourceBundleRegistry.getString(channel, "TRANSACTION_HISTORY"));
      // The listener comes from preInit. If preInit has not run yet, this item is given a null
      // listener instead.
      this.popuItem_ShowHistory.addActionListener(this.popupItem_ShowHistoryListener);
      this.popup.add(this.popuItem_ShowHistory);

      this.popupItem_ExportCsv = new JMenuItem(ResourceBundleRegistry.getString(channel, "TRANSACTION_EXPORT_CSV"));
      this.popupItem_ExportCsv.addActionListener(this.popupItem_ExportCsvListener);
      this.popup.addSeparator();
      this.popup.add(this.popupItem_ExportCsv);
   }

   /**
    * Sets up the column filter manager only once: after the first call filterController is set, so
    * later calls return at the null check. It pairs each column name with a filter panel class,
    * configures every panel with an Object array whose shape depends on the column, and finally
    * registers a filter listener.
    */
   @Override
   protected void resetTableModel()
   {
      if (this.filterController != null)
         return;

      FontAndLocaleProvider tableHeader = new FontAndLocaleProvider();

      MessageBundleStrings guiMsgs = new MessageBundleStrings();

      // The filter manager is owned by the ancestor window cast to JFrame, and it receives the
      // font/locale provider and message strings created just above.
      this.filterController = new FilterManager((JFrame) SwingUtilities.getWindowAncestor(this), tableHeader,
            guiMsgs);

      // columnNamesV and panelNamesV are parallel lists: the class name at each index of
      // panelNamesV is the filter panel for the column at the same index of columnNamesV. Every
      // add to one list must be matched by an add to the other in the same order, or later columns
      // get the wrong panel.
      List<String> columnNamesV = new ArrayList<String>();
      List<String> panelNamesV = new ArrayList<String>();

      columnNamesV.add(RemitTransactionReportingTool.yh);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yi);
      // The AmountColumn columns are configured below with three entries: a new empty list and two
      // constants.
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yj);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yk);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yl);
      // The DateColumn columns are configured below with four entries: two new Date values, a
      // comparator, and the constant whose comparator was requested.
      panelNamesV.add(DateColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.ym);
      // ym and yo use AltListFilterPanel, yet their arrays below have the same four-entry date
      // shape as the DateColumn columns.
      panelNamesV.add(AltListFilterPanel.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yn);
      panelNamesV.add(DateColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yo);
      panelNamesV.add(AltListFilterPanel.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yp);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yq);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yr);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.ys);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yt);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.yu);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.ON);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OO);
      panelNamesV.add(DateColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OP);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OQ);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OR);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OS);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OT);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OU);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OV);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OW);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OX);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OY);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.OZ);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pa);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pb);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pc);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pd);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pf);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pg);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Ph);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pi);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pj);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pk);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pl);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pm);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pn);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Po);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pp);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pq);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pr);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Ps);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pt);
      // Pt and Pu use TextFilter; their arrays below also have the four-entry date shape.
      panelNamesV.add(TextFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pu);
      panelNamesV.add(TextFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pv);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pw);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Px);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Py);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.Pz);
      // The NumberFilter columns are configured below with three entries: two Double zeros
      // followed by one constant.
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PA);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PB);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PC);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PD);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.zA);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PE);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PF);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PG);
      panelNamesV.add(DateColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PH);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PI);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PJ);
      panelNamesV.add(DateColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PK);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PL);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PM);
      panelNamesV.add(DateColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PN);
      panelNamesV.add(DateColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.AA);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PO);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.zA);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PP);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PQ);
      panelNamesV.add(ListFilterPanel2.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PR);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PS);
      panelNamesV.add(AmountColumn.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PT);
      panelNamesV.add(NumberFilter.class.getName());

      columnNamesV.add(RemitTransactionReportingTool.PU);
      panelNamesV.add(AmountColumn.class.getName());

      // createPanels gets both finished lists before any setPanelObjects call for those columns is
      // made.
      this.filterController.createPanels(columnNamesV, panelNamesV);

      // The first list column gets a two-entry array: a new empty list and one constant.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yh, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.vk
      });

      // the same array is refilled for the next column and keeps its trailing entries
      Object[] panelObjects = new Object[]
      {
         new ArrayList<Object>(), RemitTransactionReportingTool.sW, RemitTransactionReportingTool.S
      };
      // Worked through: yi gets {new list, sW, S}. yj then gets the same array with slots 0 and 1
      // replaced, so it receives {new list, vl, S}, three entries, even though it is a list
      // column.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yi, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.vl;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yj, panelObjects);

      // yk gets a new array of its own, so the array shared by yi and yj is not touched again.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yk, new Object[]
      {
         new ArrayList<Object>(), RemitTransactionReportingTool.sV, RemitTransactionReportingTool.T
      });

      // getComparator returns null in this class, so the comparator slot here and in the other
      // date-shaped arrays is null unless a subclass overrides it.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yl, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.vm),
            RemitTransactionReportingTool.vm
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.ym, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.vn),
            RemitTransactionReportingTool.vn
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.yn, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.vo),
            RemitTransactionReportingTool.vo
      });

      // the same array is refilled for the following columns and keeps its trailing entries
      panelObjects = new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.vp),
            RemitTransactionReportingTool.vp
      };
      // The array built for yo is then reused for yp through ON.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yo, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.vq;
      // Worked through: yp receives {new list, vq, comparator for vp, vp}, four entries. Slots 2
      // and 3 still hold yo's values, and yq through ON follow the same pattern with their own
      // slot 1.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yp, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.vr;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yq, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.vs;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yr, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.vt;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.ys, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.vu;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yt, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.vv;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.yu, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.NF;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.ON, panelObjects);

      // the same array is refilled for the following columns and keeps its trailing entries
      panelObjects = new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.NG), RemitTransactionReportingTool.NG
      };
      // A new array is built for OO. OP, OQ and OR then keep OO's comparator for NG and NG itself
      // in slots 2 and 3, while slots 0 and 1 are replaced.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.OO, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.NH;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.OP, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.NI;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.OQ, panelObjects);

      panelObjects[0] = new ArrayList<String>();
      panelObjects[1] = RemitTransactionReportingTool.NJ;
      this.filterController.setPanelObjects(RemitTransactionReportingTool.OR, panelObjects);

      // From here to the end of the method every column gets its own new array, so no later call
      // shares one with another column.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.OS, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NK, RemitTransactionReportingTool.aS
      });

      // From this point list columns get the plain two-entry shape: a new empty list and one
      // constant.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.OT, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.NL
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.OU, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.NM
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.OV, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NN, RemitTransactionReportingTool.aS
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.OW, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.NO
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.OX, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NP, RemitTransactionReportingTool.aS
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.OY, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.NQ
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.OZ, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NR, RemitTransactionReportingTool.aS
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pa, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NS, RemitTransactionReportingTool.aT
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pb, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NT, RemitTransactionReportingTool.aU
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pc, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NU, RemitTransactionReportingTool.aV
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pd, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.NV
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pf, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NX, RemitTransactionReportingTool.aY
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pg, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.NY, RemitTransactionReportingTool.aX
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Ph, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.NZ
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pi, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oa
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pj, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Ob
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pk, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oc
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pl, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Od
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pm, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oe
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pn, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.Of, RemitTransactionReportingTool.ba
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Po, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.Og, RemitTransactionReportingTool.bb
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pp, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oh
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pq, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oi
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pr, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oj
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Ps, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Ok
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pt, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.Ol), RemitTransactionReportingTool.Ol
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pu, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.Om), RemitTransactionReportingTool.Om
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pv, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.On
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pw, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oo
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Px, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Op
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.Py, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.Oq
      });

      // Number-filter arrays put two boxed 0.0 values ahead of the column's constant.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.Pz, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.Or
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PA, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.Os
      });

      // For PB the third slot holds the List that Arrays.asList builds from q, not a single
      // constant; PD below does the same.
      this.filterController.setPanelObjects(RemitTransactionReportingTool.PB, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.Ot, Arrays.asList(RemitTransactionReportingTool.q)
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PC, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.Ou
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PD, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.Ov, Arrays.asList(RemitTransactionReportingTool.q)
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.zA, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.wB
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PE, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.Ow
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PF, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.Ox, RemitTransactionReportingTool.bj
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PG, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.Oy), RemitTransactionReportingTool.Oy
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PH, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.Oz, RemitTransactionReportingTool.bd
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PI, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.OA, RemitTransactionReportingTool.be
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PJ, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.OB), RemitTransactionReportingTool.OB
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PK, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.OC
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PL, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.OD
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PM, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.OE), RemitTransactionReportingTool.OE
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PN, new Object[]
      {
            new Date(), new Date(), this.getComparator(RemitTransactionReportingTool.OF), RemitTransactionReportingTool.OF
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.AA, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.xF
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PO, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.OG, RemitTransactionReportingTool.bg
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.zA, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.wB
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PP, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.OH, RemitTransactionReportingTool.bh
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PR, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.OJ
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PQ, new Object[]
      {
         new ArrayList<String>(), RemitTransactionReportingTool.OI
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PS, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.OK, RemitTransactionReportingTool.bj
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PT, new Object[]
      {
            Double.valueOf(0.0), Double.valueOf(0.0), RemitTransactionReportingTool.OL
      });

      this.filterController.setPanelObjects(RemitTransactionReportingTool.PU, new Object[]
      {
            new ArrayList<Object>(), RemitTransactionReportingTool.OM, RemitTransactionReportingTool.bi
      });

      // The listener is created and registered only after every panel is configured, so none of
      // the setPanelObjects calls above can reach a listener registered by this method.
      this.filterListener = new PanelTableListener(this);
      this.filterController.addListener(this.filterListener);
   }

   /**
    * Returns null in this class; resetTableModel calls it once per date-shaped column and stores
    * the result in slot 2 of that column's array.
    */
   protected Comparator getComparator(String columnName)
   {
      return null;
   }

   /**
    * Does nothing in this class.
    */
   protected void onFilterColumnsChanged(TableFilter[] columnFilters)
   {
   }

   /**
    * Does nothing in this class. applyFilter, onFilterValues, onDataReceived and onDataUpdate all
    * call it last, so an override runs after each of those events.
    */
   protected void refreshFilterView()
   {
   }

   /**
    * An absent or empty filter array marks the view filter inactive and black; any non-empty array
    * marks it active and red. For example, null gives VIEW_FILTER_INACTIVE with Color.BLACK, and
    * an array holding one filter gives VIEW_FILTER_ACTIVE with Color.RED. The view is refreshed in
    * both cases.
    */
   protected void applyFilter(TableFilter[] columnFilters)
   {
      if (columnFilters == null || columnFilters.length == 0)
      {
         this.viewfilter = RemitTransactionReportingTool.VIEW_FILTER_INACTIVE;
         this.filterColor = Color.BLACK;
      }
      else
      {
         this.viewfilter = RemitTransactionReportingTool.VIEW_FILTER_ACTIVE;
         this.filterColor = Color.RED;
      }

      this.refreshFilterView();
   }

   @Override
   public void onFilterValues(List filterValues)
   {
      // The superclass handles the new filter values before the filter view is refreshed.
      super.onFilterValues(filterValues);

      this.refreshFilterView();
   }

   @Override
   public void onDataReceived(String key, Map values)
   {
      // The superclass handles the received row first; only then is the filter view refreshed.
      super.onDataReceived(key, values);

      this.refreshFilterView();
   }

   @Override
   public void onDataUpdate(String key, Map values, Map filter)
   {
      // Same order as onDataReceived: the superclass applies the update and filter, then the
      // filter view is refreshed.
      super.onDataUpdate(key, values, filter);

      this.refreshFilterView();
   }

   /**
    * Left empty, so this panel adds nothing to the saved state map.
    */
   @Override
   public void writeState(Map map)
   {
   }

   /**
    * Left empty, so nothing is read back from the map.
    */
   @Override
   public void restoreViewState(Map map)
   {
   }

   /**
    * Converts the view row index to the model's row key, fetches that row's map and returns a new
    * HashMap copied from it. Changes to the returned map do not alter the model's map, but the
    * values are shared, not cloned. A null row would make the HashMap constructor throw
    * NullPointerException.
    */
   protected HashMap buildRowFilter(int tableIndex, RowController3 table, KeyedTableModel model)
   {
      Map map = model.getRow(table.convertRowViewToRowKey(tableIndex));
      return new HashMap(map);
   }

   /**
    * Returns the fixed key string the superclass uses for this panel's filter.
    */
   @Override
   protected String getFilterKey()
   {
      return "Transactions Filter";
   }

   /**
    * Sets the popup actions from the selection size before the superclass handles the change. No
    * rows disables both actions. Exactly one row enables both. More than one row disables history
    * but leaves export as it was, so after one row then two rows are selected, export stays
    * enabled.
    */
   @Override
   public void onCellChanged(GTable table, int row, int column)
   {
      List rowsV = this.getSelectedRows();

      if (rowsV == null || rowsV.size() == 0)
      {
         this.setShowHistoryEnabled(false);
         this.setExportEnabled(false);
      }
      else if (rowsV.size() > 1)
         this.setShowHistoryEnabled(false);
      else
      {
         this.setShowHistoryEnabled(true);
         this.setExportEnabled(true);
      }

      super.onCellChanged(table, row, column);
   }

   /**
    * Checks for null because the history item exists only once createPopupMenu has run on a
    * controller that is not read-only.
    */
   private void setShowHistoryEnabled(boolean value)
   {
      if (this.popuItem_ShowHistory != null)
         this.popuItem_ShowHistory.setEnabled(value);
   }

   /**
    * Checks for null for the same reason: the export item exists only on controllers that are not
    * read-only, and only once the popup has been built.
    */
   private void setExportEnabled(boolean value)
   {
      if (this.popupItem_ExportCsv != null)
         this.popupItem_ExportCsv.setEnabled(value);
   }
}
