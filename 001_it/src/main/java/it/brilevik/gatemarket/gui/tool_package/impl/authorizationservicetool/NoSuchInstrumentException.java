package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * An AS filter message naming an instrument the desk does not know.
 */
class NoSuchInstrumentException extends ToolException {

    NoSuchInstrumentException(String message) {
        super(message);
    }
}
