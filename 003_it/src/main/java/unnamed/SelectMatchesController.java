package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;
import java.util.HashSet;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Selects every row whose value in the search column matches the search text
 * and scrolls to the first match. A message is shown when nothing matches.
 */
public class SelectMatchesController implements FindListener
{
    /** Simple empty string. */
    private static final String EMPTY = "";

    /** Table that is being force-scrolled for selector results. */
    private GTable table;

    /** Dialog used to popup when the user asks for this feature. */
    private FindDialog2 findDialog;

    /** Column that was last searched for. */
    private String searchColumn;

    /** Rectangle of the matching bounds. */
    private Rectangle matchBounds;

    /** Set of enabled columns based on what the user selected. */
    protected Set enabledColumns;

    /** For font and other settings. */
    private ContainerSettings containerSettings;

    /** For text and langages. */
    private TextSettings textSettings;

    /** Popup message box to indicate no results. */
    private TextDialog selectPopup;

    /**
     * Creates a new controller for selecting matches in a table.
     */
    public SelectMatchesController(GTable m, ContainerSettings ss,
            TextSettings ts)
    {
        // Instantiate vars
        table = m;
        containerSettings = ss;
        textSettings = ts;
        // Holds column keys; a key is present only while the option is enabled for that column.
        enabledColumns = new HashSet();

        // Back to defaults
        matchBounds = new Rectangle();
    }

    /**
     * @param value
     *            the value to search for
     * @param direction
     *            when false, the comparison ignores case
     * @param stickyCase
     *            when true, the whole value must equal the search text
     */
    @Override
    public void find(Object value, boolean direction, boolean stickyCase)
    {
        // Must run first, because the no-match popup is positioned over the dialog.
        ensureDialog();

        //Preliminarities
        table.clearSelectionModel();
        // Done before the scan, so the rows scanned and selected are the rows as they are after
        // the reset.
        table.clearColumnSelectionModel();

        //Initializations
        Object searchValue = null;
        // Precondition: the value is a String or null; any other type throws ClassCastException.
        String searchText = (String) value;
        if (searchText == null)
            searchText = EMPTY;
        if (!direction)
            searchText = searchText.toLowerCase(containerSettings.getLocale());
        boolean matched = false;
        // MAX_VALUE makes any row index smaller. It stays MAX_VALUE only when nothing matched, and
        // is then never used.
        int firstMatch = Integer.MAX_VALUE;
        // 1 until the first match is found, then 0.
        int startedWithNothing = 1;

        // The bound is re-read after every row, so the loop follows a row count that changes
        // during the scan.
        int dropOff = table.getRowCount();

        //Search for matching rows and select them
        for (int x = 0; x < dropOff; x++, dropOff = table.getRowCount())
        {
            //Get the search object
            searchValue = table.getValue(x, searchColumn);

            //If it is not null check for matches
            if (searchValue != null)
            {
                //Get the format of the column
                Format format = table.getFormatter(table.convertRowViewToRowKey(x),
                        searchColumn);

                //Get the string value of the object.
                String compare = null;
                // Null cells never reach this point, so they never match, even with empty search
                // text. A column Format makes the match use the formatted text. For example, a
                // value formatted as "1,234.50" matches "1,234", while its toString form "1234.5"
                // would not.
                if (format != null)
                    compare = format.format(searchValue);
                else
                    compare = searchValue.toString();

                //If the string is null, make it equal to ""
                //(consistent semantics with the find)
                if (compare == null)
                    compare = EMPTY;

                //If it is not case sensitive, lowercase everything
                if (!direction)
                    compare = compare.toLowerCase(containerSettings.getLocale());

                //Either compare the whole values for equality or do a
                //substring match
                if (stickyCase)
                {
                    // Whole-value match; empty search text matches only cells that format to
                    // empty.
                    if (compare.equals(searchText))
                        matched = true;
                }
                else
                {
                    // Substring match; empty search text matches every non-null cell.
                    if (compare.indexOf(searchText) != -1)
                        matched = true;
                }

                //If a match is found, select it and set a flag to say
                //that we indeed did find a match
                if (matched)
                {
                    startedWithNothing = 0;
                    // Reset so that each row is judged on its own.
                    matched = false;
                    // Adds to the current selection; rows selected earlier are not cleared here.
                    table.addSelectionInterval(x, x);

                    // Keeps the lowest matching row, which is the row scrolled to.
                    if (firstMatch > x)
                        firstMatch = x;
                }
            }
        }

        // If we have no match, display a no match found dialog else display
        // the first match
        if (startedWithNothing == 1)
        {
            Point point = findDialog.getLocationOnScreen();
            Rectangle rect = findDialog.getBounds();
            // Centres the popup over the dialog. For a 300x120 dialog at (100,200) and a 200x80
            // popup, the popup goes to (150,220).
            int offsetX = ((int) (rect.getMaxX() - rect.getMinX()) >> 1);
            int offsetY = ((int) (rect.getMaxY() - rect.getMinY()) >> 1);

            selectPopup.setLocation(offsetX + (int) point.getX()
                    - (selectPopup.getWidth() >> 1), offsetY + (int) point.getY()
                    - (selectPopup.getHeight() >> 1));

            selectPopup.setVisible(true);
        }
        else
        {
            //Scroll to the first matched row
            matchBounds = table.getCellRectangle(firstMatch, searchColumn, false);
            // Scrolls to the top-most match only; the other matches stay selected.
            table.scrollRectToVisible(matchBounds);
        }
    }

