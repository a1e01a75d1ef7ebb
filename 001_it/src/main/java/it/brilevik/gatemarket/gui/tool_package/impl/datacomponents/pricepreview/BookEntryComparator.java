package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

/**
 * The owner of the panel tried on its own (the panel's main): Close does nothing and a preview
 * request is written out, as no gateway is reached.
 */
class BookEntryComparator implements ActionEntry {

    public void handlePanelAction() {
    }

    public void sendPreviewRequest(StringBuffer request, String isin) {
        System.out.println(isin + ": " + request);
    }
}
