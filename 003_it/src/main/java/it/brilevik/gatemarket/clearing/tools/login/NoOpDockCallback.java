/*
 * Callback whose run does nothing; LoginResultTask installs it as the login tool's
 * toolBarDataSettings after a successful login.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.util.TaskCallback;

import unnamed.MainWindow;

class NoOpDockCallback implements TaskCallback {

    private MainWindow dock;
    private String data;
    final LoginTool loginTool;

    public NoOpDockCallback(LoginTool lt, MainWindow mw, String d) {
        loginTool = lt;
        data = d;
        dock = mw;
    }

    @Override
    public void run() {
    }
}
