/*
 * Text field that filters a TableView's rows on the column named by key. Each document change
 * restarts a 500 ms single-shot timer. When it fires, the text is tokenized into this field's
 * TokenFilter, and the table's filter array is rebuilt with that filter replaced. When empty and
 * unfocused, the field shows a grey placeholder (visName), and focus changes swap it in and out
 * with the document listener detached. As the table's selection listener, the field also gathers
 * distinct column values into values, which SuggestionListModel reads. destroy detaches it from
 * the document, timer and table.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowChangeFilter;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.ui.table.TableModelChange;
import unnamed.Constants;
import unnamed.TableView;

public class FilterTextField extends it.brilevik.gatemarket.gui.tool_package.util.guicomponents.TextFieldBase implements RowChangeFilter, DocumentListener {

    /**
     * Splits the filter text into tokens, each of which the TokenFilter tests as an alternative.
     */
    public static final String              DEFAULT_DELIMITERS         = ";";
    /**
     * A single shared matcher used by every field's TokenFilter.
     */
    public static final PatternMatch        DEFAULT_PATTERN_MATCH      = new DefaultPatternMatch();

    /**
     * Read by TokenFilter.isTokenChar to decide which delimiters to drop.
     */
    public static char                      OPENED_SQUARE_BRACKET      = '[';
    public static char                      CLOSED_SQUARE_BRACKET      = ']';
    public static char                      PIPE                       = '|';

    /**
     * Timer to avoid firing to often changes to table: it's waiting until
     * user finishes typing.
     */
    private Timer                           timer;
    /**
     * Filter handed to the table; it compares equal to any TokenFilter with the same key.
     */
    protected TokenFilter                   filter;
    private TableView                       table;
    /**
     * Suggestion strings, read directly by SuggestionListModel; kept sorted by collectValues.
     */
    protected List                          values;
    /**
     * Column identifier used for cell lookups and for filter equality.
     */
    private String                          key;
    /**
     * Placeholder text; text equal to it is treated as no filter.
     */
    private String                          visName;

    @Override
    protected String normalizeText(String text) {
        // Any text holding '*' becomes the single character Constants.WILDCARD_CHAR; other text
        // goes through the base normalization.
        String wc=null;
        if (text.indexOf('*') != -1)
            wc = String.valueOf(Constants.WILDCARD_CHAR);
        else
            wc = super.normalizeText(text);
        return wc;
    }

    public FilterTextField(final TableView table, final String key) {
        super();
        if (key == null)
            throw new IllegalArgumentException("Key cannot be null");
        setText(key);
        init(key, key, table);
    }

    /**
     * Must run before the field is used: it wires the table listener, the filter, the suggestion
     * model and the timer.
     */
    private void init(final String key, final String visName, final TableView table) {
        this.key = key;
        this.visName = visName;
        this.table = table;
        this.table.setSelectionListener(this);
        filter = new TokenFilter(this, DEFAULT_DELIMITERS, DEFAULT_PATTERN_MATCH, this.key);
        values = new ArrayList();
        SuggestionListModel dlm = new SuggestionListModel(this);
        this.setModel(dlm);

        timer = new Timer(500, this);
        timer.setRepeats(false);
        // Passing true detaches and then re-adds this as document listener, so edits restart the
        // timer only from here on.
        resetToPlaceholder(true);
    }

    public FilterTextField(final TableView table, final String key, final int colCount) {
        this(table, key, key, colCount);
    }

    public FilterTextField(final TableView table, final String key, final String placeHolderText, final int colCount) {
        this(table, key, placeHolderText);
        this.setColumns(colCount);
    }

    public FilterTextField(final TableView table, final String key, final String placeHolderText) {
        super();
        if (key == null)
            throw new IllegalArgumentException("Key cannot be null");
        this.setText(placeHolderText);
        init(key, placeHolderText, table);

        // set cols to fit the placeholder text, +1 for scrolling
        int cols = this.getColumnWidth();
        FontMetrics fm = this.getFontMetrics(this.getFont());
        // Width is measured in JTextField column units, plus one: a 70 pixel placeholder with 8
        // pixel columns gives 8+1 = 9 columns.
        int colsi = (fm.stringWidth(placeHolderText) / cols) + 1;
        this.setColumns(colsi);
    }

    /**
     * Timer events apply the filter; any other source goes to the base class.
     */
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == timer) {
            timer.stop();
            String txt = this.getText();
            // The placeholder means no filter, so tokenizing null clears all tokens.
            if (txt.equals(visName))
                txt = null;
            RowFilter fl = null;
            applyFilter(txt);
            fl = filter;
            try {
                // get current filter
                final RowFilter rf = fl;
                // get all and remove mine
                final RowFilter[] rfs =  table.getAllColumns();
                final boolean bRemoveFirst = rfs != null && rfs.length > 0;
                final List flist = new ArrayList(bRemoveFirst? rfs.length+1: 1);
                if (bRemoveFirst) {
                    for (int i = 0; i < rfs.length; i++) {
                        RowFilter ftr = rfs[i];
                        // Equality is by key only, so this drops the old filter of this field and
                        // any other TokenFilter on the same column.
                        if (ftr.equals(filter))
                            continue;
                        flist.add(ftr);
                    }
                }
                // readd mine if non empty
                if (rf != null && !filter.isEmpty())
                    flist.add(rf);
                // create array
      			final int fsz2 = flist.size();
    			  // With table filters [A, B], where B has this key, text "10;20" gives [A, this
    			  // filter], while empty text gives [A]; an empty list is passed as null.
    			  RowFilter[] farray = fsz2 == 0? null: (RowFilter[]) flist.toArray(new RowFilter[fsz2]);
                // apply changes
                table.setAllColumns(farray);
            } catch (final Exception ignore) {
                // ignore this for now
            }
        }else{
            super.actionPerformed(e);
        }
    }

    protected void applyFilter(String txt) {
        filter.tokenize(txt);
    }

    public void insertUpdate(final DocumentEvent e) {
        restart();
    }

    /**
     * Each edit pushes the filter run to 500 ms after the last change.
     */
    private void restart() {
        String text = this.getText();
        // Grey only while the text equals the placeholder exactly, as the timer compares it.
        this.setForeground(this.visName.equals(text) ? Color.GRAY : UIManager.getColor("TextField.foreground"));
        timer.restart();
    }

    public void removeUpdate(final DocumentEvent e) {
        restart();
    }

    public void changedUpdate(final DocumentEvent e) {
        restart();
    }

    /**
     * After this call, values is null, so updateValues and SuggestionListModel can no longer be
     * used.
     */
    public void destroy() {
        final Document doc = this.getDocument();
        if (doc != null)
            doc.removeDocumentListener(this);
        if (timer != null) {
            timer.removeActionListener(this);
            timer.stop();
            timer = null;
        }
        if (table != null) {
            table.removeSelectionListener(this);
            table = null;
        }
        if (values != null) {
            values.clear();
            values = null;
        }
    }

    /**
     * Replaces the suggestions with the set's contents in its iteration order.
     */
    public void updateValues(final TreeSet values) {
        this.values.clear();
        this.values.addAll(values);
    }

    public void focusGained(final FocusEvent e) {
        super.focusGained(e);
        // The listener is detached so clearing the placeholder neither restarts the timer nor
        // changes the filter; typing then restores the normal colour through restart.
        this.getDocument().removeDocumentListener(this);
        String t = this.getText();
        if (visName != null && visName.equals(t))
            setTextRaw("");
        this.getDocument().addDocumentListener(this);
    }

    /**
     * If the text was emptied, any pending timer reads the placeholder and clears the filter.
     */
    public void focusLost(final FocusEvent e) {
        super.focusLost(e);
        final String t = this.getText();
        if (t == null || t.length() == 0)
            resetToPlaceholder(true);
    }

    /**
     * Passing true keeps the placeholder write from firing document events and restarting the
     * timer.
     */
    private void resetToPlaceholder(boolean removeListener) {
        if (removeListener)
            this.getDocument().removeDocumentListener(this);
        // construct placeholder
        setTextRaw(visName);
        // set gray
        setForeground(Color.GRAY);
        // readd document listener
        if (removeListener)
            this.getDocument().addDocumentListener(this);
    }

    /**
     * Null or empty text shows the placeholder with the listener still attached, so the filter is
     * recomputed after the timer delay.
     */
    public void setText(String t) {
        if (t == null || t.length() == 0)
            resetToPlaceholder(false);
        else
            setTextRaw(t);
    }

    /**
     * Writes the text directly, without the placeholder handling.
     */
    private void setTextRaw(String t) {
        super.setText(t);
    }

    /**
     * Every change method returns false and serves only to collect suggestion values; all except
     * allowsClear call collectValues.
     */
    @Override
    public boolean accepts(final TableModelChange e) {
        // collect values for the suggestion list
        collectValues(e);
        // further filtering done in RowFilter.matches method
        return false;
    }

    /**
     * For each key in the change, reads this column's cell and adds its string form if absent.
     * Values ["A","C"] with new cells "B" and "C" become ["A","B","C"]. Sorting is lexicographic
     * and runs only when something was added.
     */
    protected void collectValues(final TableModelChange e) {
        final List times = e.getKeyList();
        boolean sort = false;
        if (times != null) {
            for (int i = 0; i < times.size(); i++) {
                final Object to = times.get(i);
                final Object value = ((KeyedTableModel) table.getModel()).getCellValue(to, key);
                if (value != null && values.indexOf(value.toString()) == -1) {
                    sort = true;
                    values.add(value.toString());
                }
            }
        }
        if (sort) {
            Collections.sort(values);
        }
    }

    @Override
    public boolean allowsUpdate(final TableModelChange e) {
        collectValues(e);
        // further filtering done in RowFilter.matches method
        return false;
    }

    @Override
    public boolean allowsDelete(final TableModelChange e) {
        collectValues(e);
        // further filtering done in RowFilter.matches method
        return false;
    }

    @Override
    public boolean allowsInsert(final TableModelChange e) {
        collectValues(e);
        // further filtering done in RowFilter.matches method
        return false;
    }

    @Override
    public boolean allowsClear(final TableModelChange e) {
        // further filtering done in RowFilter.matches method
        return false;
    }

    @Override
    public boolean allowsSort(final TableModelChange e) {
        collectValues(e);
        // further filtering done in RowFilter.matches method
        return false;
    }

}
