/*
 * Declares an empty marker interface, so a GEUREXOrderPanelController can be handed to
 * EurexDetailsPanel's constructor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EUREX;

public interface PanelListener  {}
