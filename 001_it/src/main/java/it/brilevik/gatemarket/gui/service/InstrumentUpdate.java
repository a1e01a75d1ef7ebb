package it.brilevik.gatemarket.gui.service;

import java.util.List;
import java.util.Properties;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * One instrument update of the dictionary as the service applies it: the instrument, whether it
 * was changed (1) or added (0), its properties before the change and the sorted views that held it.
 */
class InstrumentUpdate {

    final ServiceTool tool;
    Instrument instr;
    int instrOpType;
    Properties previousProperties;
    List sortNames;

    InstrumentUpdate(ServiceTool tool) {
        this.tool = tool;
    }
}
