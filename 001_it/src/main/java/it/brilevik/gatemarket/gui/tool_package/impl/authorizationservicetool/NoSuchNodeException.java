package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * An AS filter message for a group or user that is not in the tree.
 */
class NoSuchNodeException extends ToolException {

    NoSuchNodeException(String message) {
        super(message);
    }
}
