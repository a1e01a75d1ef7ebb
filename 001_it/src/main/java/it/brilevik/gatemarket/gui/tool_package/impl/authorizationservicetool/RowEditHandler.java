package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/** A position amount limit edited: the row's position is marked again. */
class RowEditHandler extends ActionEntry {

    RowEditHandler(AuthorizationServiceTool tool) {
        super(tool);
    }
}
