package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

/**
 * The owner of a price preview panel: it sends the panel's preview requests and closes the panel
 * when its Close button is pressed.
 */
public interface ActionEntry {

    /** A panel button that the owner handles (Close). */
    void handlePanelAction();

    /** Sends the preview request built by the panel (name/value pairs) for the instrument's ISIN. */
    void sendPreviewRequest(StringBuffer request, String isin);
}
