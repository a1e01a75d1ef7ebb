/*
 * Shuts down a DockFrame in a fixed order. It marks the busy panel, stops the tool instances, and
 * saves the user settings when they are to be saved. It finishes the login tool when tools are
 * being terminated, then shuts down main. Each stage is logged at SEVERE.
 */
package unnamed;

import java.util.logging.Level;

import it.brilevik.gatemarket.logger.AppLogger;

class ShutdownRunnable implements Runnable {
    final boolean terminateTools;
    final boolean keepEnvironment;
    final DockFrame dockFrame;

    ShutdownRunnable(DockFrame dockFrame, boolean terminateTools, boolean keepEnvironment) {
        super();
        this.dockFrame = dockFrame;
        this.terminateTools = terminateTools;
        this.keepEnvironment = keepEnvironment;
    }

    public void run() {
        this.dockFrame.busyPanel.setBusy(true);

        AppLogger.log(DockFrame.LOGGER_NAME, Level.SEVERE, "ciclo di finalizzazione dei tool::start\n");
        this.dockFrame.toolManager.stopInstances();

        // Settings are saved only when the frame is not still starting up and keepEnvironment is
        // false.
        if (!this.dockFrame.startuping && !this.keepEnvironment) {
            AppLogger.log(DockFrame.LOGGER_NAME, Level.SEVERE, "salvataggio environment::start\n");
            this.dockFrame.saveUserSettings();
            AppLogger.log(DockFrame.LOGGER_NAME, Level.SEVERE, "salvataggio environment::end\n");
        }

        // The login tool is finished only when terminateTools is true, and the same flag is passed
        // on to main.shutdown.
        if (this.terminateTools) {
            AppLogger.log(DockFrame.LOGGER_NAME, Level.SEVERE, "finalizzazione logIn tool::start\n");
            this.dockFrame.iLoginTool.onFinish();
        }

        AppLogger.log(DockFrame.LOGGER_NAME, Level.SEVERE, "finalization toolApi::start\n");
        this.dockFrame.main.shutdown(this.terminateTools);
    }
}
