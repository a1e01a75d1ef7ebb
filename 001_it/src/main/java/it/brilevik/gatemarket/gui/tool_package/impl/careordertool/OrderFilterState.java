package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import unnamed.FilterState;

/** The filter editors of the care order columns. */
class OrderFilterState extends FilterState {

    final CareOrderWindow window;

    OrderFilterState(CareOrderWindow window) {
        this.window = window;
    }
}
