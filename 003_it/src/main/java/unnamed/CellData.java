/*
 * Value holder for one worksheet cell: its column index, a CellStyler and the value, whose text
 * form is empty when the value is null.
 */
package unnamed;

/**
 *
 * This class holds cell data for a worksheet.
 */
public class CellData {
    int columnIndex;
    CellStyler styler;
    Object value;
    
    public CellData(int columnIndex, CellStyler styler,
            Object value) {
        super();
        this.columnIndex = columnIndex;
        this.styler = styler;
        this.value = value;
    }
    
    @Override
    public String toString() {
        return (value != null ? value.toString() : "");
    }
}
