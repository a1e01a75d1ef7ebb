/*
 * Appends the query text to the presenter's view without clearing what is already shown.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

class QueryTask implements Runnable {
    final String queryKey;
    final PositionData presenter;

    QueryTask(PositionData presenter, String queryKey) {
        this.presenter = presenter;
        this.queryKey = queryKey;
    }

    @Override
    public void run() {
        this.presenter.view.appendMessage(this.queryKey, false);
    }
}