    /**
     * The dialog is created once and reused, so it keeps the state of the
     * previous search.
     */
    private void ensureDialog()
    {
        if (findDialog != null)
            return;

        // Traverse up the component hierarchy until we find the first frame.
        Component parent = table.getHeaderComponent();
        while (parent != null)
        {
            if (parent instanceof Frame)
                break;
            parent = parent.getParent();
        }

        // Create the dialog
        findDialog = new FindDialog2((Frame) parent, containerSettings,
                textSettings);
        findDialog.setSelectListener(this);
        // The popup is owned by the dialog so that it can be centred over it.
        selectPopup = new TextDialog(findDialog, containerSettings,
                textSettings);
    }

    /**
     * The user has uncovered an intense urge to cancel whatever they were
     * looking for. So be it.
     */
    @Override
    public void cancel()
    {
        ensureDialog();
        findDialog.setVisible(false);
    }

    /**
     * Entry point to process the result of a column selection. We pop up the
     * dialog here. Note that we just pass the column name through here and it
     * is the dialog's responsibility to render this for the user.
     * 
     * @param columnKey
     *            identifier of the column
     * @param searchColumn
     *            the column name shown in the dialog
     */
    public void startSearch(String columnKey, String searchColumn)
    {
        ensureDialog();
        findDialog.setColumnName(searchColumn);
        findDialog.setVisible(true);
        // Stores the key, not the display name. Every find scans all rows, so no position needs
        // resetting.
        this.searchColumn = columnKey;
    }

    /**
     * Interface support for the option of enabling this right click column
     * option.
     * 
     * @param columnKey
     * @return
     */
    public boolean isColumnEnabled(String columnKey)
    {
        return enabledColumns.contains(columnKey);
    }

    /**
     * Returns the set of columns that have this option enabled.
     */
    public Set getEnabledColumns()
    {
        // Returns the live set, so changes made through it affect isColumnEnabled.
        return enabledColumns;
    }

    /**
     * Interface support for the ability of enabling that right click column
     * option.
     * 
     * @param columnKey
     * @param addListener
     */
    public void setColumnEnabled(String columnKey, boolean addListener)
    {
        if (addListener)
            enabledColumns.add(columnKey);
        else
            enabledColumns.remove(columnKey);
    }

    /**
     * Destruction.
     */
    public void destroy()
    {
        // Must be the last call; table and enabledColumns are null afterwards.
        table = null;
        if (findDialog != null)
        {
            findDialog.destroy();
            findDialog = null;
        }
        if (enabledColumns != null)
        {
            enabledColumns.clear();
            enabledColumns = null;
        }
        if (selectPopup != null)
        {
            selectPopup.destroy();
            selectPopup = null;
        }
    }
}
