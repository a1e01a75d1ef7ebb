/*
 * Callback taking an outcome flag, the source listener and a name.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

public interface ActionHandler {
    public void handle(boolean success, DataSourceListener source, String name);
}
