package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK keeps the levels chosen (and, with Apply All, tells the other orders books through the view's "levels"
 * property); Cancel puts back those the book had when the dialog opened. Either closes the dialog.
 */
class LevelsDialogListener implements ActionListener {

    final OrdersBookViewComponent view;
    final EntryDialog dialog;
    final LevelsPanel panel;
    final int levels;

    LevelsDialogListener(OrdersBookViewComponent view, EntryDialog dialog, LevelsPanel panel) {
        this.view = view;
        this.dialog = dialog;
        this.panel = panel;
        this.levels = view.getLevels();
    }

    public void actionPerformed(ActionEvent e) {
        if ("ok".equals(e.getActionCommand())) {
            int chosen = ((Number) panel.spinner.getValue()).intValue();
            view.setLevels(chosen);
            if (panel.applyAll.isSelected()) {
                view.pcs.firePropertyChange("levels", null, Integer.valueOf(chosen));
            }
        } else {
            view.setLevels(levels);
        }
        dialog.close();
        Utils.setComponentEnabledOnEdt(view.component, true);
    }
}
