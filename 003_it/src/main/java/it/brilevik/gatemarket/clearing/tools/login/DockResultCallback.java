/*
 * Callback that, when run, passes a result flag and message fixed at construction to the main
 * window's setDeskStatus.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.util.TaskCallback;

import unnamed.MainWindow;

class DockResultCallback implements TaskCallback {

    private MainWindow dock;
    private boolean result;
    private String message;
	final LoginTool loginTool;

    public DockResultCallback(LoginTool lt, MainWindow mw, boolean r, String msg)
    {
    	loginTool = lt;
        dock = mw;
        message = msg;
        result = r;
    }

    @Override
    public void run() {
        dock.setDeskStatus(result, message);
    }
}
