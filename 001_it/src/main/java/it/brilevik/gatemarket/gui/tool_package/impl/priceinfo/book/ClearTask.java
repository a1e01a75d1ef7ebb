/*
 * Runnable that empties the given DockViewMap, removing and disposing each registered view.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

class ClearTask implements Runnable {
	
	private final DockViewMap viewMap;

	public ClearTask(final DockViewMap viewMap) {
		
		super();
		this.viewMap = viewMap;
	}

	@Override
	public void run () {
		
		this.viewMap.clear();
	}
}
