package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.awt.Window;

import unnamed.MarketService;

/** Builds the panels of a class's detail frame: parameters, relations, status variables and events. */
final class PanelFactory {

    private PanelFactory() {
    }

    static ParamsPanel createParamsPanel(StgyClass stgy, int mode, StgyEditFrame frame, ToolIdentifier unit, Component parent) {
        return new ParamsPanel(stgy, mode, frame, unit, parent);
    }

    static RelationsPanel createRelationsPanel(StgyClass stgy, int mode, StgyEditFrame frame, ToolIdentifier unit, Component parent) {
        return new RelationsPanel(stgy, mode, frame, unit, parent);
    }

    static VariablesPanel createVariablesPanel(StgyClass stgy, int mode, StgyEditFrame frame, MarketService service,
            ToolIdentifier unit, int toolId, StgyMonitorToolFrame moni, Component parent) {
        return new VariablesPanel(stgy, mode, frame, service, unit, toolId, moni, parent);
    }

    static RuleTablePanel createEventsPanel(StgyClass stgy, int mode, StgyEditFrame frame, MarketService service,
            ToolIdentifier unit, int toolId, Window parent) {
        return new RuleTablePanel(stgy, mode, frame, service, unit, toolId, parent);
    }
}
