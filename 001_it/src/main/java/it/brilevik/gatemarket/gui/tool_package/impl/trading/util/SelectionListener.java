package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

/**
 * Callback told when a row's selection changes; SELECTED and DESELECTED name the two kinds of
 * change.
 */
public interface SelectionListener
{

    public static final int SELECTED = 1;
    public static final int DESELECTED = 2;

    public abstract void onSelectionChanged(int i, int j);
}
