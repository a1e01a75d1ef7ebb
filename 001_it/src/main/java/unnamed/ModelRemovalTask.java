package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/** Empties the member orders panel's table when the panel is destroyed. */
class ModelRemovalTask implements Runnable {

    final MemberOrdersPanel panel;

    ModelRemovalTask(MemberOrdersPanel panel) {
        this.panel = panel;
    }

    public void run() {
        KeyedTableModel model = panel.getModel();
        if (model != null)
            model.clearRows();
    }
}
