/*
 * Appends the query text to the presenter's view, clearing the work area first when the caller
 * asked for that.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

class ShowQueryTask implements Runnable {
    final String queryKey;
    final boolean clearFirst;
    final PositionData presenter;

    ShowQueryTask(PositionData presenter, String queryKey, boolean clearWorkArea) {
        this.presenter = presenter;
        this.queryKey = queryKey;
        this.clearFirst = clearWorkArea;
    }

    @Override
    public void run() {
        this.presenter.view.appendMessage(this.queryKey, this.clearFirst);
    }
}
