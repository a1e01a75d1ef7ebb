/*
 * Close callback for a transport, tied to one Logger2. On close it logs at CONFIG if enabled and
 * prints a timestamped line to standard output. It then calls disconnect(0, null) on the logger,
 * sets its stopThread flag and puts Boolean.FALSE on its queue.
 */
package unnamed;

import it.brilevik.gatemarket.util.Clock;

import java.util.logging.Level;

class TrspCloseListener extends TrspListener {

    final Logger2 logger;

    TrspCloseListener(Logger2 logger) {
        super();
        this.logger = logger;
    }

    @Override
    public void onClose(ItemVisitable caller) {
        if (logger.isLoggable(Level.CONFIG)) {
            logger.log(Level.CONFIG, "TRSP <" + logger.serverName + "> closed");
        }
        System.out.println(
                "[" + Clock.getValue() + "]" + "----------------->performing trsp.close() "
                + "ctx <" + logger.ctx
                + "> server <" + logger.serverName + ">");
        logger.disconnect(
                0,
                null);

        logger.stopThread = true;

        logger.queue.put(Boolean.FALSE);
    }

    @Override
    public String toString() {
        // Gives the same ctx and server text as the printed close line.
        return "trsp.close() ctx <" + logger.ctx
                + "> server <" + logger.serverName + ">";
    }

}
