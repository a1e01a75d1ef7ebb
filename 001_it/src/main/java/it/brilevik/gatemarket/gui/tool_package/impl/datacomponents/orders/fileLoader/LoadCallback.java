package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

/**
 * Callback passed to the order file loader.
 */
public interface LoadCallback
{

}
