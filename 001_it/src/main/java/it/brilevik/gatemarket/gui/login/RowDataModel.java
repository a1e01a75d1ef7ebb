package it.brilevik.gatemarket.gui.login;

/**
 * Shows a market's progress row with the given maximum, or removes it (every row when the market
 * is null).
 */
class RowDataModel implements Runnable {

    final StartupProgressWindow progressWindow;
    final boolean visible;
    final String market;
    final int maximum;

    RowDataModel(StartupProgressWindow window, boolean visible, String market, int maximum) {
        this.progressWindow = window;
        this.visible = visible;
        this.market = market;
        this.maximum = maximum;
    }

    public void run() {
        DataSourceSelectionListener model = (DataSourceSelectionListener) progressWindow.table.getModel();
        if (visible)
            model.addRow(market, maximum);
        else
            model.removeRow(market);
    }
}
