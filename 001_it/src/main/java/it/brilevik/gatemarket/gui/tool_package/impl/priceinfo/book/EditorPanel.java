package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * One paged book: a table of the book's rows (by "rowID"), page after page, either of each order (page depth) or
 * aggregated by price. It keeps how many pages it shows (its owner is told of each change), the table settings
 * to apply once its columns are built, and whether its data came and its errors are shown.
 */
public class EditorPanel extends JPanel {

    private final boolean pageDepth;

    private final ToolConstants owner;

    private final GTable table = new GTable(new KeyedTableModel("rowID"), new FontAndLocaleProvider(), new MessageBundleStrings());

    private int pageCount;

    private boolean columnsPending = true;

    private String savedSettings;

    private boolean dataLoaded;

    private boolean errorReportingEnabled = true;

    private String fieldSeparator;

    /**
     * @param pageDepth true for the book of each order, false for the book by price
     */
    public EditorPanel(boolean pageDepth, ToolConstants owner) {
        super(new BorderLayout());
        this.pageDepth = pageDepth;
        this.owner = owner;
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public GTable getTable() {
        return table;
    }

    public boolean isPageDepth() {
        return pageDepth;
    }

    /**
     * The paging dialog's name of the same flag: it asks a book whose flag is set page by page of each order
     * (Inquire.MM.MarketDepthPage) and gives it the order depth's replies.
     */
    public boolean isAggregated() {
        return pageDepth;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        owner.onPageCountChanged(this, pageCount);
    }

    /** Whether the columns are still to be built from the next reply. */
    public boolean isColumnsPending() {
        return columnsPending;
    }

    public void setColumnsPending(boolean columnsPending) {
        this.columnsPending = columnsPending;
    }

    /** Keeps the table settings for the columns the next reply builds (applied then through getSavedSettings). */
    public void restoreTableSettings(String settings) {
        savedSettings = settings;
        columnsPending = true;
    }

    public String getSavedSettings() {
        return savedSettings;
    }

    public boolean hasData() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public boolean isErrorReportingEnabled() {
        return errorReportingEnabled;
    }

    public void setErrorReportingEnabled(boolean enabled) {
        errorReportingEnabled = enabled;
    }

    /** The separator of a reply key's column and row number. */
    public void setFieldSeparator(String separator) {
        fieldSeparator = separator;
    }
}
