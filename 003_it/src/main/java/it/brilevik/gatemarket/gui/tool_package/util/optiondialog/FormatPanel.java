/*
 * Builds a panel with a category table on the left and, on the right, a titled format editor above
 * a titled sample area. Selecting a table row goes through CategorySelectionListener to setFormat,
 * which swaps in that category's format and sample components and records it as the current one.
 * getValue and isValueValid read only from the current category, which initialize sets by
 * selecting row 0 at its end. setValue instead reaches every category by type, and format-change
 * listeners are attached to all categories.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import unnamed.DateFormatCategory;
import unnamed.FormatCategory;
import unnamed.GeneralFormatCategory;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberFormatCategory;

public class FormatPanel extends JPanel implements FormatOptions {
    JTable table;
    JPanel samplePanel;
    JPanel formatPanel;
    private FormatCategory format;
    private FormatCategory[] formatCategory;
    private static final String FORMAT = "FORMAT";
    private static final String SAMPLE = "SAMPLE";
    private static final int FORMAT_NUMBER_INDEX = 1;
    private static final int FORMAT_DATE_INDEX = 2;

    public FormatPanel() {
        // Default set is general, number and date, so positions 1 and 2 match FORMAT_NUMBER_INDEX
        // and FORMAT_DATE_INDEX.
        formatCategory = new FormatCategory[] { new GeneralFormatCategory(), new NumberFormatCategory(), new DateFormatCategory() };
        initialize();
    }

    /**
     * The given array is stored and shared with the table model as is, and initialize selects row
     * 0, so it needs at least one entry.
     */
    public FormatPanel(FormatCategory formatCategory[]) {
        this.formatCategory = formatCategory;
        initialize();
    }

    @SuppressWarnings("synthetic-access")
    private void initialize() {
        // Categories are initialized before the table exists, so the first selection at the end
        // finds them ready.
        initializeCategories();
        setLayout(new BorderLayout());
        table = new JTable();
        table.setBackground(UIManager.getDefaults().getColor("Label.background"));
        table.setShowGrid(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is in place before row 0 is selected below, so that selection already calls
        // setFormat.
        table.getSelectionModel().addListSelectionListener(new CategorySelectionListener(this));
        table.setModel(new CategoryTableModel(this, formatCategory));
        table.getTableHeader().setReorderingAllowed(false);
        JScrollPane jPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jPane.setPreferredSize(new Dimension(150, 75));
        add(jPane, BorderLayout.WEST);
        JPanel formatPane = new JPanel(new BorderLayout());
        formatPanel = new JPanel(new BorderLayout());
        // Border titles come from the resource bundle under the keys FORMAT and SAMPLE.
        formatPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString("FORMAT")));
        samplePanel = new JPanel(new BorderLayout());
        samplePanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString("SAMPLE")));
        samplePanel.setPreferredSize(new Dimension(100, 75));
        formatPane.add(formatPanel, BorderLayout.CENTER);
        formatPane.add(samplePanel, BorderLayout.SOUTH);
        add(formatPane, BorderLayout.CENTER);
        // Selecting row 0 fires the listener, which sets format; getValue and isValueValid depend
        // on it being set.
        table.getSelectionModel().setSelectionInterval(0, 0);
    }

    @SuppressWarnings("synthetic-access")
    void setFormat(FormatCategory format) {
        this.format = format;
        // Each holder is cleared first so only the chosen category's component remains in it.
        formatPanel.removeAll();
        formatPanel.add(format.getFormatComponent(), BorderLayout.CENTER);
        samplePanel.removeAll();
        samplePanel.add(format.getSampleComponent(), BorderLayout.CENTER);
        this.updateUI();
    }

    /**
     * Returns the value of the currently selected category only, not of the others.
     */
    public Object getValue() {
        return format.getFormatValue();
    }

    public void initializeCategories() {
        for (int i = 0; i < formatCategory.length; ++i)
            formatCategory[i].initialize();
    }

    // hands the value to the category matching its type; null resets every category
    @SuppressWarnings("synthetic-access")
    public void setValue(Object value) {
        for (int i = 0; i < formatCategory.length; ++i) {
            FormatCategory category = formatCategory[i];

            // Example: a SimpleDateFormat goes only to date categories and a DecimalFormat only to
            // number categories. Any other non-null value, such as a String, reaches no category,
            // and null goes to every category.
            if ((category instanceof DateFormatCategory) && (value instanceof SimpleDateFormat))
                category.setFormatValue(value);
            else if ((category instanceof NumberFormatCategory) && (value instanceof NumberFormat))
                category.setFormatValue(value);
            else if (value == null)
                category.setFormatValue(null);
        }
    }

    public boolean isValueValid() {
        return format.isFormatValid();
    }

    public void addFormatChangeListener(PropertyChangeListener listener) {
        // Every category gets the same listener, so it hears changes from whichever category is
        // being edited.
        for (int i = 0; i < formatCategory.length; ++i)
            formatCategory[i].addFormatListener(listener);
    }
}
