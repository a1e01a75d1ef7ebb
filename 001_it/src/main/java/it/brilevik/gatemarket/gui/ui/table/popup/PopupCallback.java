/*
 * Callback contract: select receives a selection object and two flags; cancel takes none.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

public interface PopupCallback {
    
    public void select(final Object selection, boolean hint, boolean select);
    
    public void cancel();
    
}
