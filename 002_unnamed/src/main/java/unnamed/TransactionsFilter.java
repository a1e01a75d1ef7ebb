/*
 * Swing view that lists transactions, builds their filter panels and opens dialogs to enter,
 * template, export and trace transactions. Entry dialogs are kept in a map keyed by transaction
 * key, so a later showTransactionResult call can route a reply to the dialog that sent it.
 * setActive creates that map and onDestroy disposes its dialogs and clears it. Three popup items
 * (duplicate, history, CSV export) get their listeners in beforeLayout and are added in
 * createPopup, and neither step runs when the controller is read-only; onCellSelected then enables
 * the items by how many rows are selected. Several protected hooks return null or do nothing here,
 * so selection, initial values and comparators come from overrides.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ExportFormat;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe.AbstractReportingToolFrame;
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
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Raw maps and lists are used throughout, and values read back are cast to String, Map or
 * TransactionInputDialog, so whatever fills them must store those types. Several methods cast the
 * view's window ancestor to AbstractReportingToolFrame and to JFrame, so the view must sit inside
 * a window that allows both casts.
 */
public class TransactionsFilter extends ReportingView {
	// transaction input dialogs, indexed by key since there could more input dialogs opened
	Map inputTransactionDialogs;
	/**
	 * Each popup item is paired with the listener field below it. beforeLayout fills the
	 * listeners, createPopup creates the items and attaches them, and onDestroy detaches them
	 * again. In read-only mode both setup steps return early, so all six fields stay null.
	 */
	private JMenuItem popuItem_ShowHistory;
    private ActionListener popupItem_ShowHistoryListener;
    private JMenuItem popuItem_Duplicate;
    private ActionListener popupItem_DuplicateListener;
    private JMenuItem popupItem_ExportCsv;
    private ActionListener popupItem_ExportCsvListener;
    /**
     * Single template dialog, built on the first openTemplateDialog call and then reused by
     * showing it again. setInteractive hides and shows it along with the view, and onDestroy
     * disposes it and resets the field to null, so a later openTemplateDialog builds a fresh one.
     */
    TransactionInputDialog templateDlg;

	/**
	 * Passes all arguments to ReportingView unchanged; the dialog map, listeners and popup items
	 * are created later in setActive, beforeLayout and createPopup.
	 */
	public TransactionsFilter(ReportingListener audit, KeyedTableModel filterModel, boolean initialTabVisibility) {
		super(audit, filterModel, initialTabVisibility);
	}
	
	/**
	 * Keeps the open dialogs in step with the view: setVisible is applied with the same flag to
	 * the template dialog and to every entry dialog in the map, whatever their visibility was
	 * before, so turning the view interactive again makes all of them visible.
	 */
	@Override
	public void setInteractive(boolean isInteractive) {
		super.setInteractive(isInteractive);
		if (templateDlg!=null)
			templateDlg.setVisible(isInteractive);
		if (inputTransactionDialogs!=null) {
			// The map values are the TransactionInputDialog instances put there by
			// openTransactionEntry, hence the cast.
			for (Iterator i = (inputTransactionDialogs==null)?null:inputTransactionDialogs.values().iterator(); (i!=null) && i.hasNext();) {
				TransactionInputDialog inputDlg = (TransactionInputDialog)i.next();
				inputDlg.setVisible(isInteractive);
			}
		}
	}
		
	/**
	 * Releases what this view opened or attached: the template dialog, the three popup listeners
	 * and all entry dialogs. Each step is guarded by a null check, which covers read-only mode,
	 * where no listener or item was ever created.
	 */
	@Override
	protected void onDestroy() {
		if (templateDlg!=null) {
			templateDlg.dispose();
			templateDlg = null;
		}
		if (popupItem_DuplicateListener!=null) {
			popuItem_Duplicate.removeActionListener(popupItem_DuplicateListener);
			popupItem_DuplicateListener = null;
		}
		if (popupItem_ShowHistoryListener!=null) {
			popuItem_ShowHistory.removeActionListener(popupItem_ShowHistoryListener);
			popupItem_ShowHistoryListener = null;
		}
		if (popupItem_ExportCsv!=null) {
			popupItem_ExportCsv.removeActionListener(popupItem_ExportCsvListener);
			popupItem_ExportCsvListener = null;
		}
		// The map object itself survives the clear, so a view used again after onDestroy can still
		// register new entry dialogs without setActive rebuilding it.
		if (inputTransactionDialogs!=null) {
			for (Iterator i = inputTransactionDialogs.entrySet().iterator(); i.hasNext();) {
				Map.Entry inputDlg = (Map.Entry)i.next();
				((TransactionInputDialog)inputDlg.getValue()).dispose();
				// Setting the value through the entry is allowed while iterating because it does
				// not change the HashMap's structure; a put or remove on the map inside this loop
				// would make the iterator fail.
				inputDlg.setValue(null);
			}
			inputTransactionDialogs.clear();
		}
	}

	/**
	 * Fixed type code 1 reported for this view to callers of getType.
	 */
	@Override
	public int getType() {
		return 1;
	}

	/**
	 * Ignores the isActive flag and does not call the base implementation. Its only effect is to
	 * create the dialog map, which openTransactionEntry and the keyed branch of
	 * showTransactionResult read without a null check, so setActive has to run before either of
	 * them.
	 */
	@Override
	public void setActive(boolean isActive) {
		// The map is created on the first call only. Dialogs registered before a later call are
		// still reached by setInteractive, onDestroy and showTransactionResult.
		if (inputTransactionDialogs==null)
			inputTransactionDialogs = new HashMap();
	}
	
