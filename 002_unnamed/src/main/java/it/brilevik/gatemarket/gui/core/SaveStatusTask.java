package it.brilevik.gatemarket.gui.core;

import java.util.TimerTask;

/**
 * <p/>
 * <p/>
 * Title: SaveStatusTask
 * </p>
 */

public class SaveStatusTask extends TimerTask {

    int count = 0;

    final ToolFrame toolFrame;

    protected SaveStatusTask(ToolFrame frame) {
        super();
        this.toolFrame = frame;
    }

    /**
     * Each tick marks the frame unsaved and adds one dot to the status text, cycling 1 to 29 dots
     * and back to none on the 30th tick.
     */
    @Override
    public void run() {
        //posta un messaggio su frame  per segnalare l'esecusione del comando salvataggio
        this.toolFrame.setSaved(false);
        count++;
        if (count == 30) {
            count = 0;
        }
        StringBuffer buff = new StringBuffer().append("Saving Frame");
        for (int i = 0; i < count; i++) {
            buff.append(".");
        }

        this.toolFrame.setStatusBarText(buff.toString());
    }
}
