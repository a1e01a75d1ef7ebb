/*
 * Adds transaction actions to a reporting table viewer: confirming, then opening entry, modify or
 * template dialogs, sending delete or restore requests, and opening a history view. configure must
 * run first because it creates the dialog map that openTransactionDialog fills, keyed by window
 * id, and that updateTransactionDialog reads without a null check. Unless the controller is
 * read-only, beforeInit builds the five popup listeners before createPopupMenu attaches them to
 * new menu items, and onCellAction enables those items from the selected row's status. reloadData
 * builds the filter panels once. onDestroy disposes the dialogs and detaches the listeners.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class TransactionReportingTool 
	extends ReportingViewer
{

	public TransactionReportingTool(ReportingDataListener controller, KeyedTableModel model,
			boolean forView) 
	{
		super(controller, model, forView);
	}
	
	@Override
	public void setFiltered(boolean filtered) 
	{
		// The template dialog and every tracked input dialog are shown or hidden together with the
		// filtered state.
		super.setFiltered(filtered);
		if (templateDlg!=null)
			templateDlg.setVisible(filtered);
		//inputTransactionDialogs
		if (inputTransactionDialogs!=null)
			for (TransactionInputDialog2 dialog : (Collection<TransactionInputDialog2>) inputTransactionDialogs.values())
				dialog.setVisible(filtered);
	}
	
	@Override
	protected void onDestroy() 
	{
		// The template dialog is disposed and the field cleared, so a later showTemplateDialog
		// call would build a new one.
		if (templateDlg!=null)
		{
			templateDlg.dispose();
			templateDlg = null;
		}
		// beforeInit creates all five listeners together, so checking one of them tells whether
		// any were attached.
		if (popupItem_RestoreListener!=null)
		{
			popuItem_Restore.removeActionListener(popupItem_RestoreListener);
			popupItem_RestoreListener = null;	
			popuItem_Delete.removeActionListener(popupItem_DeleteListener);
			popupItem_DeleteListener = null;
			popuItem_Duplicate.removeActionListener(popupItem_DuplicateListener);
			popupItem_DuplicateListener = null;			
			popuItem_Modify.removeActionListener(popupItem_ModifyListener);
			popupItem_ModifyListener = null;
			popuItem_ShowHistory.removeActionListener(popupItem_ShowHistoryListener);
			popupItem_ShowHistoryListener = null;
		}
		if (inputTransactionDialogs!=null)
		{
			// Each dialog is disposed and its map entry set to null before the map is cleared, so
			// the map keeps no reference to a disposed window.
			for (Map.Entry entry : (Set<Map.Entry>)inputTransactionDialogs.entrySet())
			{
				((TransactionInputDialog2)entry.getValue()).dispose();
				entry.setValue(null);
			}
			inputTransactionDialogs.clear();
		}
	}

	@Override
	public int getType() 
	{
		return 1;
	}
	
//********************************
// TRANSACTION EXECUTION
//********************************
	Map inputTransactionDialogs;
	
	@Override
	public void configure(boolean globalConfig) 
	{
		// globalConfig is not read. Each call replaces the map with an empty one, and
		// openTransactionDialog and updateTransactionDialog use it without a null check, so this
		// must run before either of them.
		inputTransactionDialogs = new HashMap();
	}
	
	TransactionInputDialog2 templateDlg;
	
	public void showTemplateDialog()
	{
		// The enclosing window must be an AbstractReportingToolFrame, or the cast throws. The
		// status is set with false before the dialog work and reset to an empty string with true
		// afterwards.
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)
				SwingUtilities.getWindowAncestor(this);
		frame.setStatusAndWaitState("Please wait, loading transaction template",false);
		// The template dialog is built lazily on the first call and kept. Later calls only show it
		// again.
		if (templateDlg==null)
		{
			String title = "Transaction Template <"+reportingController.getMember(
						reportingController.getMemberName())+">";
			templateDlg = new TemplateDialog2(this, reportingController,
					(JFrame)SwingUtilities.getWindowAncestor(this),
					null, title, true, false);
		}
		else
			templateDlg.setVisible(true);
		frame.setStatusAndWaitState("",true);
	}
	
	public void openTransactionDialog(Map rowData, boolean modify)
	{
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)
				SwingUtilities.getWindowAncestor(this);
		// The title has the form "Transaction Modify <M1>" or "Transaction Entry <M1>", where M1
		// stands for the member the controller returns for its member name.
		StringBuffer buf = new StringBuffer();
		if (modify)
			buf.append("Transaction Modify <");
		else
			buf.append("Transaction Entry <");
		buf.append(reportingController.getMember(reportingController.getMemberName()))
			.append(">");
		frame.setStatusAndWaitState("Please wait, loading "+buf.toString(),false);
		// A new dialog is created on every call, even for the same row. Each one is stored under
		// its own window id, which updateTransactionDialog later uses to route the send result
		// back to it.
		TransactionInputDialog2 dlg = new InputTransactionDialog2(this, reportingController,
				(JFrame)SwingUtilities.getWindowAncestor(this),
				rowData, buf.toString(), false, modify);
		inputTransactionDialogs.put(dlg.getWindowId(), dlg);
		frame.setStatusAndWaitState("",true);
	}

	
//********************************
// DATA HANDLING
//********************************

	@Override
	protected void beforeInit() 
	{
		super.beforeInit();
		// In read-only mode the listeners stay null, and createPopupMenu also returns early, so no
		// transaction items exist.
		if (reportingController.isReadOnly())
			return;
		popupItem_ModifyListener = new ViewerRefreshListener(this);
		popupItem_DuplicateListener = new ViewerCloseListener(this);
		popupItem_DeleteListener = new ViewerSendListener(this);
		popupItem_RestoreListener = new ViewerPrintListener(this);
		popupItem_ShowHistoryListener = new ViewerExportListener(this);
	}
	
	final void duplicateTransaction()
	{
		// The selected row opens in an entry dialog (modify false), so the copy is sent as a new
		// transaction.
		openTransactionDialog(getSelectedRow(),false);
	}
	
	final void modifySelectedTransaction()
	{
		Map rowData = getSelectedRow();
		String status = (String)rowData.get(TransactionReportingConfig.fixStatus);
		// Only rows whose status passes isCompletedStatus can be modified. Any other row returns
		// without showing a prompt.
		if (!TransactionReportingConfig.isCompletedStatus(status))
			return;
		MessageDialog dlg = ToolFrame.getMessagePane(
				(JFrame)SwingUtilities.getWindowAncestor(this),
				true,
				"Transaction Reporting",
				"Do you want to modify the selected transaction?",
				2,
				0						);		
		dlg.setVisible(true);
		Object option = dlg.getValue();
		// getValue is null when the prompt is closed without a choice. Otherwise it is cast to
		// Integer, and only 0 counts as confirmation.
		if (option==null)
			return;	//Dialog closed without choice
		boolean modify = ((((Integer)option).intValue()==0)?true:false);
		if (!modify)
			return;
		//Modify !
		openTransactionDialog(rowData,true);
	}
	
	final void deleteOrRestoreSelected(String operation)
	{
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)
				SwingUtilities.getWindowAncestor(this);
		Object option = null;
		String ms = null;
		// Only operationDelete gets the delete question. Any other operation string gets the
		// restore question.
		if (operation.equals(TransactionReportingConfig.operationDelete))
			ms = "Do you want to delete the selected transaction(s)?";
		else
			ms = "Do you want to restore the selected transaction(s)?";
		MessageDialog dlg = ToolFrame.getMessagePane(
				frame,
				true,
				"Transaction Reporting",
				ms,
				2,
				0						);		
		dlg.setVisible(true);
		option = dlg.getValue();
		if (option==null)
			return;	//Dialog closed without choice
		// Only an Integer 0 from the prompt goes on to send requests. Null or any other value
		// returns without touching the rows.
		boolean delete = ((((Integer)option).intValue()==0)?true:false);
		if (!delete)
			return;
		frame.setStatusAndWaitState("Please wait, sending delete request",false);
		List rows = getSelectedTransactions();
		for (Object rowObj : rows)
		{
			Map row = (Map) rowObj;
			// Rows are filtered per operation: delete needs isStoredOrErrorStatus, restore needs
			// acceptAll, and rows that fail the check are skipped. Any other operation string
			// sends every selected row.
			if (operation.equals(TransactionReportingConfig.operationDelete))
			{
				if (!TransactionReportingConfig.isStoredOrErrorStatus(
						(String)row.get(TransactionReportingConfig.fixStatus)))
					continue;				
			}
			else if (operation.equals(TransactionReportingConfig.operationRestore))
			{
				if (!TransactionReportingConfig.acceptAll(
						(String)row.get(TransactionReportingConfig.fixStatus)))
					continue;
			}
			//Request is sent
			Map key = new HashMap(); 
			key.put(TransactionReportingConfig.fixExecId,
					row.get(TransactionReportingConfig.fixExecId));
			key.put(TransactionReportingConfig.fixTradeDate,
					row.get(TransactionReportingConfig.fixTradeDate)	);
			TransactionReportingConfig.clearMap(row);
			// Each remaining row produces a separate exportData request carrying the operation
			// name. The final argument is null.
			reportingController.exportData(reportingController.getComponent(),
					reportingController.getMember(reportingController.getMemberName()),
					key,
					operation,
					reportingController.getToolUnit(),
					null);
		}
		frame.setStatusAndWaitState("",true);		
	}
	
	final void showHistory(String execId, String tradeDate)
	{
		AbstractReportingToolFrame frame = (AbstractReportingToolFrame)
				SwingUtilities.getWindowAncestor(this);
		frame.setStatusAndWaitState("Please wait, loading history for transaction <"
				+execId+"-"+tradeDate+">",false);
		//Open Transaction History Controller
		TransactionHistoryController3 ctr = new TransactionHistoryController3(
				"TransactionHistoryController",
				reportingController,
				reportingController.getToolUnit());
		ctr.open(execId, tradeDate, (JFrame)SwingUtilities.getWindowAncestor(this),
				getHistoryColumns(), getHistoryTitle());
		frame.setStatusAndWaitState("",true);
	}
	
	/**
	 * Returns null in this class. It is protected so a subclass can supply the history table
	 * columns.
	 */
	protected TableDescriptor[] getHistoryColumns()
	{
		return null;
	}
	
	protected String getHistoryTitle()
	{
		return null;
	}
	
	/**
	 * Returns null in this class. duplicateTransaction, modifySelectedTransaction and
	 * getSelectedTransactions are the callers of these selection hooks.
	 */
	protected Map getSelectedRow()
	{
		return null;
	}
	
	protected List getSelectedTransactions()
	{
		return null;
	}
	
	public void updateTransactionDialog( String memberId, 
			boolean success, String executionId, String tradeDate, String errorCode)
	{		
		// memberId is used as the key into inputTransactionDialogs, so it must be the window id
		// under which openTransactionDialog stored a dialog still in the map.
		if (memberId!=null)
			((TransactionInputDialog2)inputTransactionDialogs.get(memberId))
				.handleSendResult(success, errorCode, executionId, tradeDate);
		else
		{
			JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(this);
			// With no memberId, success shows nothing. On failure, a tool window opens with the
			// exec id and trade date keyed by their display names, together with the error code.
			if (!success){
				Map rowData = new HashMap();
				rowData.put(FieldCodeMapper.toDisplayName(TransactionReportingConfig.fixExecId),
						executionId);
				rowData.put(FieldCodeMapper.toDisplayName(TransactionReportingConfig.fixTradeDate),
						tradeDate);
				TransactionReportingConfig.openToolWindow(frame, "Transaction Reporting", rowData,
						errorCode, 0, -1);
			}
		}
	}
	 