	/**
	 * Shows a wait status, then builds the template dialog on the first call or simply shows the
	 * existing one. The template values come from the member service's dictionary data, each value
	 * turned back from its forward form with FieldNameMapper.getOriginalValue. Because the dialog
	 * is reused, later changes to the dictionary data are not picked up until onDestroy has
	 * disposed it.
	 */
	public void openTemplateDialog() {
		// disable the view and display an informative message
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)SwingUtilities.getWindowAncestor(this);
		// The false flag is used while loading and the same status is reset with an empty text and
		// true at the end of the method.
		frame.showStatus("Please wait, loading transaction template", false);
		if (templateDlg==null) {
			// The service is looked up by the controller's current member code, and its string
			// form goes into the title; a service printing as ABC gives the title Transaction
			// Template <ABC>.
			Service service = reportingController.findMember(reportingController.getMemberCode());
			
			String title = "Transaction Template <"+service+">";
			Map fieldValues;
			Map template = service.getDictionaryData();
			fieldValues = new HashMap();
			// Every dictionary entry is copied with its key unchanged; keys and values are cast to
			// String, so the dictionary must hold only strings.
			for (Iterator i = template.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry)i.next();
				String key = (String)entry.getKey();
				String forwardValue = (String)entry.getValue();
				String originalValue = FieldNameMapper.getOriginalValue(key, forwardValue);
				fieldValues.put(key, originalValue);
			}
			// This branch only constructs the dialog and does not call setVisible itself, unlike
			// the else branch; the view, controller, parent frame, converted values, title and two
			// flags are passed as given.
			templateDlg = new TemplateDialog(this, reportingController, (JFrame)SwingUtilities.getWindowAncestor(this), 
					fieldValues, title, true, false);
		}
		else
			templateDlg.setVisible(true);
		// Reached on both branches, so the wait status is cleared whether the dialog was built or
		// only shown again.
		frame.showStatus("", true);
		
	}

	/**
	 * Opens one new entry dialog per call and registers it under the transaction key the dialog
	 * reports, so several entry dialogs can be open at once. Fields missing from the given map are
	 * filled from the member's template first; isEditable is passed through to the dialog
	 * unchanged.
	 */
	public void openTransactionEntry(Map values, boolean isEditable) {
		// disable the view and display an informative message
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)SwingUtilities.getWindowAncestor(this);
		// The title is built as Transaction Entry <service> and used both in the wait status and
		// as the dialog title.
		StringBuffer title = new StringBuffer();
		title.append("Transaction Entry <");
		Service service = reportingController.findMember(reportingController.getMemberCode());
		title.append(service).append(">");
		// The false flag marks the loading state; the status is reset with an empty text and true
		// once the dialog is registered.
		frame.showStatus("Please wait, loading "+title.toString(), false);
		
		// fill in the template values of the fields that are missing
		Map template = service.getDictionaryData();
		// A null map, which getInitialValues returns in this class, becomes an empty map, so every
		// field then comes from the template.
		if (values==null)
			values = new HashMap();
		// Only absent keys are filled: with values {A=x} and a template {A=p, B=q}, A stays x and
		// B becomes getOriginalValue(B, q). A key that is present with a null value counts as
		// present and keeps its null. The caller's map is changed in place and then handed to the
		// dialog.
		for (Iterator i = template.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry)i.next();
			String key = (String)entry.getKey();
			if (!values.containsKey(key)) {
				String forwardValue = (String)entry.getValue();
				String originalValue = FieldNameMapper.getOriginalValue(key, forwardValue);
				values.put(key, originalValue);
			}
		}
		
		// The transaction key is read from the dialog after construction; if two dialogs report
		// the same key, the later put replaces the earlier one, and only the later one then
		// receives results and is hidden, shown and disposed by this view.
		TransactionInputDialog inputDialog = new InputTransactionDialog(this, reportingController, (JFrame)SwingUtilities.getWindowAncestor(this), values, title.toString(), false, isEditable);
		// Needs setActive to have created the map first.
		inputTransactionDialogs.put(inputDialog.getTransactionKey(), inputDialog);
		frame.showStatus("", true);
	}

	/**
	 * Creates the three popup listeners after the base layout step, each given this view: the
	 * duplicate item gets a ReloadActionListener, the history item an EditActionListener and the
	 * export item a SecondaryActionListener. createPopup attaches these fields, so it relies on
	 * this method having run earlier. In read-only mode no listener is created.
	 */
	@Override
	protected void beforeLayout() {
		super.beforeLayout();
		if (reportingController.isReadOnly())
			return;
		popupItem_DuplicateListener = new ReloadActionListener(this);
        popupItem_ShowHistoryListener = new EditActionListener(this);
        popupItem_ExportCsvListener = new SecondaryActionListener(this);
	}

	/**
	 * Opens an editable entry dialog seeded with getInitialValues, which is null here and so
	 * yields a dialog filled from the template alone.
	 */
	final void openNewTransactionEntry() {
		openTransactionEntry(getInitialValues(), true);		
	}
	
	/**
	 * Asks for a CSV destination, then writes the selected rows with the first selected
	 * descriptor's column names as the header row. A negative dialog result returns before any
	 * status is shown. Success and IOException each end with a message box, and the finally block
	 * clears the wait status in both cases and also when any other exception escapes.
	 */
	final void exportTransactions() {
		Window parent = SwingUtilities.getWindowAncestor(this);
		ExportDialog exportDialog = new ExportDialog((JFrame)parent, ExportFormat.CSV);
		exportDialog.pack();
		exportDialog.setLocationRelativeTo(parent);
		// The result is read as soon as setVisible returns, so the chosen file and result must be
		// set by the time the dialog closes.
		exportDialog.setVisible(true);
		if (exportDialog.getResult()<0)
			return;
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)SwingUtilities.getWindowAncestor(this);
		frame.showStatus("Please wait, saving transaction ...", false);
		// The file chosen in the export dialog is the only destination; nothing here checks
		// whether it already exists.
		File file = exportDialog.getFile();
		// Only element 0 of getSelectedTransactions is used, so an override must return a
		// non-empty array whenever export can run.
		TableDescriptor columns = getSelectedTransactions()[0];
		// The exporter gets the same session language that createPopup uses for the menu labels.
		CsvExporter exporter = new CsvExporter(reportingController.getMarketSession().getLanguage());
		try {
			// The column names are copied into a new list, so the descriptor's own collection is
			// not handed to the exporter.
			List headers = new ArrayList(columns.getColumnNames());
			// Rows come from getSelectedRowsValues, the same list onCellSelected counts to decide
			// whether export is enabled.
			exporter.writeReport(headers, getSelectedRowsValues(), file);
			showReport("Transaction Export", "Transactions have been saved", 
					JOptionPane.INFORMATION_MESSAGE, -1, null);
		} catch (IOException ie1) {
			// The message asks the user to check the destination, the usual cause of an
			// IOException when writing the file.
			showReport("Transaction Export", "Error while saving transaction\n"+
									"Verify the selected destination file", 
					JOptionPane.ERROR_MESSAGE, -1, null);
			return;
		} finally {
			frame.showStatus("", true);
		}
		
	}
	
	/**
	 * Opens the history of one transaction through a TransactionHistoryController built anew on
	 * each call, so no controller state is kept between calls.
	 */
	final void showTransactionHistory(String transactionKey) {
		// disable the view and display an informative message
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)SwingUtilities.getWindowAncestor(this);
		frame.showStatus("Please wait, loading history for transaction <"+transactionKey+">", false);
		TransactionHistoryController historyController = new TransactionHistoryController("TransactionHistoryController", 
				reportingController, reportingController.getMarketSession());
		// Passes the key, an empty string, the parent frame, the selected descriptors and the
		// selection key; the last two are null unless a subclass overrides their hooks.
		historyController.openDialog(transactionKey, "", (JFrame)SwingUtilities.getWindowAncestor(this), getSelectedTransactions(), getSelectionKey());
		frame.showStatus("", true);
	}

	/**
	 * Hook for the table descriptors of the selected rows; null here. exportTransactions reads
	 * element 0 and showTransactionHistory passes the array on.
	 */
	protected TableDescriptor[] getSelectedTransactions() {
		return null;
	}

	/**
	 * Hook for the key of the current selection; null here and only forwarded to the history
	 * dialog.
	 */
	protected String getSelectionKey() {
		return null;
	}

	/**
	 * Hook for the starting values of a new entry; null here, which openTransactionEntry treats as
	 * an empty map.
	 */
	protected Map getInitialValues() {
		return null;
	}

	/**
	 * Hook for the selected rows, each a Map of field key to value, since onCellSelected casts
	 * element 0 to Map. It returns null here, which onCellSelected treats like an empty selection;
	 * exportTransactions hands the list to the CSV exporter as it is.
	 */
	protected List/*Map*/ getSelectedRowsValues() {
		return null;
	}

	/**
	 * Routes a transaction reply. With a key, the matching entry dialog receives it through
	 * onResult, which takes the error message before the response argument, unlike this method.
	 * That key must be one registered by openTransactionEntry and not yet cleared by onDestroy,
	 * since the looked-up dialog is used directly.
	 */
	public void showTransactionResult(String transactionKey, boolean success, String responseArgument, 
			String errorMessage, Boolean isDuplicate, String transactionTimePrinted) {
		// without a key there is no input dialog, failures are shown in a message dialog
		if (transactionKey!=null) {
			((TransactionInputDialog)inputTransactionDialogs.get(transactionKey)).onResult(success, errorMessage, 
					responseArgument, isDuplicate, transactionTimePrinted);
		}
		else {
			// The frame is only the parent of the message dialog; a success without a key shows
			// nothing at all.
			JFrame parent = (JFrame)SwingUtilities.getWindowAncestor(this);
			if (!success) {
				Map messageMap = new HashMap();
				// The response argument is added under the forward name of the wr field only when
				// a duplicate flag was given at all, true or false, and the argument itself is not
				// null.
				if (isDuplicate!=null && responseArgument!=null)
					messageMap.put(FieldNameMapper.toForwardName(ReportingConstants.wr), responseArgument);
				// The time entry is added to every failure message, even when
				// transactionTimePrinted is null.
				messageMap.put("Time", transactionTimePrinted);
				// The title is fixed; the error message and the collected map go to
				// ReportingConstants.showMessage together with the error message type.
				ReportingConstants.showMessage(parent, "Transaction Reporting", messageMap, 
						errorMessage, JOptionPane.ERROR_MESSAGE, -1);
			}
		}
	}
	
	/**
	 * After the base items, adds Duplicate, a separator, History, another separator and Export
	 * CSV, with labels looked up by key in the session language. Read-only mode adds nothing,
	 * which leaves the three item fields null and keeps the enable setters and onDestroy from
	 * touching them.
	 */
	@Override
	protected void createPopup() {
		super.createPopup();
		if (reportingController.isReadOnly())
			return;
		// The session language selects the label strings for all three items.
		String language = reportingController.getMarketSession().getLanguage();
        popuItem_Duplicate = new JMenuItem(ResourceBundleRegistry.getString(language, "TRANSACTION_DUPLICATE"));
        // Attaches the listener beforeLayout created; that field is only set if beforeLayout has
        // already run.
        popuItem_Duplicate.addActionListener(popupItem_DuplicateListener);
        popup.add(popuItem_Duplicate);
        popup.addSeparator();
        popuItem_ShowHistory = new JMenuItem(ResourceBundleRegistry.getString(language, "TRANSACTION_HISTORY"));
        popuItem_ShowHistory.addActionListener(popupItem_ShowHistoryListener);
        popup.add(popuItem_ShowHistory);
        popupItem_ExportCsv = new JMenuItem(ResourceBundleRegistry.getString(language, "TRANSACTION_EXPORT_CSV"));
        // The export item is created and wired before the second separator is added, so it still
        // appears below that separator.
        popupItem_ExportCsv.addActionListener(popupItem_ExportCsvListener);
        popup.addSeparator();
        popup.add(popupItem_ExportCsv);
	}

    /**
     * Builds the filter controller and its panels on the first call only; once filterController is
     * set, later calls return at once and leave the existing panels and their values as they are.
     */
    @Override
    protected void clearFilters() {
        if(filterController != null)
            return;
        // Settings and message strings are fresh instances, handed with the parent frame to the
        // new FilterManager.
        FontAndLocaleProvider settings = new FontAndLocaleProvider();
        MessageBundleStrings messages = new MessageBundleStrings();
        filterController = new FilterManager(
            (JFrame)SwingUtilities.getWindowAncestor(this), settings, messages);
        // The two lists grow together, one key and one panel class name per step, so they hold the
        // same count in the same order when passed to createPanels; any field added or removed
        // needs both lines changed together.
        List fieldKeys = new ArrayList();
        List fieldClasses = new ArrayList();
        fieldKeys.add(ReportingConstants.yh);
        // Panel types are passed as class name strings taken from Class.getName, so they follow
        // the class if it is renamed.
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yi);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yj);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yk);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yl);
        fieldClasses.add(DateColumn.class.getName());
        fieldKeys.add(ReportingConstants.ym);
        fieldClasses.add(AltListFilterPanel.class.getName());
        fieldKeys.add(ReportingConstants.yn);
        fieldClasses.add(DateColumn.class.getName());
        fieldKeys.add(ReportingConstants.yo);
        fieldClasses.add(AltListFilterPanel.class.getName());
        fieldKeys.add(ReportingConstants.yp);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yq);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yr);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.ys);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yt);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yu);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yw);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yx);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yy);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yz);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yA);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yB);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yC);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yD);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yE);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yF);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yG);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yH);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yI);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yJ);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yK);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yL);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.yM);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yN);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.yO);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yP);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yQ);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.yR);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yS);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.yT);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yU);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.yV);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yW);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.yX);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.yY);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.yZ);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.za);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zb);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zc);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zd);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.ze);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zf);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zg);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zh);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zi);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zk);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zj);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zl);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zm);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zn);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zo);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zp);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zq);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zr);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zs);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zt);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zu);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zv);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zw);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zx);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zy);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zz);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zA);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zB);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zC);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zD);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zE);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.zF);
        fieldClasses.add(DateColumn.class.getName());
        fieldKeys.add(ReportingConstants.zG);
        fieldClasses.add(DateColumn.class.getName());
        fieldKeys.add(ReportingConstants.zH);
        fieldClasses.add(DateColumn.class.getName());
        fieldKeys.add(ReportingConstants.zI);
        fieldClasses.add(DateColumn.class.getName());
        fieldKeys.add(ReportingConstants.zJ);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zK);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zL);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.zM);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zN);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zO);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zP);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.zQ);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zR);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.zS);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zT);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.zU);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zV);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zW);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zX);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zY);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.zZ);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Aa);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ab);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ac);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ad);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ae);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Af);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ag);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ah);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ai);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Aj);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.Ak);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Al);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Am);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.An);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ao);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Ap);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.Aq);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.Ar);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.As);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.At);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.Au);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Av);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Aw);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.Ax);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.Ay);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.Az);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.AA);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AB);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AC);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.AD);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AE);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.AF);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AG);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AH);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.AI);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AJ);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.AK);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AL);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AM);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AN);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AO);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AP);
        fieldClasses.add(RangeFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AQ);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.AR);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AS);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.AT);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.AU);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AV);
        fieldClasses.add(AmountColumn.class.getName());
        fieldKeys.add(ReportingConstants.AW);
        fieldClasses.add(NumberFilter.class.getName());
        fieldKeys.add(ReportingConstants.AX);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AY);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.AZ);
        fieldClasses.add(DateFilter.class.getName());
        fieldKeys.add(ReportingConstants.Ba);
        fieldClasses.add(ListFilterPanel2.class.getName());
        fieldKeys.add(ReportingConstants.Bb);
        fieldClasses.add(AmountColumn.class.getName());
        // All panels are created before the setPanelObjects calls below, so every key those calls
        // name has already been passed to createPanels.
        filterController.createPanels(fieldKeys, fieldClasses);
        // Keys with a ListFilterPanel2 mostly receive a fresh empty list and one constant; several
        // further down carry a third or fourth entry as well.
        filterController.setPanelObjects(ReportingConstants.yh, new Object[]  {
            new ArrayList(), ReportingConstants.vk
        });
        // AmountColumn keys receive a fresh list, a constant and a third value; this array serves
        // yi first.
        Object[] amountPanelObjects = new Object[] {
            new ArrayList(), ReportingConstants.sW, ReportingConstants.S
        };
        filterController.setPanelObjects(ReportingConstants.yi, amountPanelObjects);
        // the same array is passed again, only its first two entries are replaced
        amountPanelObjects[0] = new ArrayList();
        amountPanelObjects[1] = ReportingConstants.vl;
        // yj therefore receives a new list, vl and S, the third entry left over from yi.
        filterController.setPanelObjects(ReportingConstants.yj, amountPanelObjects);
        filterController.setPanelObjects(ReportingConstants.yk, new Object[] {
            new ArrayList(), ReportingConstants.sV, ReportingConstants.T
        });
        // Keys with DateColumn or DateFilter panels, and the two with AltListFilterPanel, receive
        // two new Date objects, the comparator from getComparator for the field and the field
        // constant. getComparator returns null in this class, so that slot holds null unless a
        // subclass overrides it.
        filterController.setPanelObjects(ReportingConstants.yl, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.vm), ReportingConstants.vm
        });
        filterController.setPanelObjects(ReportingConstants.ym, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.vn), ReportingConstants.vn
        });
        filterController.setPanelObjects(ReportingConstants.yn, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.vo), ReportingConstants.vo
        });
        // This array serves yo and is then reused for the six keys yp to yu.
        Object[] datePanelObjects = new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.vp), ReportingConstants.vp
        };
        filterController.setPanelObjects(ReportingConstants.yo, datePanelObjects);
        // the same array is passed again, only its first two entries are replaced
        datePanelObjects[0] = new ArrayList();
        datePanelObjects[1] = ReportingConstants.vq;
        // Each of these keys gets a new list and its own constant in slots 0 and 1, while slots 2
        // and 3 still hold the comparator and vp set up for yo; for example yq receives a new
        // list, vr, the vp comparator and vp.
        filterController.setPanelObjects(ReportingConstants.yp, datePanelObjects);
        datePanelObjects[0] = new ArrayList();
        datePanelObjects[1] = ReportingConstants.vr;
        filterController.setPanelObjects(ReportingConstants.yq, datePanelObjects);
        datePanelObjects[0] = new ArrayList();
        datePanelObjects[1] = ReportingConstants.vs;
        filterController.setPanelObjects(ReportingConstants.yr, datePanelObjects);
        datePanelObjects[0] = new ArrayList();
        datePanelObjects[1] = ReportingConstants.vt;
        filterController.setPanelObjects(ReportingConstants.ys, datePanelObjects);
        datePanelObjects[0] = new ArrayList();
        datePanelObjects[1] = ReportingConstants.vu;
        filterController.setPanelObjects(ReportingConstants.yt, datePanelObjects);
        datePanelObjects[0] = new ArrayList();
        datePanelObjects[1] = ReportingConstants.vv;
        filterController.setPanelObjects(ReportingConstants.yu, datePanelObjects);
        // From here on every key is given its own freshly built array, so no array is shared
        // between keys.
        filterController.setPanelObjects(ReportingConstants.yw, new Object[]  {
            new ArrayList(), ReportingConstants.vx
        });
        filterController.setPanelObjects(ReportingConstants.yx, new Object[]  {
            new ArrayList(), ReportingConstants.vy
        });
        filterController.setPanelObjects(ReportingConstants.yy, new Object[]  {
            new ArrayList(), ReportingConstants.vz, ReportingConstants.W
        });
        filterController.setPanelObjects(ReportingConstants.yz, new Object[]  {
            new ArrayList(), ReportingConstants.vA
        });
        filterController.setPanelObjects(ReportingConstants.yA, new Object[]  {
            new ArrayList(), ReportingConstants.vB
        });
        filterController.setPanelObjects(ReportingConstants.yB, new Object[]  {
            new ArrayList(), ReportingConstants.vC, ReportingConstants.Y
        });
        filterController.setPanelObjects(ReportingConstants.yC, new Object[]  {
            new ArrayList(), ReportingConstants.vD
        });
        filterController.setPanelObjects(ReportingConstants.yD, new Object[]  {
            new ArrayList(), ReportingConstants.vE
        });
        filterController.setPanelObjects(ReportingConstants.yE, new Object[]  {
            new ArrayList(), ReportingConstants.vF
        });
        filterController.setPanelObjects(ReportingConstants.yF, new Object[]  {
            new ArrayList(), ReportingConstants.vG
        });
        filterController.setPanelObjects(ReportingConstants.yG, new Object[]  {
            new ArrayList(), ReportingConstants.vH, ReportingConstants.W
        });
        filterController.setPanelObjects(ReportingConstants.yH, new Object[]  {
            new ArrayList(), ReportingConstants.vI
        });
        filterController.setPanelObjects(ReportingConstants.yI, new Object[]  {
            new ArrayList(), ReportingConstants.vJ, ReportingConstants.Z
        });
        filterController.setPanelObjects(ReportingConstants.yJ, new Object[]  {
            new ArrayList(), ReportingConstants.vK, ReportingConstants.V
        });
        filterController.setPanelObjects(ReportingConstants.yK, new Object[]  {
            new ArrayList(), ReportingConstants.vL, ReportingConstants.aa
        });
        // NumberFilter keys receive two Double zeros and the field constant.
        filterController.setPanelObjects(ReportingConstants.yL, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.vM
        });
        filterController.setPanelObjects(ReportingConstants.yM, new Object[]  {
            new ArrayList(), ReportingConstants.vN
        });
        filterController.setPanelObjects(ReportingConstants.yN, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.vO), ReportingConstants.vO
        });
        filterController.setPanelObjects(ReportingConstants.yO, new Object[]  {
            new ArrayList(), ReportingConstants.vP, ReportingConstants.ab
        });
        filterController.setPanelObjects(ReportingConstants.yP, new Object[]  {
            new ArrayList(), ReportingConstants.vQ, ReportingConstants.ac
        });
        filterController.setPanelObjects(ReportingConstants.yQ, new Object[]  {
            new ArrayList(), ReportingConstants.vR, ReportingConstants.V
        });
        filterController.setPanelObjects(ReportingConstants.yR, new Object[]  {
            new ArrayList(), ReportingConstants.vS
        });
        filterController.setPanelObjects(ReportingConstants.yS, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.vT
        });
        filterController.setPanelObjects(ReportingConstants.yT, new Object[]  {
            new ArrayList(), ReportingConstants.vU
        });
        filterController.setPanelObjects(ReportingConstants.yU, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.vX
        });
        filterController.setPanelObjects(ReportingConstants.yV, new Object[]  {
            new ArrayList(), ReportingConstants.vY
        });
        filterController.setPanelObjects(ReportingConstants.yW, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.vV
        });
        filterController.setPanelObjects(ReportingConstants.yX, new Object[]  {
            new ArrayList(), ReportingConstants.vW
        });
        filterController.setPanelObjects(ReportingConstants.yY, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.vZ
        });
        filterController.setPanelObjects(ReportingConstants.yZ, new Object[]  {
            new ArrayList(), ReportingConstants.wa
        });
        filterController.setPanelObjects(ReportingConstants.za, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wb
        });
        filterController.setPanelObjects(ReportingConstants.zb, new Object[]  {
            new ArrayList(), ReportingConstants.wc
        });
        filterController.setPanelObjects(ReportingConstants.zc, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wd
        });
        filterController.setPanelObjects(ReportingConstants.zd, new Object[]  {
            new ArrayList(), ReportingConstants.we
        });
        filterController.setPanelObjects(ReportingConstants.ze, new Object[]  {
            new ArrayList(), ReportingConstants.wf
        });
        filterController.setPanelObjects(ReportingConstants.zf, new Object[]  {
            new ArrayList(), ReportingConstants.wg, ReportingConstants.ad
        });
        filterController.setPanelObjects(ReportingConstants.zg, new Object[]  {
            new ArrayList(), ReportingConstants.wh, ReportingConstants.ae
        });
        filterController.setPanelObjects(ReportingConstants.zh, new Object[]  {
            new ArrayList(), ReportingConstants.wi
        });
        filterController.setPanelObjects(ReportingConstants.zi, new Object[]  {
            new ArrayList(), ReportingConstants.wj
        });
        filterController.setPanelObjects(ReportingConstants.zk, new Object[]  {
            new ArrayList(), ReportingConstants.wk
        });
        filterController.setPanelObjects(ReportingConstants.zj, new Object[]  {
            new ArrayList(), ReportingConstants.wl
        });
        filterController.setPanelObjects(ReportingConstants.zl, new Object[]  {
            new ArrayList(), ReportingConstants.wm
        });
        filterController.setPanelObjects(ReportingConstants.zm, new Object[]  {
            new ArrayList(), ReportingConstants.wn, ReportingConstants.ai
        });
        filterController.setPanelObjects(ReportingConstants.zn, new Object[]  {
            new ArrayList(), ReportingConstants.wo
        });
        filterController.setPanelObjects(ReportingConstants.zo, new Object[]  {
            new ArrayList(), ReportingConstants.wp
        });
        filterController.setPanelObjects(ReportingConstants.zp, new Object[]  {
            new ArrayList(), ReportingConstants.wq
        });
        filterController.setPanelObjects(ReportingConstants.zq, new Object[]  {
            new ArrayList(), ReportingConstants.wr
        });
        filterController.setPanelObjects(ReportingConstants.zr, new Object[]  {
            new ArrayList(), ReportingConstants.ws
        });
        filterController.setPanelObjects(ReportingConstants.zs, new Object[]  {
            new ArrayList(), ReportingConstants.wt
        });
        filterController.setPanelObjects(ReportingConstants.zt, new Object[]  {
            new ArrayList(), ReportingConstants.wu
        });
        filterController.setPanelObjects(ReportingConstants.zu, new Object[]  {
            new ArrayList(), ReportingConstants.wv, ReportingConstants.V
        });
        filterController.setPanelObjects(ReportingConstants.zv, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.ww
        });
        filterController.setPanelObjects(ReportingConstants.zw, new Object[]  {
            new ArrayList(), ReportingConstants.wx
        });
        filterController.setPanelObjects(ReportingConstants.zx, new Object[]  {
            new ArrayList(), ReportingConstants.wy
        });
        filterController.setPanelObjects(ReportingConstants.zy, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wz
        });
        filterController.setPanelObjects(ReportingConstants.zz, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wA
        });
        filterController.setPanelObjects(ReportingConstants.zA, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wB
        });
        filterController.setPanelObjects(ReportingConstants.zv, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.ww
        });
        filterController.setPanelObjects(ReportingConstants.zB, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wC
        });
        filterController.setPanelObjects(ReportingConstants.zC, new Object[]  {
            new ArrayList(), ReportingConstants.wD
        });
        filterController.setPanelObjects(ReportingConstants.zD, new Object[]  {
            new ArrayList(), ReportingConstants.wE, ReportingConstants.am_2
        });
        filterController.setPanelObjects(ReportingConstants.zE, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.wF), ReportingConstants.wF
        });
        filterController.setPanelObjects(ReportingConstants.zF, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.wG), ReportingConstants.wG
        });
        filterController.setPanelObjects(ReportingConstants.zG, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.wH), ReportingConstants.wH
        });
        filterController.setPanelObjects(ReportingConstants.zH, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.wI), ReportingConstants.wI
        });
        filterController.setPanelObjects(ReportingConstants.zI, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.wJ), ReportingConstants.wJ
        });
        filterController.setPanelObjects(ReportingConstants.zJ, new Object[]  {
            new ArrayList(), ReportingConstants.wK
        });
        filterController.setPanelObjects(ReportingConstants.zK, new Object[]  {
            new ArrayList(), ReportingConstants.wL
        });
        filterController.setPanelObjects(ReportingConstants.zL, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.wM), ReportingConstants.wM
        });
        filterController.setPanelObjects(ReportingConstants.zM, new Object[]  {
            new ArrayList(), ReportingConstants.wN, ReportingConstants.an_2
        });
        filterController.setPanelObjects(ReportingConstants.zN, new Object[]  {
            new ArrayList(), ReportingConstants.wO, ReportingConstants.V
        });
        filterController.setPanelObjects(ReportingConstants.zO, new Object[]  {
            new ArrayList(), ReportingConstants.wP, ReportingConstants.V
        });
        filterController.setPanelObjects(ReportingConstants.zP, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.wQ), ReportingConstants.wQ
        });
        filterController.setPanelObjects(ReportingConstants.zQ, new Object[]  {
            new ArrayList(), ReportingConstants.wR
        });
        filterController.setPanelObjects(ReportingConstants.zR, new Object[]  {
            new ArrayList(), ReportingConstants.wS, ReportingConstants.V
        });
        filterController.setPanelObjects(ReportingConstants.zS, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wT
        });
        filterController.setPanelObjects(ReportingConstants.zT, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.wU
        });
        filterController.setPanelObjects(ReportingConstants.zU, new Object[]  {
            new ArrayList(), ReportingConstants.wZ
        });
        filterController.setPanelObjects(ReportingConstants.zV, new Object[]  {
            new ArrayList(), ReportingConstants.xa
        });
        filterController.setPanelObjects(ReportingConstants.zW, new Object[]  {
            new ArrayList(), ReportingConstants.xb, ReportingConstants.ao
        });
        // RangeFilterPanel2 keys receive two Integer zeros and the field constant, instead of the
        // Double zeros used for NumberFilter keys.
        filterController.setPanelObjects(ReportingConstants.zX, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xc
        });
        filterController.setPanelObjects(ReportingConstants.zY, new Object[]  {
            new ArrayList(), ReportingConstants.xd, ReportingConstants.ap
        });
        filterController.setPanelObjects(ReportingConstants.zZ, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xe
        });
        filterController.setPanelObjects(ReportingConstants.Aa, new Object[]  {
            new ArrayList(), ReportingConstants.xf, ReportingConstants.aq
        });
        filterController.setPanelObjects(ReportingConstants.Ab, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xg
        });
        filterController.setPanelObjects(ReportingConstants.Ac, new Object[]  {
            new ArrayList(), ReportingConstants.xh, ReportingConstants.ar
        });
        filterController.setPanelObjects(ReportingConstants.Ad, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xi
        });
        filterController.setPanelObjects(ReportingConstants.Ae, new Object[]  {
            new ArrayList(), ReportingConstants.xj, ReportingConstants.as_2
        });
        filterController.setPanelObjects(ReportingConstants.Af, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xk
        });
        filterController.setPanelObjects(ReportingConstants.Ag, new Object[]  {
            new ArrayList(), ReportingConstants.xl, ReportingConstants.at
        });
        filterController.setPanelObjects(ReportingConstants.Ah, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xm
        });
        filterController.setPanelObjects(ReportingConstants.Ai, new Object[]  {
            new ArrayList(), ReportingConstants.xn
        });
        filterController.setPanelObjects(ReportingConstants.Aj, new Object[]  {
            new ArrayList(), ReportingConstants.xo, ReportingConstants.au
        });
        filterController.setPanelObjects(ReportingConstants.Ak, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xp
        });
        filterController.setPanelObjects(ReportingConstants.Al, new Object[]  {
            new ArrayList(), ReportingConstants.xq
        });
        filterController.setPanelObjects(ReportingConstants.Am, new Object[]  {
            new ArrayList(), ReportingConstants.xr, ReportingConstants.av
        });
        filterController.setPanelObjects(ReportingConstants.An, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xs
        });
        filterController.setPanelObjects(ReportingConstants.Ao, new Object[]  {
            new ArrayList(), ReportingConstants.xt
        });
        filterController.setPanelObjects(ReportingConstants.Ap, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xu
        });
        filterController.setPanelObjects(ReportingConstants.Aq, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xv
        });
        filterController.setPanelObjects(ReportingConstants.Ar, new Object[]  {
            new ArrayList(), ReportingConstants.xw
        });
        filterController.setPanelObjects(ReportingConstants.As, new Object[]  {
            new ArrayList(), ReportingConstants.xx, ReportingConstants.aw
        });
        filterController.setPanelObjects(ReportingConstants.At, new Object[]  {
            new ArrayList(), ReportingConstants.xy, ReportingConstants.ax
        });
        filterController.setPanelObjects(ReportingConstants.Au, new Object[]  {
            new ArrayList(), ReportingConstants.xz
        });
        filterController.setPanelObjects(ReportingConstants.Av, new Object[]  {
            new ArrayList(), ReportingConstants.xA
        });
        filterController.setPanelObjects(ReportingConstants.Aw, new Object[]  {
            new ArrayList(), ReportingConstants.xB, ReportingConstants.ay
        });
        filterController.setPanelObjects(ReportingConstants.Ax, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.xC), ReportingConstants.xC
        });
        filterController.setPanelObjects(ReportingConstants.Ay, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.xD), ReportingConstants.xD
        });
        filterController.setPanelObjects(ReportingConstants.Az, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.xE), ReportingConstants.xE
        });
        filterController.setPanelObjects(ReportingConstants.AA, new Object[]  {
            new ArrayList(), ReportingConstants.xF
        });
        filterController.setPanelObjects(ReportingConstants.AB, new Object[]  {
            new ArrayList(), ReportingConstants.xG
        });
        filterController.setPanelObjects(ReportingConstants.AC, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xH
        });
        // AD's third entry is a new empty list rather than a constant as for the other
        // AmountColumn keys.
        filterController.setPanelObjects(ReportingConstants.AD, new Object[]  {
            new ArrayList(), ReportingConstants.xI, new ArrayList()
        });
        filterController.setPanelObjects(ReportingConstants.AE, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xJ
        });
        filterController.setPanelObjects(ReportingConstants.AF, new Object[]  {
            new ArrayList(), ReportingConstants.xK, ReportingConstants.aC
        });
        filterController.setPanelObjects(ReportingConstants.AG, new Object[]  {
            new ArrayList(), ReportingConstants.xL, ReportingConstants.aD
        });
        filterController.setPanelObjects(ReportingConstants.AH, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xM
        });
        filterController.setPanelObjects(ReportingConstants.AI, new Object[]  {
            new ArrayList(), ReportingConstants.xN, ReportingConstants.aE
        });
        filterController.setPanelObjects(ReportingConstants.AJ, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.xO), ReportingConstants.xO
        });
        filterController.setPanelObjects(ReportingConstants.AK, new Object[]  {
            new ArrayList(), ReportingConstants.xP, ReportingConstants.aF
        });
        filterController.setPanelObjects(ReportingConstants.AL, new Object[]  {
            new ArrayList(), ReportingConstants.xQ
        });
        filterController.setPanelObjects(ReportingConstants.AM, new Object[]  {
            new ArrayList(), ReportingConstants.xR, ReportingConstants.aG
        });
        filterController.setPanelObjects(ReportingConstants.AN, new Object[]  {
            new ArrayList(), ReportingConstants.xS
        });
        filterController.setPanelObjects(ReportingConstants.AO, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xT
        });
        filterController.setPanelObjects(ReportingConstants.AP, new Object[]  {
            new Integer(0), new Integer(0), ReportingConstants.xU
        });
        filterController.setPanelObjects(ReportingConstants.AQ, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xV
        });
        filterController.setPanelObjects(ReportingConstants.AR, new Object[]  {
            new ArrayList(), ReportingConstants.xW, ReportingConstants.aH
        });
        filterController.setPanelObjects(ReportingConstants.AS, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xX
        });
        filterController.setPanelObjects(ReportingConstants.AT, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.xY
        });
        filterController.setPanelObjects(ReportingConstants.AU, new Object[]  {
            new ArrayList(), ReportingConstants.xZ, ReportingConstants.aI
        });
        filterController.setPanelObjects(ReportingConstants.AV, new Object[]  {
            new ArrayList(), ReportingConstants.ya, ReportingConstants.aJ
        });
        filterController.setPanelObjects(ReportingConstants.AW, new Object[]  {
            new Double(0),  new Double(0), ReportingConstants.yb
        });
        filterController.setPanelObjects(ReportingConstants.AX, new Object[]  {
            new ArrayList(), ReportingConstants.yd
        });
        filterController.setPanelObjects(ReportingConstants.AY, new Object[]  {
            new ArrayList(), ReportingConstants.ye
        });
        filterController.setPanelObjects(ReportingConstants.AZ, new Object[] {
            new Date(), new Date(), getComparator(ReportingConstants.yc), ReportingConstants.yc
        });
        filterController.setPanelObjects(ReportingConstants.Ba, new Object[]  {
            new ArrayList(), ReportingConstants.yf
        });
        filterController.setPanelObjects(ReportingConstants.Bb, new Object[]  {
            new ArrayList(), ReportingConstants.yg, ReportingConstants.aM
        });
        // The listener is created and added only after every panel has its objects, and is kept in
        // filterListener.
        filterListener = new TableSelectionListener(this);
        filterController.addListener(filterListener);
    }

	/**
	 * Comparator hook for date fields; returns null here, and clearFilters places the result in
	 * the arrays of the date panels.
	 */
	protected Comparator getComparator(String fieldName) {
		return (Comparator)null;
	}

    /**
     * Does nothing in this class; subclasses can react to selected rows here.
     */
    protected void onRowsSelected(TableFilter selectedRows[])
    {
    }

    /**
     * Empty here, yet called after every filter state, filter value or state change below, so an
     * override is the single place to redraw the filter indicator.
     */
    protected void refreshFilterView()
    {
    }

    /**
     * A non-null, non-empty filter array sets viewfilter to fK and the colour to red; null or an
     * empty array sets fJ and black. For example, one active filter gives fK and red, and zero
     * filters give fJ and black.
     */
    protected void updateFilterState(TableFilter filters[])
    {
        if(filters != null && filters.length != 0)
        {
            viewfilter = ReportingConstants.fK;
            filterColor = Color.RED;
        } else
        {
            viewfilter = ReportingConstants.fJ;
            filterColor = Color.BLACK;
        }
        // The refresh runs after both fields are set, so an override sees the new pair together.
        refreshFilterView();
    }

    /**
     * Passes the values to the base view first, then refreshes the filter view.
     */
    @Override
    public void setFilterValues(List values)
    {
        super.setFilterValues(values);
        refreshFilterView();
    }

    /**
     * The base view handles the state change before the filter view is refreshed.
     */
    @Override
    public void onStateChanged(String oldKey, Map newState)
    {
        super.onStateChanged(oldKey, newState);
        refreshFilterView();
    }

    /**
     * The base view records the new state before the filter view is refreshed.
     */
    @Override
    public void onStateCreated(String newKey, Map oldState, Map initialState)
    {
        super.onStateCreated(newKey, oldState, initialState);
        refreshFilterView();
    }

    /**
     * Empty: this view adds nothing to the saved state map.
     */
    @Override
    public void saveState(Map state)
    {
    }

    /**
     * Empty: this view reads nothing back from the state map.
     */
    @Override
    public void restoreState(Map state)
    {
    }

    /**
     * No action on filter reset in this class.
     */
    protected void onFilterReset()
    {
    }

    /**
     * No action on data change in this class.
     */
    protected void onDataChanged()
    {
    }

    /**
     * Turns a table row into a row value map: the row index is passed to the source's
     * convertRowViewToRowKey, the resulting key fetches the model's row data, and a new HashMap
     * copy of it is returned so callers can change it without altering the model's map. The copy
     * is shallow, and a null row map makes the HashMap constructor throw NullPointerException.
     */
    protected HashMap buildRowValues(int modelRow, RowController3 source, KeyedTableModel model)
    {
        Map rowData = model.getRowData(source.convertRowViewToRowKey(modelRow));
        return new HashMap(rowData);
    }

	/**
	 * Returns a fixed string as this view's filter key.
	 */
	@Override
	protected String getFilterKey() {
		return "Transactions Filter";
	}

	/**
	 * A new-entry request opens an editable entry dialog through openNewTransactionEntry.
	 */
	@Override
	public void onNewEntry() {
		openNewTransactionEntry();
	}

	/**
	 * Sets the popup items from the size of the selected row list, then lets the base view handle
	 * the cell. A null or empty list disables all three items, more than one row leaves only CSV
	 * export enabled, and exactly one row enables all three; selecting three rows, for example,
	 * gives duplicate off, history off and export on.
	 */
	@Override
	public void onCellSelected(GTable source, int row, int column) {
		List selectedRowsValues = getSelectedRowsValues();
		if (selectedRowsValues==null || selectedRowsValues.size()==0) {
			setDuplicateEnabled(false);
			setHistoryEnabled(false);
			setExportCsvEnabled(false);
		}
		else if (selectedRowsValues.size()>1) {
			setDuplicateEnabled(false);
			setHistoryEnabled(false);
			setExportCsvEnabled(true);
		}
		else {
			String status = (String)((Map)selectedRowsValues.get(0)).get(ReportingConstants.sV);
			setDuplicateEnabled(true);
			setHistoryEnabled(true);
			setExportCsvEnabled(true);
		}
		// The base handling runs only after the menu items have been updated.
		super.onCellSelected(source, row, column);
	}

	/**
	 * Each of these setters does nothing while its item is null, as it is in read-only mode or
	 * before createPopup has run.
	 */
	private void setHistoryEnabled(boolean isSelectionExactlyOne) {
		if (popuItem_ShowHistory!=null)
			popuItem_ShowHistory.setEnabled(isSelectionExactlyOne);
	}
	
	/**
	 * Same null guard as the history setter, for the duplicate item.
	 */
	private void setDuplicateEnabled(boolean isSelectionExactlyOne) {
		if (popuItem_Duplicate!=null)
			popuItem_Duplicate.setEnabled(isSelectionExactlyOne);
	}
	
	/**
	 * Receives true for one or for several selected rows, since onCellSelected enables export for
	 * any non-empty selection.
	 */
	private void setExportCsvEnabled(boolean isSelectionExactlyOne) {
		if (popupItem_ExportCsv!=null)
			popupItem_ExportCsv.setEnabled(isSelectionExactlyOne);
	}
}
