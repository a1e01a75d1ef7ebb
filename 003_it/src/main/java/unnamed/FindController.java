package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Finds one matching row per call and remembers the row between calls, so repeated calls step
 * through matches.
 */
public class FindController implements SearchListener2
{
    /** Simple empty string. */
    private static final String EMPTY = "";

    /** Table that is being force-scrolled for finder results. */
    private TableView table;

    /** Dialog used to popup when the user asks for a next result. */
    private FindDialog findDialog;

    /** Position in the table results. */
    private int position;

    /** Column that was last searched for. */
    private String searchColumn;

    /** Rectangle of the matching bounds. */
    private Rectangle matchBounds;

    /** Set of enabled columns based on what the user selected. */
    protected Set<String> enabledColumns;

    /** For font and other settings. */
    private ContainerSettings containerSettings;

    /** For text and langages. */
    private TextSettings textSettings;

    /** Popup message box to indicate no results. */
    private MessageDialog findPopup;

    /**
     * Creates a new controller for searching a table. A match changes the
     * selection and scrolls the table to it.
     */
    public FindController(TableView m, ContainerSettings ss, TextSettings ts)
    {
        // Instantiate vars
        table = m;
        containerSettings = ss;
        textSettings = ts;
        enabledColumns = new HashSet<String>();

        // Back to defaults
        matchBounds = new Rectangle();
        // -1 means before the first row, so the first downward search checks row 0.
        position = -1;
    }

    /**
     * The find dialog is created once and reused, so it keeps the state of the
     * previous search, such as direction and searched-for text.
     */
    private void ensureDialog()
    {
        if (findDialog != null)
            return;

        // Traverse up the component hierarchy until we find the first frame.
        Component parent = table.getHeaderComponent();
        // If no Frame ancestor exists, parent ends as null and the dialog is created with a null
        // owner.
        while (parent != null)
        {
            if (parent instanceof Frame)
                break;
            parent = parent.getParent();
        }

        // Create the dialog
        findDialog = new FindDialog((Frame) parent, containerSettings,
                textSettings);
        findDialog.setSearchListener(this);
        // The popup is owned by the dialog so that it can be centred over it.
        findPopup = new MessageDialog(findDialog, containerSettings,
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
     * Takes the search text and compares it with the values of the search
     * column, moving up or down from the last match. Since String.indexOf is
     * used, any substring matches.
     * 
     * @param searchObject
     * @param searchDown
     * @param matchCase
     */
    @Override
    public void search(Object searchObject, boolean searchDown, boolean matchCase)
    {
        ensureDialog();

        // Initialize the current settings.
        boolean match = false;
        // Precondition: the search object is a String or null; any other type throws
        // ClassCastException.
        String searchText = (String) searchObject;
        Object searchValue = null;

        // A missing search text is treated as empty
        if (searchText == null)
            searchText = EMPTY;

        // If we're ignoring case, use the lower-case comparison.
        if (!matchCase)
            searchText = searchText.toLowerCase(containerSettings.getLocale());

        // Adjust our starting position.
        if (searchDown && position >= table.getRowCount())
            position = -1;
        else if (!searchDown && position < 0)
            position = table.getRowCount();

        // Scan until we find a match or run out of rows.
        while (!match)
        {
            // Set our search position
            if (searchDown)
                position++;
            else
                position--;

            // If we haven't found anything and we are out of rows, then we must
            // not have anything
            if (position < 0 || position >= table.getRowCount())
                break;

            //Get the search object
            searchValue = table.getCellValue(position, searchColumn);

            // Case correction
            String compare = (String) searchValue;
            // Cell values must be Strings or null. A null cell counts as empty, and empty search
            // text matches every row.
            if (compare == null)
                compare = EMPTY;
            if (!matchCase)
                compare = compare.toLowerCase(containerSettings.getLocale());

            if (compare.indexOf(searchText) != -1)
                match = true;
        }

        //Clear the sort order
        table.clearSortOrder();
        table.resetColumns();

        //If we have no match, display a no match found dialog else set the cell
        //as the selected one
        if (!match)
        {
            Point point = findDialog.getLocationOnScreen();
            Rectangle rect = findDialog.getBounds();
            // Half the dialog size. For a 300x120 dialog at (100,200) and a 200x80 popup, the
            // popup goes to (150,220), centred on the dialog.
            int offsetX = ((int) (rect.getMaxX() - rect.getMinX()) >> 1);
            int offsetY = ((int) (rect.getMaxY() - rect.getMinY()) >> 1);

            findPopup.setLocation(offsetX + (int) point.getX()
                    - (findPopup.getWidth() >> 1), offsetY + (int) point.getY()
                    - (findPopup.getHeight() >> 1));

            findPopup.setVisible(true);
        }
        else
        {
            //Set the value as being selected
            table.setSelectionInterval(position, position);
            // Selects the single matched cell by column key.
            table.setColumnSelectionInterval(searchColumn, searchColumn);

            // Scroll to the matching rectangle
            matchBounds = table.getCellBounds(position, searchColumn, false);
            table.scrollRectToVisible(matchBounds);
        }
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
        // Stores the key, not the display name. Resetting position makes the new search start at
        // the first row, or at the last when searching upward.
        this.searchColumn = columnKey;
        position = -1;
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
     * Returns the set of columns that have find enabled.
     */
    public Set getEnabledColumns()
    {
        // Returns the live set, so changes made through it affect isColumnEnabled.
        return enabledColumns;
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
    }
}
