package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import unnamed.ViewContext;

/**
 * Extends ViewContext with a hook called when the tool starts up.
 */
public interface StartupListener extends ViewContext {

    public void onStartup();
}
