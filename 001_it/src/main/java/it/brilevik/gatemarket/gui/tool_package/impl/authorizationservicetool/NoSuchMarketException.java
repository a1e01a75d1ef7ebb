package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * An AS filter message naming a market the desk does not know.
 */
class NoSuchMarketException extends ToolException {

    NoSuchMarketException(String message) {
        super(message);
    }
}
