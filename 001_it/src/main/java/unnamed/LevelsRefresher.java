package unnamed;

/** After the number of levels changed: the orders book is repainted and scrolled back to its centre. */
class LevelsRefresher implements Runnable {

    final OrdersBookViewComponent view;

    LevelsRefresher(OrdersBookViewComponent view) {
        this.view = view;
    }

    public void run() {
        view.component.table.repaintTable();
        new ScrollStepRunnable(view.component.table, System.currentTimeMillis(),
                view.component.table.getViewport().getViewPosition().x, null).run();
    }
}
