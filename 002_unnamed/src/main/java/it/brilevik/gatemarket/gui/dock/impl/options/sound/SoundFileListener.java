package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.io.IOException;

/**
 * Receives file and active-state changes from a SoundFilePanel.
 */
public interface SoundFileListener
{

	/**
     * <p class=event_title><b>onFileSelected:</b>
     * <p class=event_intro><b>Sintassi:</b>
     * <pre class=code> void onFileSelected(String newFile) throws IOException;
     * <p class=method_desc>Chiamato quando viene scelto un nuovo file audio
     * @param newFile
     * @throws IOException
     */
    void onFileSelected(String newFile)
        throws IOException;

    /**
     * <p class=event_title><b>onActiveChanged:</b>
     * <p class=event_intro><b>Sintassi:</b>
     * <pre class=code> void onActiveChanged(boolean enabled, String selected);
     * <p class=method_desc>Chiamato quando cambia lo stato attivo del file audio
     * @param enabled
     * @param selected
     */
    void onActiveChanged(boolean enabled, String selected);
	
}
