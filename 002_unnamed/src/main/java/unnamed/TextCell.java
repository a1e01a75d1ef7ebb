/*
 * Holds a cell's text and shows it as empty when it parses to zero. setValue recomputes that flag
 * and marks the cell active, but the active flag and the model's time stamp only change once
 * setModel has linked a CellBase and pointed its owner back here.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;

public class TextCell implements TableSelectionHolder {
    private String value;
    private boolean changed;
    private CellBase model;
    private CellProperty renderer;
    private CellProperty editor;
    private boolean zero = false;


    public TextCell(String s) {
        // No model exists yet, so setActive does nothing and a new cell starts inactive.
        setValue(s);
    }

    @Override
    public void setValue(String s) {
        value = s;
        try {
            // Text that does not parse clears the zero flag. A null value here
            // throws NullPointerException, because parseDouble does not catch it.
            zero = Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            zero = false;
        }
        setActive(true);
    }

    @Override
    public boolean isActive() {
        return changed;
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
    public void setActive(boolean changed) {
        if (model != null) {
            // The stamp lies defaultDelay milliseconds ahead: at 1000 ms with the default 100 it
            // becomes 1100.
            if (changed) model.timeStamp = System.currentTimeMillis() + CellDefaults.defaultDelay;
            this.changed = changed;
        }
    }


    @Override
    public String toString() {
        // Any zero text, such as "0", "0.0" or "-0", displays as an empty string.
        return !zero ? value : "";
    }


    /**
     * The selected-group accessors use the renderer field and the header accessors the editor
     * field.
     */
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
