package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * The rows counted for one tab of the authorization service window: all visible rows and those
 * whose filter is on.
 */
class QuoteSelectionListener {

    final AuthorizationServiceToolFrame frame;
    int totalCount;
    int filteredCount;

    QuoteSelectionListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
}
