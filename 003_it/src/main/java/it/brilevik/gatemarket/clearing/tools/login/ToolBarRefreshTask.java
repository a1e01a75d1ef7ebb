/*
 * Calls getToolBar on the owner's toolBarInstance and ignores the returned value.
 */
package it.brilevik.gatemarket.clearing.tools.login;

class ToolBarRefreshTask implements Runnable {
    final LoginTool owner;

    ToolBarRefreshTask(LoginTool owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.toolBarInstance.getToolBar();
    }
}
