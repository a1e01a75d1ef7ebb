package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * An AS filter message naming a product group the desk does not know.
 */
class NoSuchGroupException extends ToolException {

    NoSuchGroupException(String message) {
        super(message);
    }
}
