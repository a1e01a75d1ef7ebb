package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

/**
 * The order reference date field of the default values' editor.
 */
class FrameDeleteListener extends ConfirmDialogListener {

    FrameDeleteListener(EditorPanel host) {
        super(host);
    }
}
