package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import unnamed.SessionChannel;

/**
 * Extends SessionChannel with a hook called when the tool starts up.
 */
public interface StartupListener extends SessionChannel {

    public void onStartup();
}
