/*
 * Centres the presenter's view before making it visible, so it first appears in the centre of the
 * screen.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

class ShowViewTask implements Runnable {
    final PositionData presenter;

    ShowViewTask(PositionData presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        this.presenter.view.setInCenterOfScreen();
        this.presenter.view.setVisible(true);
    }
}
