package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

/**
 * Receiver for six Double values delivered together, plus runLater, through which callers hand it
 * a Runnable.
 */
public interface ValuesListener
{

    public abstract void onValues(Double double1, Double double2, Double double3, Double double4, Double double5, Double double6);

    public abstract void runLater(Runnable runnable);
}
