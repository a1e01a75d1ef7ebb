package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * A chunk of the user manager's groups, handled on the event thread.
 */
class HeaderMouseHandler implements Runnable {

    final AuthorizationServiceTool tool;
    final boolean result;
    final String data;
    final boolean fine;
    final String typeOf;

    HeaderMouseHandler(AuthorizationServiceTool tool, boolean result, String data, boolean fine, String typeOf) {
        this.tool = tool;
        this.result = result;
        this.data = data;
        this.fine = fine;
        this.typeOf = typeOf;
    }

    @Override
    public void run() {
        tool.processGroupMessage(result, data, fine, typeOf);
    }
}
