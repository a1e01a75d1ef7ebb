/*
 * Runs the tool-loading phase of login while holding the login tool's startup lock. It counts the
 * expected tools with StartupMonitor and loads the service tool first. It then checks each
 * configured tool against the service, loads the permitted ones and reports the refused ones.
 * Finally it requests user settings and runs the queued setting loads. After success or a caught
 * interruption or headless error, it either hands off to crash handling or reports success to the
 * dock and server, then unsubscribes the instance message listener.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import unnamed.StartupMonitor;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.HeadlessException;
import java.util.List;

import unnamed.BrokerListener;
import unnamed.ResourceBundleRegistry;
import unnamed.EventBus;
import it.brilevik.gatemarket.messages.toolapi.msg.StartupStateMessage;

class StartupTask implements Runnable {
    final boolean[] finished;
    final BrokerListener messageListener;
    final LoginTool loginTool;

    StartupTask(LoginTool tool, boolean[] finished, BrokerListener listener) {
        this.loginTool = tool;
        this.finished = finished;
        this.messageListener = listener;
    }

    @Override
    public void run() {
        String timeoutToolName = null;
        // ProgressMessageListener also sets the shared finished flag under this lock, so both
        // sides see the flag consistently.
        Object object = this.loginTool.startupLock;
        synchronized (object) {
            try {
                if (!this.loginTool.listOfTool.isEmpty()) {
                    // The count is the list size plus one, so three listed tools register four
                    // units. The service tool adds one more unit separately.
                    StartupMonitor.increase(this.loginTool.listOfTool.size() + 1, "startup");
                    InstanceEndListener instanceEndListener = new InstanceEndListener(this.loginTool);
                    // The end listener is subscribed before the first loadTool call, which
                    // receives it.
                    EventBus.subscribe("INSTANCE_TOOL_END", instanceEndListener);
                    StartupMonitor.increase(1, "startup service");
                    // The service tool loads first with ID 999. If startupFailed is set after this
                    // call, none of the configured tools are checked or loaded.
                    this.loginTool.loadTool("service", "Service Tool", 999, 0, 0, false, this.finished, instanceEndListener);
                    if (!this.loginTool.startupFailed) {
                        // First pass: for each tool other than login that the service does not
                        // report as available, canLoadTool is called and its answer is ignored.
                        // The second pass asks again and acts on the answer.
                        for (int i = 0; i < this.loginTool.listOfTool.size(); ++i) {
                            timeoutToolName = (String)this.loginTool.listOfTool.get(i);
                            if (timeoutToolName.equals("login")) continue;
                            // Every non-login name in the list needs a ToolProperties entry in the
                            // map, or the field access below fails.
                            ToolProperties tProp = (ToolProperties)this.loginTool.mapOfToolProperties.get(timeoutToolName);
                            if (ToolInstance.service.isToolAvailable(tProp.toolID)) continue;
                            ToolInstance.service.canLoadTool(tProp.toolID, timeoutToolName);
                        }
                        // The loop also stops once startupFailed becomes true, so tools after the
                        // failure point are not loaded.
                        for (int i = 0; i < this.loginTool.listOfTool.size() && !this.loginTool.startupFailed; ++i) {
                            timeoutToolName = (String)this.loginTool.listOfTool.get(i);
                            // The login entry is never loaded, but its counted unit is still
                            // released.
                            if (timeoutToolName.equals("login")) {
                                StartupMonitor.decrease(this.getClass().getName());
                                continue;
                            }
                            ToolProperties tProp = (ToolProperties)this.loginTool.mapOfToolProperties.get(timeoutToolName);
                            if (ToolInstance.service.canLoadTool(tProp.toolID, timeoutToolName)) {
                                // Functionality level and capability are stored on the service
                                // before loadTool is called with the same values.
                                ToolInstance.service.setToolProperty("ToolFunctionalityLevel", tProp.toolID, Integer.valueOf(tProp.functionalityLevel));
                                ToolInstance.service.setToolProperty("ToolCapability", tProp.toolID, Integer.valueOf(tProp.toolCapability));
                                this.loginTool.loadTool(timeoutToolName, tProp.displayName, tProp.toolID, tProp.functionalityLevel, tProp.toolCapability, true, this.finished, instanceEndListener);
                                continue;
                            }
                            // A refused tool is logged as an error and shown in the progress
                            // window. Its counted unit is released so the count stays balanced.
                            String msg = ToolInstance.getI18NString(this.loginTool.getToolUnit(), "NOT_LOADING") + ' ' + tProp.displayName;
                            LogFrameUtils.log(this.loginTool.getToolUnit().getToolId(), LogPanel.ERROR, msg, false);
                            this.loginTool.loadingFrame.showErrorMessage(ResourceBundleRegistry.getString(this.loginTool.getToolUnit().getToolId(), msg));
                            StartupMonitor.decrease(this.getClass().getName());
                        }
                        // Runs after the loading loop ends, whether it ran to the end or stopped
                        // on failure. Each queued LoadSettingTask then runs on this thread, in
                        // list order.
                        ToolInstance.service.requestUserSettings();
                        for (LoadSettingTask setting : (List<LoadSettingTask>) this.loginTool.loadSettingList) {
                            setting.run();
                        }
                    }
                } else {
                    // With no tools configured, one unit is added and released at once under the
                    // same label.
                    StartupMonitor.increase(1, "no tools");
                    StartupMonitor.decrease("no tools");
                }
            }
            catch (InterruptedException e) {
                // An interruption marks startup as failed and restores the thread's interrupted
                // status for callers further up.
                AppLogger.log("LOGIN: Load Thread interrupted");
                this.loginTool.startupFailed = true;
                Thread.currentThread().interrupt();
            }
            catch (HeadlessException e) {
                e.printStackTrace();
                this.loginTool.startupFailed = true;
            }
            // timeoutToolName holds the last tool name reached, or null if the failure came before
            // the tool loops.
            if (this.loginTool.startupFailed) {
                if (LogFrameUtils.isLoggingEnabled()) {
                    LogFrameUtils.log(this.loginTool.getToolUnit().getToolId(), LogPanel.ERROR, "instance tool " + timeoutToolName + " FAILED init", false);
                }
                this.loginTool.handleStartupCrash();
            } else {
                // On success the dock is notified first. The server then receives a startup state
                // carrying the failure flag, which is false here, and finally the dock ends
                // startup.
                AppLogger.log("STARTUP SUCCESSFUL " + !this.loginTool.startupFailed);
                this.loginTool.dock.startupExecuted();
                this.loginTool.sendMessageToServer(new StartupStateMessage(this.loginTool.getToolUnit().copy(), this.loginTool.startupFailed));
                this.loginTool.dock.endStartup();
            }
            // Runs on both the success and failure paths, still inside the lock.
            EventBus.unsubscribe("INSTANCE_TOOL_MESSAGE", this.messageListener);
        }
    }
}
