/*
 * Updates a download dialog's elapsed and remaining time labels.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.util.Date;

/**
 * Runnable implementation to update elapsed time
 * and remaining time labels. 
 */
class RemainingTimeUpdater implements Runnable {

    final DownloadProgressDialog owner;

    RemainingTimeUpdater(DownloadProgressDialog owner) {
        this.owner = owner;
    } 

    @Override
    public void run() {
        long elapsedMilli = new Date().getTime() - owner.startTime;
        owner.elapsed.setText(owner.formatElapsed(elapsedMilli));

        long remainingMilli = -1;
        try {
            // Elapsed time times remaining over downloaded size: 10000 ms with 250 of 1000 done
            // gives 10000*750/250 = 30000; with 0 done the integer division throws, -1 stays and
            // "?" is shown.
            remainingMilli = elapsedMilli*Math.abs(owner.fileSize - owner.downloadedSize) / owner.downloadedSize;
        } catch (ArithmeticException ignore) {}

        if (remainingMilli == -1) {
            owner.remaining.setText("?");
        } else {
            owner.remaining.setText(owner.formatElapsed(remainingMilli));
        }
    }
}
