/*
 * Viewer for sent report files. chooseFileAndReport asks the user for a file and an operation,
 * resets the enclosing MemberView's progress and passes both to the reporting controller's
 * importFile; notifyFileSent later shows the outcome in a dialog and sets the final progress.
 * reloadData builds the filter dialog manager once: it declares twelve column panels, gives each
 * its starting data and attaches a FilesFilterListener that calls back onFilesSelected. Controller
 * notifications go to the superclass first and then to refreshFilter, and updateFilterView sets
 * viewfilter and filterColor according to whether any filter is active.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.FilterManager;
import unnamed.FilterPanelFactory;
import unnamed.AltListFilterPanel;
import unnamed.DateColumn;
import unnamed.ListFilterPanel2;
import unnamed.RangeFilterPanel2;
import unnamed.ReportingViewer;
import unnamed.ServiceMember;
import unnamed.MemberView;

/**
 * L'oggetto <code>FilesReportingTool</code> rappresenta una specializzazione
 * di <code>ReportingViewer</code> e gestisce l'invio di un file.<br>
 * Il file da inviare viene indicato tramite una dialogo di scelta in cui vengono
 * selezionati, oltre il percorso completo del file, anche la operazione da svolgere
 * sul file.
 */
public class FilesReportingTool extends ReportingViewer {

	/**
	 * Passes all arguments to ReportingViewer unchanged; this class adds no state of its own
	 * beyond the inherited fields it uses.
	 */
	public FilesReportingTool(ReportingDataListener listener, KeyedTableModel model, boolean doublePass) {
		super(listener, model, doublePass);
	}

	@Override
	protected void beforeInit() {
		super.beforeInit();
	}

	/**
	 * Indica l'invio di un file da abbinare all'utente.
	 **/
	public void chooseFileAndReport() {

		// 1) Dialog for file choosing
		Window w = SwingUtilities.getWindowAncestor(this);
		// The window ancestor must be a JFrame, or null, because the cast throws
		// ClassCastException for any other kind of Window.
		FileChooser dialog = new FileChooser((JFrame)w);
		dialog.pack();
		dialog.setLocationRelativeTo(w);
		// getResult is read right after this call, so a choice is only seen here if setVisible
		// blocks until the dialog closes.
		dialog.setVisible(true);

		// A negative result means no choice was made; the method returns before any progress
		// update or import, so nothing is sent.
		if (dialog.getResult()<0) return;

		File f = dialog.getFile();
		String op = dialog.getOperation();

		// The member is looked up by the controller's current member name, so the file is imported
		// for whichever member the controller is on at this moment.
		ServiceMember member = this.reportingController.getMember(this.reportingController.getMemberName());

		MemberView v = TransactionReportingConfig.findParentPanel(this);
		// Progress is reset before importFile starts, so the bar starts over for this transfer;
		// notifyFileSent later reports 100.0 with true. Without a parent MemberView the update is
		// skipped and the import still runs.
		if (v!=null) v.onFileProgress(Long.valueOf(0L), Long.valueOf(0L), Double.valueOf(1.0), false);

		// The chosen file and operation string go to the controller together with its own
		// component and tool unit; the outcome arrives later through notifyFileSent, not as a
		// return value.
		this.reportingController.importFile(this.reportingController.getComponent(), member, f, false, this.reportingController.getToolUnit(), op);


	}

	@Override
	protected void onDestroy() {
	}

	/**
	 * Serve per identificare il tipo di finestra corrente.
	 */
	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void configure(boolean readState) {
	}

	/**
	 * Notifica l'esito dell'invio di un file.
	 */
	public void notifyFileSent(String file, boolean success, String errorMessage, boolean singleFilePreview) {
		// Only two outcomes show anything: a failure, or a success with singleFilePreview set. A
		// success without preview updates no progress and shows no dialog.
		if (!success) {
			// As in chooseFileAndReport, the progress update is skipped when there is no parent
			// MemberView.
			MemberView v = TransactionReportingConfig.findParentPanel(this);
			if (v!=null) v.onFileProgress(Long.valueOf(0L), Long.valueOf(0L), Double.valueOf(100.0), true);
			String title = "Transaction Reporting";
			String message = errorMessage;
			// The options map carries only the file name under the fFile key, so the dialog can
			// refer to the file the report is about.
			Map options = new HashMap();
			options.put(TransactionReportingConfig.fFile, file);
			// On failure the whole message is errorMessage as received; this call differs from the
			// success branch only in the third argument and the message text.
			showReportDialog(title, message, 0, -1, options);
		}
		else if (singleFilePreview) {
			MemberView v = TransactionReportingConfig.findParentPanel(this);
			if (v!=null) v.onFileProgress(Long.valueOf(0L), Long.valueOf(0L), Double.valueOf(100.0), true);
			String title = "Transaction Reporting";
			// On success errorMessage serves as detail text: file "a.txt" with errorMessage "ok"
			// gives "File <a.txt> successfully sent: ok"; a null detail is appended as "null".
			String message = "File <" + file + "> successfully sent: " + errorMessage;
			Map options = new HashMap();
			options.put(TransactionReportingConfig.fFile, file);
			showReportDialog(title, message, 1, -1, options);
		}
	}

