package unnamed;

/**
 * Contract for search handling. Any entity that wishes to process a table find
 * must register an instance of this listener.
 */
public interface SearchListener2
{

    /**
     * Sends a new search string to the listener for processing.
     * 
     * @param searchText
     *            the search text
     * @param isSearchDown
     *            indicates that the user wishes to search downwards
     * @param matchCase
     *            indication of whether to bother matching case
     */
    public void search(Object searchText, boolean isSearchDown,
            boolean matchCase);

    /**
     * Cancels the processing of the search interface dialog.
     */
    public void cancel();
}
