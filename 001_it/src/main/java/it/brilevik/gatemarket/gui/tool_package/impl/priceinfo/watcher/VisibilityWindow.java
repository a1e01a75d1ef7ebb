/*
 * A dialog view whose close and restore first run the base behaviour, then switch the watcher's
 * order-panel controller off and back on through the creator.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Component;

import javax.swing.Icon;

import unnamed.FontDialogView;

class VisibilityWindow extends FontDialogView {

	final TabOrderPanelCreator outer;

    VisibilityWindow(TabOrderPanelCreator this_, String in_title, Icon in_icon, Component inContent) {
        super(in_title, in_icon, inContent);
        outer = this_;
    }

    public void close() {
        super.close();
        outer.watcher.changeOrderPanelController(false);
    }

    public void restore() {
        super.restore();
        outer.watcher.changeOrderPanelController(true);
    }

}
