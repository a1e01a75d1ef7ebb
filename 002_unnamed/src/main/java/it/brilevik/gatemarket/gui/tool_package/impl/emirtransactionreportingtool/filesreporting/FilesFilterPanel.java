package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FileChooser;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FilesFilterListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FilesReportingTool;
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

import unnamed.ServiceMember;
import unnamed.MemberView;
import unnamed.DateColumn;
import unnamed.FilterPanelFactory;
import unnamed.FilterManager;
import unnamed.RangeFilterPanel2;
import unnamed.ListFilterPanel2;
import unnamed.AltListFilterPanel;

/**
 * Filter panel for the EMIR Transaction Reporting files view.
 * <p>
 * This panel handles filtering, file submission and the notifications
 * about submitted files.
 * </p>
 */
public class FilesFilterPanel extends FilesReportingTool {
	
	/**
     * Constructs the files panel.
     *
     * @param reportingListener The reporting listener.
     * @param model The table model to show.
     * @param isManual Passed on to the superclass.
     */
    public FilesFilterPanel(ReportingDataListener reportingListener, KeyedTableModel model, boolean isManual) {
        super(reportingListener, model, isManual);
    }

    
    /**
     * Pre-layout initialization handler; only calls the superclass.
     */
    @Override
    protected void beforeInit() {
    	super.beforeInit();
    }
    
    /**
     * Handles the sending of a new file.
     * <p>
     * Prompts a {@link FileChooser} for the file and operation, resets the progress bar
     * and passes the file to the controller's {@code importFile}.
     * </p>
     */
    public void chooseFileAndReport() {

    	Window parentWindow = SwingUtilities.getWindowAncestor(this);

    	// The cast requires the panel to sit inside a JFrame.
    	FileChooser fileChooser = new FileChooser((JFrame) parentWindow);

    	fileChooser.pack();
    	fileChooser.setLocationRelativeTo(parentWindow);
    	fileChooser.setVisible(true);

    	int result = fileChooser.getResult();
    	// A negative result means the chooser was cancelled and nothing is sent.
    	if (result < 0) {
    		return;
    	}

    	File file = fileChooser.getFile();
    	String format = fileChooser.getOperation();

    	ServiceMember mm = reportingController.getMember(reportingController.getMemberName());

    	MemberView panel = TransactionReportingConfig.findParentPanel(this);

    	if (panel != null) {
    		// Resets the member panel's progress before the send starts; skipped when no member
    		// panel is found.
    		panel.onFileProgress(Long.valueOf(0), Long.valueOf(0), Double.valueOf(1), false);
    	}

    	// isSaveAs false makes the controller cache the file until the submit answer.
    	reportingController.importFile(
    			reportingController.getComponent(), 
    			mm, 
    			file, 
    			false,
                reportingController.getToolUnit(), 
    			format);
    }
    
    /**
     * Nothing to release.
     */
    @Override
    protected void onDestroy() {
        // NOP
    }


    /**
     * Type 2 matches the value the controller passes to initViewer.
     */
    @Override
    public int getType() {
        return 2;
    }

    /**
     * Not used by this panel.
     *
     * @param intercative The interaction status.
     */
    @Override
    public void configure(boolean intercative) {
        // NOP
    }

    /**
     * Notify the panel that a file submission operation completed.
     * <p>
     * If failed, completes the progress bar and shows an error report.
     * If successful and finished is true, completes the progress bar and shows an info report.
     * </p>
     *
     * @param file      submitted file name.
     * @param isSuccess success operation status.
     * @param text      message of the response.
     * @param finished  terminal completion flag.
     */
    public void notifyFileSent(String file, boolean isSuccess, String text, boolean finished) {

        if (! isSuccess) {

        	// Null-checked, as in chooseFile, so a failure report needs no enclosing
        	// member panel.
        	MemberView panel = TransactionReportingConfig.findParentPanel(this);

        	// 100 with the final flag set marks the progress bar complete.
        	if (panel != null) {
        		panel.onFileProgress(Long.valueOf(0), Long.valueOf(0), Double.valueOf(100), true);
        	}

            String title = "Transaction Reporting";
            // 0 is used as the error severity of the report.
            int severity = 0; // Error
            int idx = -1;

            String id = file;
            Map fields = new HashMap();
            fields.put(ReportingConstants.FIELD_FILE, id);

            showReportDialog(title, text, severity, idx, fields); 

        } else {        

            // Successes without finished set, the Submit answers, show no report, so one send
            // reports a success only once.
            if (finished) {
            	
            	MemberView panel = TransactionReportingConfig.findParentPanel(this);

            	if (panel != null) {
            		panel.onFileProgress(Long.valueOf(0), Long.valueOf(0), Double.valueOf(100), true);
            	}

                String title = "Transaction Reporting";
                // 1 is used as the info severity.
                int severity = 1; // Info
                int idx = -1;

                String id = file;
                StringBuffer sb = new StringBuffer();
                sb.append("File ");
                sb.append("<"); sb.append(file); sb.append(">");
                sb.append(" successfully sent");
                sb.append(": ");
                sb.append(text);
                String msg = sb.toString();

                Map fields = new HashMap();
                fields.put(ReportingConstants.FIELD_FILE, id);
                showReportDialog(title, msg, severity, idx, fields);

            }

        }

    }
    
