/*
 * Runnable that, when run, removes the given OrderPanelListener from the BookSettingsListener
 * passed at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.OrderPanelListener;

class SettingsApplyTask implements Runnable  {
	
	private final OrderPanelListener settings;
	private final BookSettingsListener bsSettingsListener;

	public SettingsApplyTask(final BookViewerToolFrame frame, final BookSettingsListener bsSettingsListener, final OrderPanelListener settings) {
		
		this.frame = frame;
		this.bsSettingsListener = bsSettingsListener;
		this.settings = settings;
	}

	@Override
	public void run () {
		
		bsSettingsListener.removeListener(settings);
	}

	final BookViewerToolFrame frame;
}
