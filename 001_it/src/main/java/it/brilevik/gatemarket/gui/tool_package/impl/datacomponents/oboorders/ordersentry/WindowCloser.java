/*
 * Single-method contract for something that can be closed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

public interface WindowCloser {

    public abstract void close();
}
