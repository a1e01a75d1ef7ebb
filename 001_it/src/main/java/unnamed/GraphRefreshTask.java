package unnamed;

/**
 * Runs after an element was renamed in place in the diagram: the strategy editor shows again the
 * element and those that named it under its former name.
 */
class GraphRefreshTask implements Runnable {

    final GraphCellTextEditor context;

    GraphRefreshTask(GraphCellTextEditor context) {
        this.context = context;
    }

    public void run() {
        context.desUI.getEditor().applyRenameTo((PaletteItem) context.editingCell.getUserObject(), context.oldValue);
    }
}
