package unnamed;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Component that display a list of Date format and a preview panel. Specialization for date format.
 *
 */
public class DateFormatChooser extends ChooserBase {
    /**
     * Main Panel for table.
     */
    JPanel tablePanel;

    /**
     * Panel for preview.
     */
    JPanel previewPanel;

    /**
     * Table component.
     */
    JTable formatTable;

    private SimpleDateFormat dateFormat;
    private Date currentDate;
    private javax.swing.JLabel previewLabel;

    //A localizable text string key
    private static final String DATE_FORMAT_KEY = "FORMAT_DATE";

    // Selectable date format patterns
    public String[] dateFormatString;

    /**
     * Create a JComponent containing a JTable and a preview panel.
     * @param formatDate date format patterns
     */
    public DateFormatChooser(String[] formatDate) {
        // The flag starts false; construction does not count as a user change.
        super(Messages2.getString(DATE_FORMAT_KEY));
        changed = false;
        buildUi(formatDate);
    }

    /**
     * Create a JComponent containing a JTable and a preview panel.
     */
    public DateFormatChooser() {
        super(Messages2.getString(DATE_FORMAT_KEY));
        changed = false;

        // Build the component with the default format strings.
        buildUi(new String[]{
                "dd/MM",
                "dd/MM/yy",
                "dd/MM/yyyy",
                "dd-MM",
                "dd-MM-yy",
                "dd-MM-yyyy",
                "dd MMM",
                "dd MMM yy",
                "dd MMM yyyy",
                "dd MMMM",
                "dd MMMM yy",
                "dd MMMM yyyy"
        });
    }


    public void addDateChangeListener(PropertyChangeListener l) {
        addPropertyChangeListener("DateChange", l);
    }

    /**
     * Build the component UI
     *
     * @param formats the selectable date format patterns
     */
    private void buildUi(String[] formats) {
        // The preview always shows the moment the chooser was built, not the current time.
        currentDate = Calendar.getInstance().getTime();
        dateFormat = new SimpleDateFormat();
        // Matches the first default pattern, so the preview fits before any row is chosen.
        dateFormat.applyPattern("dd/MM");

        // Create the previewPanel and add the preview label
        previewPanel = new JPanel(new BorderLayout());
        previewLabel = new javax.swing.JLabel();
        previewLabel.setText(dateFormat.format(currentDate));
        previewPanel.add(previewLabel, BorderLayout.CENTER);

        // Create the main tablePanel
        tablePanel = new JPanel(new BorderLayout());

        // List of format
        this.dateFormatString = formats;

        formatTable = new JTable();
        formatTable.setBackground(UIManager.getDefaults().getColor("Label.background"));
        formatTable.setModel(new FormatTableModel(dateFormatString));
        formatTable.setShowGrid(false);
        formatTable.getTableHeader().setReorderingAllowed(false);
        formatTable.setDefaultRenderer(String.class, new StringCellRenderer());
        // The listener is added before the first selection below, so selecting row 0 goes through
        // it as well.
        formatTable.getSelectionModel().addListSelectionListener(new SelectionListener(this));
        formatTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selects the first pattern, which fails if the array is empty.
        formatTable.getSelectionModel().setSelectionInterval(0, 0);

        // Put the formatTable in scrollable panel
        JScrollPane scrollTablePane = new JScrollPane(formatTable,
                                                     javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                     javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        tablePanel.add(scrollTablePane, BorderLayout.CENTER);

    }

    /**
     * Changes the date formatter and update the preview date, then fire a changes event
     *
     * @param format format
     */
    final void setDateFormat(String format) {
        String oldDate = previewLabel.getText();
        dateFormat.applyPattern(format);
        String newDate = dateFormat.format(currentDate);
        previewLabel.setText(newDate);
        // The event carries the old and new preview text, not the patterns; no event fires when
        // both texts are equal.
        firePropertyChange("DateChange", oldDate, newDate);
    }

    /**
     * @see ChooserBase
     */
    public JComponent getTablePanel() {
        return tablePanel;
    }

    /**
     * @see ChooserBase
     */
    public JComponent getPreviewPanel() {
        return previewPanel;
    }

    /**
     * Returns a copy of the current date format
     *
     * @return format
     */
    public Object getFormat() {
        // A clone is returned so callers cannot change the pattern shown here.
        return dateFormat.clone();
    }

    public void selectFormat(SimpleDateFormat format) {
        if (format != null) {
            String strFormat = format.toPattern();
            int i = 0;
            boolean foundFormat = false;
            // Linear search for an exact pattern match; the first of any duplicates is chosen.
            while (i < dateFormatString.length &&
                    !foundFormat) {
                foundFormat = dateFormatString[i].equals(strFormat);
                if (!foundFormat) i++;
            }
            // When no pattern matches, the current selection is left as it was.
            if (foundFormat) {
                formatTable.getSelectionModel().setSelectionInterval(i, i);
            }
        } else {
            // A null format resets to the first entry.
            formatTable.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Selects the format identified by the string in the list of accepted formats
     *
     * @param formatStr  date format pattern
     */
    public void selectFormatString(String formatStr) {
        int i = -1;
        for (int x=0;x< dateFormatString.length; x++) {
            if (dateFormatString[x].equals(formatStr)) {
                i = x;
                break;
            }
        }
        // Unlike selectFormat, an unknown pattern here falls back to the first entry.
        if (i == -1) {
            //predefined format not found, we set it to the first entry
            formatTable.getSelectionModel().setSelectionInterval(0, 0);
        }
        else {
            formatTable.getSelectionModel().setSelectionInterval(i, i);

            // Scroll the table until the selected format is visible
            Rectangle cellRect = formatTable.getCellRect(i, 0, false);
            // Only the found row is scrolled into view; the fallback to row 0 does not scroll.
            formatTable.scrollRectToVisible(cellRect);
        }
    }

    /**
     * Selects the given date format
     * @param base Date format, must be a SimpleDateFormat
     */
    public void setValue(Object base) {
        // Any value that is not a SimpleDateFormat throws a ClassCastException; null selects the
        // first entry.
        selectFormat((SimpleDateFormat)base);
    }
}
