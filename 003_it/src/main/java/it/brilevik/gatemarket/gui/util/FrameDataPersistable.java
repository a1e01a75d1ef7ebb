package it.brilevik.gatemarket.gui.util;

/**
 * A window part whose data is saved with the user's settings: it hands out its data as
 * "item=data" strings, takes each saved item back, and hears when a save ends.
 */
public interface FrameDataPersistable {

	public String[] getFrameData();

	public void setFrameData(String item, String data);

	public void onSaveFinished(boolean result);

	public String[] getSavedData();

	public boolean isWindowClosing();
}
