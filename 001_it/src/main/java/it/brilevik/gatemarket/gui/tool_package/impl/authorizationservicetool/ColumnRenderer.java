package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/** The long and short size limits edited: the row's positions are marked again. */
class ColumnRenderer extends ActionEntry {

    ColumnRenderer(AuthorizationServiceTool tool) {
        super(tool);
    }
}
