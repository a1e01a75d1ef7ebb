/*
 * Keeps a cell's numeric text with its current and previous parsed values and derives a trend from
 * them. Each setValue reruns init, which parses, truncates, shifts current into previous, compares
 * and marks the cell active. The active flag and the model's time stamp only change after setModel
 * links a CellBase and points its owner back here.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;

public class NumberCell implements TableSelectionHolder {
    public static final int PRICE = 0;
    public static final int UP = 1;
    public static final int DOWN = -1;
    private String text;
    private double currentValue;
    private double previousValue;
    private boolean bold;
    private int compareResult;
    private int type;
    private boolean changed;
    private CellBase model;
    private CellProperty renderer;
    private CellProperty editor;
    private boolean zero = false;


    public NumberCell(String s) {
        this(s, PRICE);
    }


    public NumberCell(String s, int updown) {
        type = updown;
        init(s);
    }


    private void init(String s) {
        try {
            double d = Double.parseDouble(s);
            zero = d == 0;
            // Truncates toward zero at five decimals: 1.234567 becomes 1.23456.
            d = (long) (d * 100000) / 100000.0d;
            previousValue = currentValue;
            currentValue = d;
            // Before any earlier value previous is 0.0, so a positive first value reads UP.
            compareResult = currentValue > previousValue ? UP : (
                    currentValue == previousValue ? PRICE : DOWN
            );
            // A zero value overrides the comparison with -2, the same code getTrend returns for
            // PRICE cells.
            if (currentValue == 0) compareResult = -2;
        } catch (NumberFormatException e) {
            // Unparsable text leaves the numbers and compareResult unchanged and sets the type to
            // PRICE for good, so later trends read -2.
            type = PRICE; // valore non numerico: nessun andamento
            zero = false;
        }
        text = s;
        bold = false;
        // Before setModel this has no effect, so a new cell starts inactive.
        setActive(true);
    }


    public boolean isBold() {
        return bold;
    }


    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getValue() {
        return text;
    }

    @Override
    public void setValue(String pString) {
        init(pString);
    }

    public int getTrend() {
        return type != PRICE ? compareResult : -2;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // A zero value such as "0.00" is shown as an empty string.
        return !zero ? text : "";
    }


    @Override
    public boolean isActive() {
        return changed;
    }

    @Override
    public void setActive(boolean changed) {
        if (model != null) {
            if (changed) model.timeStamp = System.currentTimeMillis() + CellDefaults.defaultDelay;
            this.changed = changed;
        }
    }


    @Override
    public CellBase getModel() {
        return model;
    }


    @Override
    public void setModel(CellBase pModel) {
        model = pModel;
        model.owner = this;
        setActive(true);
    }


    @Override
    public CellProperty getSelectedGroup() {
        return renderer;
    }


    @Override
    public CellProperty getHeader() {
        return editor;
    }

    @Override
    public void setSelectedGroup(CellProperty pCellProperty) {
        renderer = pCellProperty;
    }

    @Override
    public void setHeader(CellProperty pCellProperty) {
        editor = pCellProperty;
    }
}
