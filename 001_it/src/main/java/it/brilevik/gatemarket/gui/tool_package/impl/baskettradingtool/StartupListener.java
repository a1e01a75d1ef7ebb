package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import unnamed.SessionChannel;

/** The tool whose start waits for its data (the basket dictionary): told once it is in. */
public interface StartupListener extends SessionChannel {

	void onStartupExecuted();
}
