package it.brilevik.gatemarket.gui.ui.toolbar;

/**
 * Receives toolbar events fired by {@link ToolBarPanel}.
 */
public interface ToolBarStateListener {
	/**
	 * Called for every event type; listeners test getType, which is "add" or "visibility".
	 */
	public abstract void onToolBarEvent(ToolBarEvent event);
}
