/*
 * Relays filter-manager events to a FilesFilterPanel: applying and committing both hand the filter
 * array to the panel's onFilterChanged, while reverting is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import unnamed.FilterStateListener;

class FilesFilterListener implements FilterStateListener {

    final FilesFilterPanel panel;

    FilesFilterListener(FilesFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void applyFilters(TableFilter[] filters) {
        panel.onFilterChanged(filters);
    }

    @Override
    public void revertFilters() {
        
    }

    /**
     * Commit makes the same call with the same argument as apply, so the panel cannot tell the two
     * events apart.
     */
    @Override
    public void commitFilters(TableFilter[] filters) {
        panel.onFilterChanged(filters);
    }
    
}
