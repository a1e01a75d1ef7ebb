package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

/**
 * Load callback used by the test load button.
 */
class ListenerHolder implements LoadCallback
{
    final LoadButtonListener loadButtonListener;

    ListenerHolder(LoadButtonListener loadButtonListener)
    {
        // Gives loadOrders the non-null callback it requires; LoadCallback declares no methods.
        this.loadButtonListener = loadButtonListener;
    }
}
