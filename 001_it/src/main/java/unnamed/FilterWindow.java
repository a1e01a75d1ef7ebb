package unnamed;

import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * A window of a table whose rows its filter dialog picks: the dialog (FilterDialogListener) applies
 * the filters to the table and shows the window; a dialog cancelled before the window was ever
 * shown disposes it. While open, it follows the desk options (FilterWindowLifecycleListener).
 */
class FilterWindow extends JFrame implements RegistryListener {
    final GTable table;
    final FilterController filter;

    FilterWindow(GTable table, FilterController filter) {
        this.table = table;
        this.filter = filter;
        filter.setOwner(new FilterDialogListener(this));
        addWindowListener(new FilterWindowLifecycleListener(this));
    }

    /** Changed options show at once in the table. */
    public void onChanged(ItemRegistry registry) {
        table.repaint();
    }
}
