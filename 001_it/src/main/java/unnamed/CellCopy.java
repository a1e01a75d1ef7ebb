package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * A copied sheet cell: where it was, its formula or value, and its colours and font.
 */
public class CellCopy implements Serializable {
    public int baseRow;
    public int baseCol;
    public boolean isFormula;
    public String exp;
    public String staticValue;
    public Color background;
    public Color foreground;
    public Font font;
}
