package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * An AS filter message with a value out of its range (a FilterID other than 1 to 6).
 */
class ActiveStatusException extends ToolException {

    ActiveStatusException(String message) {
        super(message);
    }
}
