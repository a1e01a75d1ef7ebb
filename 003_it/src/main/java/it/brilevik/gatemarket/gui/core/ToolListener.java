package it.brilevik.gatemarket.gui.core;

import unnamed.BaseListener;

/**
 * Adds nothing to BaseListener.
 */
public interface ToolListener extends BaseListener {
}
