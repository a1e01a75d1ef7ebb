/*
 * Forwards both apply and commit of anchored table filters to the owning FilesFilterPanel's
 * applySelection; reverting needs no action, so it does nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

class FilesFilterListener implements  FilterStateListener
{
	
	final FilesFilterPanel shell;
	
	FilesFilterListener(final FilesFilterPanel p_shell)
	{
		shell = p_shell;
	}
	@Override
	public void applyFilters(TableFilter[] anchoredFilters)
	{
		shell.applySelection(anchoredFilters);
	}

	@Override
	public void revertFilters() {
		
		//  Nothing to do here
		
	}

	@Override
	public void commitFilters(TableFilter[] anchoredFilters) 
	{
		shell.applySelection(anchoredFilters);
		
	}

}
