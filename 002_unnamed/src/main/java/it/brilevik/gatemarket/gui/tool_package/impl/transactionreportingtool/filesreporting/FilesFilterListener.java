package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import unnamed.FilterStateListener;

/**
 *	Permette la gestione degli eventi di selezione filtri in <code>FilterManager</code>.
 */
public class FilesFilterListener implements FilterStateListener {

	/**
	 * The tool view that receives filter selections.
	 */
	final FilesReportingTool owner;

	public FilesFilterListener(FilesReportingTool owner) {
		this.owner = owner;
	}

	/**
	 *  Listener del dialog di tipo <code>FilterManager</code> per la indicazione
	 *  del predicato di selezione, in termini estesi.
	 */
	@Override
	public void applyFilters(TableFilter[] filters) {
		// Apply and commit are both forwarded the same way; revert does nothing.
		this.owner.onFilesSelected(filters);
	}

	/**
	 * Listener del dialog di tipo <code>FilterManager</code>.
	 */
	@Override
	public void revertFilters() {}

	/**
	 * Listener del dialog di tipo <code>FilterManager</code>.
	 */
	@Override
	public void commitFilters(TableFilter[] filters) {
		this.owner.onFilesSelected(filters);
	}

}
