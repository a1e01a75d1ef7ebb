package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * The column listener of each book tracker: a grid's columns moved or resized lay its books out
 * again. One listener a tracker, until the tracker is disposed.
 */
public class BookColumnListeners {

    private static final Map listeners = new HashMap();

    private BookColumnListeners() {
    }

    public static synchronized TableColumnModelListener create(final BookTracker books) {
        TableColumnModelListener l = (TableColumnModelListener) listeners.get(books);
        if (l == null) {
            l = new TableColumnModelListener() {
                public void columnAdded(TableColumnModelEvent e) {
                    revalidate();
                }

                public void columnRemoved(TableColumnModelEvent e) {
                    revalidate();
                }

                public void columnMoved(TableColumnModelEvent e) {
                    revalidate();
                }

                public void columnMarginChanged(ChangeEvent e) {
                    revalidate();
                }

                public void columnSelectionChanged(ListSelectionEvent e) {
                }

                private void revalidate() {
                    for (OrderBookPanel book : books.getBookPanels()) {
                        book.revalidate();
                    }
                }
            };
            listeners.put(books, l);
        }
        return l;
    }

    public static synchronized void dispose(BookTracker books) {
        listeners.remove(books);
    }
}
