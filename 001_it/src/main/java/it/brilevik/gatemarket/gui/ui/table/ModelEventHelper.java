package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.table.TableModel;

/**
 * An extended {@link GTableModelEvent} that carries a position.
 */

public class ModelEventHelper extends GTableModelEvent {

    /**
     * the position of this item.
     */
    private int position = -1;
    
    public ModelEventHelper(TableModel source) {
        super(source);
    }

    public ModelEventHelper(TableModel source, boolean notify) {
        super(source,notify);
    }
    
    /**
     * @return Returns the position.
     */
    public int getPosition() {
        return position;
    }
    
    /**
     * @param position The position to set.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