	@Override
	protected void reloadData() {

		// The manager is built once; later reloads return here, so panels and the filter listener
		// are never created or registered twice.
		if (this.fdc != null) return;

		// Same precondition as chooseFileAndReport: the window ancestor must be a JFrame or null,
		// or the cast throws.
		JFrame owFrame = (JFrame)SwingUtilities.getWindowAncestor(this);

		FontAndLocaleProvider settings = new FontAndLocaleProvider();
		MessageBundleStrings staticMessages = new MessageBundleStrings();

		this.fdc = new FilterManager(owFrame, settings, staticMessages);

		// - Description
		List title = new ArrayList();
		// title and filterClass are parallel lists: entry i of title names the column whose panel
		// class is entry i of filterClass. A new column needs both adds at the same position, or
		// titles and panel classes get out of step.
		List filterClass = new ArrayList();

		title.add("File");
		filterClass.add(ListFilterPanel2.class.getName());

		title.add(TransactionReportingConfig.lbSource);
		filterClass.add(FilterPanelFactory.class.getName());

		title.add(TransactionReportingConfig.fUser);
		filterClass.add(ListFilterPanel2.class.getName());

		title.add(TransactionReportingConfig.lbInsertDate);
		filterClass.add(DateColumn.class.getName());

		title.add(TransactionReportingConfig.lbInsertTime);
		filterClass.add(AltListFilterPanel.class.getName());

		title.add(TransactionReportingConfig.lbLastUpDate);
		filterClass.add(DateColumn.class.getName());

		title.add(TransactionReportingConfig.lbLastUpTime);
		filterClass.add(AltListFilterPanel.class.getName());

		title.add(TransactionReportingConfig.usrTrxTotal);
		filterClass.add(RangeFilterPanel2.class.getName());

		title.add(TransactionReportingConfig.usrTrxWait);
		filterClass.add(RangeFilterPanel2.class.getName());

		title.add(TransactionReportingConfig.usrTrxOk);
		filterClass.add(RangeFilterPanel2.class.getName());

		title.add(TransactionReportingConfig.usrTrxErrS);
		filterClass.add(RangeFilterPanel2.class.getName());

		title.add(TransactionReportingConfig.usrTrxErrT);
		filterClass.add(RangeFilterPanel2.class.getName());

		// - Generation
		this.fdc.createPanels(title, filterClass);

		// - Compose-Values-File
		Object[] panelData = new Object[2];
		// Each setPanelObjects call is keyed by the same string passed to title.add above, here
		// the literal "File"; a mismatch between the two strings would target a panel that was
		// never declared.
		panelData[0] = new ArrayList();
		panelData[1] = TransactionReportingConfig.fFile;
		this.fdc.setPanelObjects("File", panelData);

		// - Compose-Values-User
		panelData = new Object[2];
		panelData[0] = new ArrayList();
		panelData[1] = TransactionReportingConfig.fUser;
		// fUser serves both as the panel's title key and as the field name in slot 1.
		this.fdc.setPanelObjects(TransactionReportingConfig.fUser, panelData);

		// - Compose-Values-Source
		panelData = new Object[3];
		// The source panel gets three slots: an empty list of current sources, then fixSource and
		// fileSourceList from the config.
		List sources = new ArrayList();
		panelData[0] = sources;
		panelData[1] = TransactionReportingConfig.fixSource;
		panelData[2] = TransactionReportingConfig.fileSourceList;
		this.fdc.setPanelObjects(TransactionReportingConfig.lbSource, panelData);

		// - Compose-Values-InsertDate
		panelData = new Object[4];
		// Both date bounds start at the current time when the manager is built, so the initial
		// range covers a single instant.
		panelData[0] = new java.util.Date();
		panelData[1] = new java.util.Date();
		// createComparator below returns null, so slot 2 holds null unless a subclass overrides
		// it.
		Comparator dc0 = createComparator(TransactionReportingConfig.lbInsertDate);
		panelData[2] = dc0;
		panelData[3] = TransactionReportingConfig.lbInsertDate;
		this.fdc.setPanelObjects(TransactionReportingConfig.lbInsertDate, panelData);

		// - Compose-Values-InsertTime
		panelData = new Object[4];
		panelData[0] = new java.util.Date();
		panelData[1] = new java.util.Date();
		Comparator dt0 = createComparator(TransactionReportingConfig.lbInsertTime);
		panelData[2] = dt0;
		panelData[3] = TransactionReportingConfig.lbInsertTime;
		this.fdc.setPanelObjects(TransactionReportingConfig.lbInsertTime, panelData);

		// - Compose-Values-LastUpdateDate
		panelData = new Object[4];
		panelData[0] = new java.util.Date();
		panelData[1] = new java.util.Date();
		Comparator dc1 = createComparator(TransactionReportingConfig.lbLastUpDate);
		panelData[2] = dc1;
		panelData[3] = TransactionReportingConfig.lbLastUpDate;
		this.fdc.setPanelObjects(TransactionReportingConfig.lbLastUpDate, panelData);

		// - Compose-Values-LastUpdateTime
		panelData = new Object[4];
		panelData[0] = new java.util.Date();
		panelData[1] = new java.util.Date();
		Comparator dt1 = createComparator(TransactionReportingConfig.lbLastUpTime);
		panelData[2] = dt1;
		panelData[3] = TransactionReportingConfig.lbLastUpTime;
		this.fdc.setPanelObjects(TransactionReportingConfig.lbLastUpTime, panelData);

		// - Compose-Values-UserTransactionsWaiting
		panelData = new Object[3];
		// Range panels start at 0 to 0; slot 2 pairs each usrTrx title with the matching svrTrx
		// field key, for example usrTrxWait with svrTrxWait.
		panelData[0] = Integer.valueOf(0);
		panelData[1] = Integer.valueOf(0);
		panelData[2] = TransactionReportingConfig.svrTrxWait;
		this.fdc.setPanelObjects(TransactionReportingConfig.usrTrxWait, panelData);

		// - Compose-Values-UserTransactionsErrS
		panelData = new Object[3];
		panelData[0] = Integer.valueOf(0);
		panelData[1] = Integer.valueOf(0);
		panelData[2] = TransactionReportingConfig.svrTrxErrS;
		this.fdc.setPanelObjects(TransactionReportingConfig.usrTrxErrS, panelData);

		// - Compose-Values-UserTransactionsErrT
		panelData = new Object[3];
		panelData[0] = Integer.valueOf(0);
		panelData[1] = Integer.valueOf(0);
		panelData[2] = TransactionReportingConfig.svrTrxErrT;
		this.fdc.setPanelObjects(TransactionReportingConfig.usrTrxErrT, panelData);

		// - Compose-Values-UserTransactionsOk
		panelData = new Object[3];
		panelData[0] = Integer.valueOf(0);
		panelData[1] = Integer.valueOf(0);
		panelData[2] = TransactionReportingConfig.svrTrxOk;
		this.fdc.setPanelObjects(TransactionReportingConfig.usrTrxOk, panelData);

		// - Compose-Values-UserTransactionsTotal
		panelData = new Object[3];
		panelData[0] = Integer.valueOf(0);
		panelData[1] = Integer.valueOf(0);
		panelData[2] = TransactionReportingConfig.svrTrxTotal;
		this.fdc.setPanelObjects(TransactionReportingConfig.usrTrxTotal, panelData);

		// - Listener
		this.filterListener = new FilesFilterListener(this);
		// The listener is added last, after every panel has its data; FilesFilterListener sends
		// both applyFilters and commitFilters to onFilesSelected.
		this.fdc.addListener(this.filterListener);

	}

