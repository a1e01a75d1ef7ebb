/*
 * When run, adds its trading window to FastEntryManager.openWindows; whoever runs it decides the
 * thread and timing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

final class WindowRegistrar
    implements Runnable
{

    WindowRegistrar(TradingWindow window)
    {
        this.window = window;
    }

    @Override
    public void run()
    {
        FastEntryManager.openWindows.add(window);
    }

    final TradingWindow window;
}
