package unnamed;

/**
 * Told the keys of the rows the user selects in a book's table.
 */
public interface BookGuiListener {

    void rowsSelected(String[] keys);
}