	/**
	 *	Restitutisce la chiave principale da utilizzare per la ricerca del filtro corrente tra quelli
	 *	salvati.
	 */
	@Override
	protected String getViewFilterKey() {
		// Used as the main key when looking up saved filters, so renaming it stops filters saved
		// under the old key from being found.
		return "Files Filter";
	}

	/**
	 *	Restituisce il comparatore per la colonna indicata; questa vista non ne usa.
	 */
	protected Comparator createComparator(String name) {
		return null;
	}

	protected void onFilesSelected(TableFilter[] filters) {
	}

	protected void refreshFilter() {
	}

	/**
	 *	Aggiorna la visualizzazione della tabella sulla base
	 *	di un filtro multiplo.
	 */
	protected void updateFilterView(TableFilter[] filters) {
		// Null and empty arrays both count as no filter, giving viewFilterOff and black; any
		// non-empty array, even one holding nulls, gives viewFilterOn and red.
		if (filters == null || filters.length == 0) {
			viewfilter = TransactionReportingConfig.viewFilterOff;
			filterColor = Color.BLACK;
		}
		else {
			viewfilter = TransactionReportingConfig.viewFilterOn;
			filterColor = Color.RED;
		}
		// refreshFilter runs in both branches, after viewfilter and filterColor have been updated.
		refreshFilter();
	}

	//*******************************************************************************
	// CONTROLLER MESSAGE RECEPTION
	//*******************************************************************************

	/**
	 *	Esegue l'analisi della notifica della modifica di un filtro.
	 */
	@Override
	public void onFilterChanged(List filterIds) {
		// The superclass handles the change first, so refreshFilter sees the state it has just
		// updated.
		super.onFilterChanged(filterIds);
		refreshFilter();
	}

	@Override
	public void onRequestData(String requestId, Map parameters) {
		// Same order as onFilterChanged: superclass handling, then refreshFilter.
		super.onRequestData(requestId, parameters);
		refreshFilter();
	}

	@Override
	public void onRequestResult(String requestId, Map parameters, Map data) {
		// Same order again: the superclass processes the result before refreshFilter runs.
		super.onRequestResult(requestId, parameters, data);
		refreshFilter();
	}

	@Override
	public void saveState(Map state) {
	}

	@Override
	public void applyState(Map state) {
	}

	@Override
	public void setFiltered(boolean filtered) {
		super.setFiltered(filtered);
	}

}
