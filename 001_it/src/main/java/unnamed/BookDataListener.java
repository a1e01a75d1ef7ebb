package unnamed;

import java.awt.Component;
import java.util.Properties;

/**
 * The table side of a book: it shows the rows that the book's data component receives, each under its key.
 */
public interface BookDataListener {

    Component getComponent();

    /** Adds the row of the key, or replaces its values. */
    void updateRow(String key, Properties properties);

    /** Removes every row. */
    void reset();
}
