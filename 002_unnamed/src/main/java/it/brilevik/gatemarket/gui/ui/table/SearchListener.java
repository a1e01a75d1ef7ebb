package it.brilevik.gatemarket.gui.ui.table;

/**
 * This is a listener to find value inside list. It searches values typed in
 * UI dialog.
 */
public interface SearchListener {
    /**
     * Search value in a list.
     *
     * @param value     Value to search.
     * @param down      Search down, or up?
     * @param matchCase Case sensitive comparison?
     */
    public void search(Object value, boolean down, boolean matchCase);

    /**
     * Hide search dialog. No further action is performed.
     */
    public void cancel();
}