    /**
     * Creates the filter manager with its panels, once, and registers the filter listener.
     */
    @Override
    protected void reloadData() {

        // The filter manager is built once; later calls keep the existing panels and filters.
        if (fdc != null) {
            return;
        }
        
        
        FontAndLocaleProvider settings = new FontAndLocaleProvider();
        MessageBundleStrings gm = new MessageBundleStrings();
        fdc = new FilterManager(
        		(JFrame) SwingUtilities.getWindowAncestor(this),
                settings, 
                gm);
        
        // The two lists run in parallel: each name added pairs with the class name added right
        // after it.
        List filterNames = new ArrayList();
        List filterClassNames = new ArrayList();
        
        filterNames.add("File");
        filterClassNames.add(ListFilterPanel2.class.getName());
        
        filterNames.add(ReportingConstants.COL_DOCUMENT_STATUS);
        filterClassNames.add(FilterPanelFactory.class.getName());
        
        filterNames.add(ReportingConstants.COL_DELIVERY_STATUS);
        filterClassNames.add(ListFilterPanel2.class.getName());
        
        filterNames.add(ReportingConstants.COL_UPLOAD_DATE);
        filterClassNames.add(DateColumn.class.getName());
        
        filterNames.add(ReportingConstants.COL_ACCEPTANCE_DATE);
        filterClassNames.add(AltListFilterPanel.class.getName());
        
        filterNames.add(ReportingConstants.COL_FIRST_TRANSACTION_SENT);
        filterClassNames.add(DateColumn.class.getName());
        
        filterNames.add(ReportingConstants.COL_LAST_TRANSACTION_SENT);
        filterClassNames.add(AltListFilterPanel.class.getName());
        
        filterNames.add(ReportingConstants.COL_TRANSACTIONS_SENT);
        filterClassNames.add(RangeFilterPanel2.class.getName());
        
        filterNames.add(ReportingConstants.COL_TRANSACTIONS_ACCEPTED);
        filterClassNames.add(RangeFilterPanel2.class.getName());
        
        filterNames.add(ReportingConstants.COL_TRANSACTIONS_FAILED);
        filterClassNames.add(RangeFilterPanel2.class.getName());
        
        filterNames.add(ReportingConstants.COL_TRANSACTIONS_REJECTED);
        filterClassNames.add(RangeFilterPanel2.class.getName());
 
        filterNames.add(ReportingConstants.COL_REPOSITORY_FEEDBACK_STATUS);
        filterClassNames.add(RangeFilterPanel2.class.getName());   
        
        // The names given to setPanelObjects below must match those registered here.
        fdc.createPanels(
                filterNames, 
                filterClassNames);
        
        // "File" is used both as the panel name here and in the filterNames list.
        fdc.setPanelObjects(
                "File", 
                new Object[]{
                        new ArrayList(), 
                        ReportingConstants.FIELD_FILE});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_DELIVERY_STATUS, 
                new Object[]{
                        new ArrayList(), 
                        ReportingConstants.COL_DELIVERY_STATUS});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_DOCUMENT_STATUS, 
                new Object[]{
                        new ArrayList(), 
                        ReportingConstants.FIELD_DOCUMENT_STATUS,
                        ReportingConstants.DOCUMENT_STATUS_CODES});
        
        // Date panels take a start and end date, a comparator and the column; the comparator is
        // always null here.
        fdc.setPanelObjects(
        		ReportingConstants.COL_UPLOAD_DATE, 
                new Object[]{
                        new Date(),
                        new Date(), 
                        createComparator(ReportingConstants.COL_UPLOAD_DATE), 
                        ReportingConstants.COL_UPLOAD_DATE});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_ACCEPTANCE_DATE, 
                new Object[]{
                        new Date(),
                        new Date(), 
                        createComparator(ReportingConstants.COL_ACCEPTANCE_DATE), 
                        ReportingConstants.COL_ACCEPTANCE_DATE});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_FIRST_TRANSACTION_SENT, 
                new Object[]{
                        new Date(),
                        new Date(), 
                        createComparator(ReportingConstants.COL_FIRST_TRANSACTION_SENT), 
                        ReportingConstants.COL_FIRST_TRANSACTION_SENT});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_LAST_TRANSACTION_SENT, 
                new Object[]{
                        new Date(),
                        new Date(),
                        createComparator(ReportingConstants.COL_LAST_TRANSACTION_SENT), 
                        ReportingConstants.COL_LAST_TRANSACTION_SENT});
        
        // Range panels take a minimum, a maximum and the field they filter.
        fdc.setPanelObjects(
        		ReportingConstants.COL_TRANSACTIONS_ACCEPTED, 
                new Object[]{
                        Integer.valueOf(0), 
                        Integer.valueOf(0), 
                        ReportingConstants.FIELD_TRANSACTIONS_ACCEPTED});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_TRANSACTIONS_REJECTED, 
                new Object[]{
                        Integer.valueOf(0), 
                        Integer.valueOf(0), 
                        ReportingConstants.FIELD_TRANSACTIONS_REJECTED});

        fdc.setPanelObjects(
        		ReportingConstants.COL_REPOSITORY_FEEDBACK_STATUS, 
                new Object[]{
                        Integer.valueOf(0), 
                        Integer.valueOf(0), 
                        ReportingConstants.FIELD_REPOSITORY_FEEDBACK_STATUS});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_TRANSACTIONS_FAILED, 
                new Object[]{
                        Integer.valueOf(0), 
                        Integer.valueOf(0), 
                        ReportingConstants.FIELD_TRANSACTIONS_FAILED});
        
        fdc.setPanelObjects(
        		ReportingConstants.COL_TRANSACTIONS_SENT, 
                new Object[]{
                        Integer.valueOf(0), 
                        Integer.valueOf(0), 
                        ReportingConstants.FIELD_TRANSACTIONS_SENT});
 
    
        // Created after the panels so that the listener only reports filter changes on a complete
        // set.
        filterListener = new FilesFilterListener(this);
        
        fdc.addListener(filterListener);
        
    }
    
    /**
     * Retrieves the settings key of this panel's filters.
     *
     * @return The filter key.
     */
    @Override
    protected String getViewFilterKey() {
        return "Files Filter";
    }
    
    /**
     * No comparator is used for the date columns.
     *
     * @param name column name.
     * @return always null.
     */
    protected Comparator createComparator(String name) {
        return null;
    }
    
    /**
     * Called by the filter listener; filter changes need no handling here.
     *
     * @param filters the filters.
     */
    protected void onFilesSelected(TableFilter[] filters) {

    }
    
    /**
     * Nothing to refresh in this panel.
     */
    protected void refreshFilter() {

    }
    
    /**
     * Shows whether filters are active.
     * <p>
     * Uses the "some filters" label in red when filters are set, the "no filters" label
     * in black otherwise, then refreshes the view.
     * </p>
     *
     * @param filters active filter sets.
     */
    protected void updateFilterView(TableFilter[] filters) {

        // A null or empty array both count as no filters.
        if(filters == null || filters.length == 0) {
            viewfilter = ReportingConstants.LABEL_NO_FILTERS;
            filterColor = Color.BLACK;
        } else {
            viewfilter = ReportingConstants.LABEL_SOME_FILTERS;
            filterColor = Color.RED;
        }

        refreshFilter();
    }
    
    /**
     * Forwards to the superclass and refreshes the view.
     *
     * @param filterValues collection parameters.
     */
    @Override
    public void onFilterChanged(List filterValues) {
        super.onFilterChanged(filterValues);
        refreshFilter();
    }
    
    /**
     * Forwards to the superclass and refreshes the view.
     *
     * @param index row key.
     * @param fields row fields.
     */
    @Override
    public void onRequestData(String index, Map fields) {
        super.onRequestData(index, fields);
        refreshFilter();
    }

    /**
     * Forwards to the superclass and refreshes the view.
     *
     * @param fname row key.
     * @param min first field map.
     * @param max second field map.
     */
    @Override
    public void onRequestResult(String fname, Map min, Map max) {
        super.onRequestResult(fname, min, max);
        refreshFilter();
    }
    
    /**
     * No state is saved.
     *
     * @param properties external targets.
     */
    @Override
    public void saveState(Map properties) {
        // NOP
    }

    /**
     * No state is restored.
     *
     * @param properties internal storage configurations.
     */
    @Override
    public void applyState(Map properties) {
        // NOP
    }

    @Override
    public void setFiltered(boolean active) {
        super.setFiltered(active);
    }
}
