/*
 * Exposes ToolCallback under this package's name without adding any methods.
 */
package it.brilevik.gatemarket.gui.core;

import unnamed.ToolCallback;

public interface ToolEventHandler extends ToolCallback {
}
