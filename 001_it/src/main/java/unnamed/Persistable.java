package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTab;

/**
 * The owner of a book's cells as a drag and drop sees them: it copies the selected cells of a
 * book tab and takes a dropped field (a price dragged to another level).
 */
public interface Persistable {

    /** The selected cells of the tab, the text of the same cells appended to text. */
    Object[][] copyBookCells(BookTab tab, int[] rows, int[] columns, StringBuffer text);

    /** A field dropped on the book: the new value, the source level, its side and the field's name. */
    void onFieldUpdate(Object info, Object data, Object specification, Object value);
}
