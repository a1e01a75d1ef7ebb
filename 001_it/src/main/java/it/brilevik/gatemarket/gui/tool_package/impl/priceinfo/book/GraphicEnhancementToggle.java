package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The graphic enhancement menu item: the frame tells its books' renderers.
 */
class GraphicEnhancementToggle implements ItemListener {
    final BookViewerToolFrame frame;

    GraphicEnhancementToggle(BookViewerToolFrame frame) {
        this.frame = frame;
    }

    public void itemStateChanged(ItemEvent e) {
        frame.onGraphicEnhancementChanged(e);
    }
}