//******************************************

	@Override
	protected void createPopupMenu()
	{
		super.createPopupMenu();
		// In read-only mode the base menu is kept and no transaction items are created, so the
		// menu item fields stay null.
		if (reportingController.isReadOnly())
			return;
		// The tool id is the language key passed to the resource bundle for every item label.
		String lang = reportingController.getToolUnit().getToolId();
		//Modify
		popuItem_Modify = new JMenuItem(ResourceBundleRegistry.getString(lang, 
				"TRANSACTION_MODIFY"));
		popuItem_Modify.addActionListener(popupItem_ModifyListener);
		popup.add(popuItem_Modify);		
		//Delete
		popuItem_Delete = new JMenuItem(ResourceBundleRegistry.getString(lang, 
				"TRANSACTION_DELETE"));
		popuItem_Delete.addActionListener(popupItem_DeleteListener);
		popup.add(popuItem_Delete);
		//Duplicate Menu
		popup.addSeparator();
		popuItem_Duplicate = new JMenuItem(ResourceBundleRegistry.getString(lang, 
				"TRANSACTION_DUPLICATE"));
		popuItem_Duplicate.addActionListener(popupItem_DuplicateListener);
		popup.add(popuItem_Duplicate);		
		//Restore 
		popup.addSeparator();
		popuItem_Restore = new JMenuItem(ResourceBundleRegistry.getString(lang,
				"TRANSACTION_RESTORE"));
		popuItem_Restore.addActionListener(popupItem_RestoreListener);
		popup.add(popuItem_Restore);
		//History
		popuItem_ShowHistory = new JMenuItem(ResourceBundleRegistry.getString(lang,
				"TRANSACTION_HISTORY"));
		popuItem_ShowHistory.addActionListener(popupItem_ShowHistoryListener);
		popup.add(popuItem_ShowHistory);
	}

	/**
	 * These items exist only after createPopupMenu in a non-read-only viewer, so the set...Enabled
	 * helpers check them for null.
	 */
	private JMenuItem popuItem_Modify, popuItem_Delete, popuItem_Duplicate,
		popuItem_Restore, popuItem_ShowHistory;
	/**
	 * These listeners are created in beforeInit and removed and cleared in onDestroy.
	 */
	private ActionListener popupItem_ModifyListener, popupItem_DeleteListener, popupItem_DuplicateListener,
		popupItem_RestoreListener, popupItem_ShowHistoryListener;
	
	@Override
	protected void reloadData() 
	{
		// Filter panels are built only on the first call. Later calls return immediately once fdc
		// is set.
		if (fdc!=null)
			return;
		test.FontAndLocaleProvider settings = new test.FontAndLocaleProvider();
		test.MessageBundleStrings messages = new test.MessageBundleStrings();
		final JFrame f = (JFrame)SwingUtilities.getWindowAncestor(this);
		fdc = new FilterManager(f, settings, messages);
		// capts and ids are parallel lists: the caption at index i gets the panel class named at
		// index i. Both hold 26 entries.
		List capts = new ArrayList();
		List ids = new ArrayList();
		capts.add(TransactionReportingConfig.lbExecId);   				ids.add(ListFilterPanel.class.getName());
		capts.add(TransactionReportingConfig.lbStatus);   				ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.dataCheckName);   			ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.fUser);  					ids.add(ListFilterPanel.class.getName());
		capts.add(TransactionReportingConfig.lbSource);   				ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.lbInsertDate);   			ids.add(DateFilter.class.getName());
		capts.add(TransactionReportingConfig.lbInsertTime);   			ids.add(AltListFilterPanel.class.getName());
		capts.add(TransactionReportingConfig.lbLastUpDate);   			ids.add(DateFilter.class.getName());
		capts.add(TransactionReportingConfig.lbLastUpTime);   			ids.add(AltListFilterPanel.class.getName());

		capts.add(TransactionReportingConfig.lbAccount);				ids.add(ListFilterPanel.class.getName());
		capts.add(TransactionReportingConfig.lbAcctIdSource);			ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.lbTradeDate);				ids.add(DateFilter.class.getName());
		capts.add(TransactionReportingConfig.lbTransactTime);			ids.add(AltListFilterPanel.class.getName());
		
		capts.add(TransactionReportingConfig.lbTimezoneOffset); 		ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.lbSide);					ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.lbOrderCapacity);			ids.add(AmountColumn.class.getName());
		
		capts.add(TransactionReportingConfig.lbSecurityId);				ids.add(ListFilterPanel.class.getName());
		capts.add(TransactionReportingConfig.lbSecurityIdSource);		ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.lbLastPx);			 		ids.add(NumberFilter.class.getName());
		capts.add(TransactionReportingConfig.lbPriceType);				ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.lbCurrency);				ids.add(ListFilterPanel.class.getName());
		capts.add(TransactionReportingConfig.lbLastQty);			 	ids.add(NumberFilter.class.getName());
		
		capts.add(TransactionReportingConfig.lbPartyId);				ids.add(ListFilterPanel.class.getName());
		capts.add(TransactionReportingConfig.lbPartyIdSource);			ids.add(AmountColumn.class.getName());
		capts.add(TransactionReportingConfig.lbLastMkt);				ids.add(ListFilterPanel.class.getName());
		
		capts.add(TransactionReportingConfig.lbTradeReportTransType);	ids.add(AmountColumn.class.getName());
		
		// Panels must exist before setPanelObjects is called, because each call addresses a panel
		// by the caption it was created with.
		fdc.createPanels(capts, ids	);
		// Argument shapes follow the panel: list-style panels get an empty list, a field key and
		// sometimes a value list; panels given two Dates also get a comparator from
		// getColumnComparator and a key; number panels get 0.0, 0.0 and a field key.
		fdc.setPanelObjects(TransactionReportingConfig.lbStatus, 
				new Object[]{new ArrayList(), TransactionReportingConfig.fixStatus, TransactionReportingConfig.usrStatusList});
		fdc.setPanelObjects(TransactionReportingConfig.dataCheckName, 
				new Object[]{new ArrayList(), TransactionReportingConfig.lbDataCheck, TransactionReportingConfig.dataCheckList});
		fdc.setPanelObjects(TransactionReportingConfig.lbSource, 
				new Object[]{new ArrayList(), TransactionReportingConfig.fixSource, TransactionReportingConfig.usrSourceList});		
		fdc.setPanelObjects(TransactionReportingConfig.lbTimezoneOffset,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixTimezoneOffset, TransactionReportingConfig.timezoneOffsets});
		fdc.setPanelObjects(TransactionReportingConfig.lbInsertDate,
				new Object[]{new Date(), new Date(), getColumnComparator(TransactionReportingConfig.lbInsertDate), TransactionReportingConfig.lbInsertDate});
		fdc.setPanelObjects(TransactionReportingConfig.lbInsertTime,
				new Object[]{new Date(), new Date(), getColumnComparator(TransactionReportingConfig.lbInsertTime), TransactionReportingConfig.lbInsertTime});
		fdc.setPanelObjects(TransactionReportingConfig.lbLastUpDate,
				new Object[]{new Date(), new Date(), getColumnComparator(TransactionReportingConfig.lbLastUpDate), TransactionReportingConfig.lbLastUpDate});
		fdc.setPanelObjects(TransactionReportingConfig.lbLastUpTime,
				new Object[]{new Date(), new Date(), getColumnComparator(TransactionReportingConfig.lbLastUpTime), TransactionReportingConfig.lbLastUpTime});
		fdc.setPanelObjects(TransactionReportingConfig.fUser,
				new Object[]{new ArrayList(), TransactionReportingConfig.fUser});
		fdc.setPanelObjects(TransactionReportingConfig.lbAccount,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixAccount});
		
		fdc.setPanelObjects(TransactionReportingConfig.lbAcctIdSource,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixAcctIdSource, TransactionReportingConfig.accountSourceIds});
		fdc.setPanelObjects(TransactionReportingConfig.lbTradeDate,
				new Object[]{new Date(), new Date(), getColumnComparator(TransactionReportingConfig.fixTradeDate), TransactionReportingConfig.fixTradeDate});
		fdc.setPanelObjects(TransactionReportingConfig.lbTransactTime,
				new Object[]{new Date(), new Date(), getColumnComparator(TransactionReportingConfig.fixTransactTime), TransactionReportingConfig.fixTransactTime});
		
		fdc.setPanelObjects(TransactionReportingConfig.lbSide,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixSide, TransactionReportingConfig.sideValues});
		fdc.setPanelObjects(TransactionReportingConfig.lbOrderCapacity,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixOrderCapacity, TransactionReportingConfig.accountCapacityIds});
		fdc.setPanelObjects(TransactionReportingConfig.lbSecurityId,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixSecurityId});
		fdc.setPanelObjects(TransactionReportingConfig.lbSecurityIdSource,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixSecurityIdSource, TransactionReportingConfig.securityIdSourceIds});
		fdc.setPanelObjects(TransactionReportingConfig.lbLastPx,
				new Object[]{0.0, 0.0, TransactionReportingConfig.fixLastPx});
		fdc.setPanelObjects(TransactionReportingConfig.lbPriceType,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixPriceType, TransactionReportingConfig.priceTypeValues});
		fdc.setPanelObjects(TransactionReportingConfig.lbCurrency,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixCurrency});
		fdc.setPanelObjects(TransactionReportingConfig.lbLastQty,
				new Object[]{0.0, 0.0, TransactionReportingConfig.fixLastQty});
		fdc.setPanelObjects(TransactionReportingConfig.lbPartyId,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixPartyId});
		fdc.setPanelObjects(TransactionReportingConfig.lbPartyIdSource,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixPartyIdSource, TransactionReportingConfig.partySourceIds});
		fdc.setPanelObjects(TransactionReportingConfig.lbLastMkt,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixLastMkt});
		fdc.setPanelObjects(TransactionReportingConfig.lbExecId,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixExecId});

		fdc.setPanelObjects(TransactionReportingConfig.lbTradeReportTransType,
				new Object[]{new ArrayList(), TransactionReportingConfig.fixTradeReportTransType, TransactionReportingConfig.transactionTypeValues});
		// The listener is added last, after every panel is configured.
		filterListener = new TableSelectionAdapter(this);
		fdc.addListener(filterListener);
	}
	
	/**
	 * Returns null in this class, so every date and time panel above receives a null comparator
	 * unless a subclass overrides this.
	 */
	protected Comparator getColumnComparator(String columnName)
	{
		return null;
	}
	
	protected void onColumnFilter(TableFilter[] filters)
	{
		return;
	}
	
	protected void onViewChanged()
	{
		return;
	}
	
	protected void applyViewFilter(TableFilter[] filters) 
	{
		// A null or empty filter array counts as no filter: the view filter is set off and the
		// color black. One or more filters set it on and the color red.
		if (filters!=null && filters.length!=0)
		{	
			viewfilter = TransactionReportingConfig.viewFilterOn;
			filterColor = Color.RED;
		}
		else
		{	
			viewfilter = TransactionReportingConfig.viewFilterOff;
			filterColor = Color.BLACK;
		}
		// Every filter, data and request change below ends in onViewChanged, which does nothing in
		// this class.
		onViewChanged();
	}
	
	@Override
	public void onFilterChanged(List filters) 
	{
		super.onFilterChanged(filters);
		onViewChanged();
	}
	
	@Override
	public void onRequestData(String requestId, Map request) 
	{
		super.onRequestData(requestId, request);
		onViewChanged();
	}
	

	
	@Override
	public void onRequestResult(String memberId, Map oldRequest, Map newRequest) 
	{
		super.onRequestResult(memberId, oldRequest, newRequest);	
		onViewChanged();
	}
	
	/**
	 * View state is neither saved nor restored by this viewer.
	 */
	@Override
	public void saveState(Map state) { return; }
	
	@Override
	public void applyState(Map state) { return; }
	
	protected void onDataCleared() {
		return;
	}
	
	protected void onPanelClosed() {
		return;
	}
	
	protected HashMap getRowData(int rowIndex, RowController3 table, KeyedTableModel model)
	{
		// The view row index is converted to the model key first, so sorting or filtering in the
		// table does not change which row is read. The row is returned as a new HashMap, so
		// changes to the map's entries do not touch the model's map.
		Map values = model.getRow(table.convertRowViewToRowKey(rowIndex));
		return new HashMap(values);
	}

	@Override
	protected String getViewFilterKey() {
		// Fixed key under which the view filter is stored.
		return "Transactions Filter";
	}

	@Override
	public void onSelectionChanged() 
	{
		// Any selection change runs the modify flow, so selecting a row with a completed status
		// brings up the confirmation prompt.
		modifySelectedTransaction();
	}
	
	@Override
	public void onCellAction(GTable table, int rowIndex, int columnIndex) 
	{
		List selected = getSelectedTransactions();
		// With no selection, or with more than one row selected, all five items are disabled.
		if (selected==null || selected.size()==0)
		{
			setDuplicateEnabled(false);
			setDeleteEnabled(false);
			setModifyEnabled(false);
			setHistoryEnabled(false);
			setRestoreEnabled(false);
		}
		else
		{
			if (selected.size()>1)
			{
				setDuplicateEnabled(false);
				setDeleteEnabled(false);
				setModifyEnabled(false);
				setHistoryEnabled(false);
				setRestoreEnabled(false);
			}
			else
			{
				// For exactly one row, Duplicate and History are always enabled and the others
				// follow the status. For example, a row passing isStoredOrErrorStatus but not
				// isCompletedStatus enables Delete and disables Modify.
				String status = (String)(((Map)selected.get(0)).get(TransactionReportingConfig.fixStatus));
				setDuplicateEnabled(true);
				setDeleteEnabled(TransactionReportingConfig.isStoredOrErrorStatus(status));
				setModifyEnabled(TransactionReportingConfig.isCompletedStatus(status));
				setHistoryEnabled(true);
				setRestoreEnabled(TransactionReportingConfig.acceptAll(status));
			}
		}
		// The base handling runs after the menu state is updated.
		super.onCellAction(table, rowIndex, columnIndex);
	}
	
	private void setRestoreEnabled(boolean b)
	{
		// The item is null in read-only mode or before createPopupMenu runs, and then the call
		// does nothing. The other set...Enabled helpers below follow the same rule.
		if (popuItem_Restore!=null)
			popuItem_Restore.setEnabled(b);
	}
	
	private void setHistoryEnabled(boolean b)
	{
		if (popuItem_ShowHistory!=null)
			popuItem_ShowHistory.setEnabled(b);
	}
	
	private void setModifyEnabled(boolean b)
	{
		if (popuItem_Modify!=null)
			popuItem_Modify.setEnabled(b);	
	}
	
	private void setDeleteEnabled(boolean b)
	{
		if (popuItem_Delete!=null)
			popuItem_Delete.setEnabled(b);	
	}
	
	private void setDuplicateEnabled(boolean b)
	{
		if (popuItem_Duplicate!=null)
			popuItem_Duplicate.setEnabled(b);	
	}

}
