package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * A price preview of a book's price and size for its instrument, on the channel of the window
 * that asked it (which keeps it under its id until it is done).
 */
public class PricePreviewDataComponent extends DataComponent {

    private final PricePreviewInfo info;
    private final int toolID;

    private PricePreviewDataComponent(String name, SessionChannel channel, ToolIdentifier unit, int toolID, PricePreviewInfo info) {
        super(name, channel, unit);
        this.toolID = toolID;
        this.info = info;
    }

    public static PricePreviewDataComponent create(String name, SessionChannel channel, ToolIdentifier unit, int toolID,
            PricePreviewInfo info) {
        return new PricePreviewDataComponent(name, channel, unit.copy(), toolID, info);
    }

    public PricePreviewInfo getInfo() {
        return info;
    }

    public int getToolID() {
        return toolID;
    }
}
