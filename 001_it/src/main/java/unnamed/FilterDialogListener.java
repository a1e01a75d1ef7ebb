/*
 * Reacts to a FilterWindow's filter dialog: applied or replaced filters go to the window's table
 * and make a hidden window visible, while a cancel disposes the window only if it is not visible.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class FilterDialogListener implements FilterChangeListener {
    final FilterWindow filterWindow;

    FilterDialogListener(FilterWindow filterWindow) {
        this.filterWindow = filterWindow;
    }

	@Override
	public void onFilterApplied(TableFilter[] filters) {
        filterWindow.table.applyFilter(filters);
        if (!filterWindow.isVisible()) {
            filterWindow.setVisible(true);
        }
	}

	@Override
	public void onFilterCancelled() {
		if (!filterWindow.isVisible()) {
			filterWindow.dispose();
		}
	}

	@Override
	public void onFilterReplaced(TableFilter[] filters) {
        filterWindow.table.applyFilter(filters);
        if (!filterWindow.isVisible()) {
            filterWindow.setVisible(true);
        }
	}

}
