package ui;

/**
 * Deferred call that refreshes the function instances list.
 */
class RefreshFuncInstsTask implements Runnable {
    RefreshFuncInstsTask(CheckerPropsPanel panel) {
        super();
        this.panel=panel;
    }

    @Override
    public void run() {
        panel.innerFuncInsts.updateButtons();
    }

    final CheckerPropsPanel panel;
}
