package unnamed;

/**
 * Where copied cells land: the area is prepared before sheet cells are written into it, and market data cells are
 * handed over whole.
 */
public interface ClipboardPasteListener {

    void prepareArea(int row, int rows, int col, int cols, SpreadsheetTable table);

    void pasteValues(Object[][] values, int row, int col);
}
