/*
 * Runs the application's shutdown in a fixed order. It marks the tool API as shutting down,
 * unloads the tools, saves user settings if the constant allows it, finalizes login only when
 * logging out, and then finalizes the tool API. Each stage is marked in the log at SEVERE level.
 */
package unnamed;

import java.util.logging.Level;

import it.brilevik.gatemarket.logger.AppLogger;

class ShutdownTask implements Runnable {
    final boolean logOut;
    final MainFrame mainFrame;

    ShutdownTask(MainFrame mainFrame, boolean logOut) {
        this.mainFrame = mainFrame;
        this.logOut = logOut;
    }

    public void run() {
        mainFrame.toolApi.setShuttingDown(true);
        AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "ciclo di finalizzazione dei tool::start\n");
        mainFrame.toolManager.unLoadToolDirectory(this.logOut);

        if (Constants.saveEnvironmentsOnExit) {
            AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "salvataggio environment::start\n");
            mainFrame.saveUserSettings();
            AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "salvataggio environment::end\n");
        }
        if (this.logOut) {
            AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "finalizzazione logIn tool::start\n");
            mainFrame.iLoginTool.finalizeLogin();
        }
        AppLogger.log(MainFrame.LOGGER_NAME, Level.SEVERE, "finalization toolApi::start\n");
        // The logOut flag given at construction reaches tool unloading and tool API finalization,
        // as well as deciding whether login is finalized.
        mainFrame.main.finalizeToolApi(this.logOut);
    }
}
