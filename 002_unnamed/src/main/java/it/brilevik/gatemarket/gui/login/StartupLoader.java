package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.HeadlessException;
import java.util.Iterator;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.logger.AppLogger;

import unnamed.StartupMonitor;
import unnamed.ResourceBundleRegistry;
import unnamed.EventBus;
import unnamed.BrokerListener;
import it.brilevik.gatemarket.messages.toolapi.msg.StartupStateMessage;

/**
 * This class takes care of the tool startup process.
 * First of all it starts the service tool.
 * Then, if there is no problem in starting up the service tool, all the tools
 * of the tool list are loaded.
 */
class StartupLoader implements Runnable {
	private final BrokerListener messageListener;
	private final boolean[] serviceFlags;
	private final LoginTool loginTool;

	StartupLoader(final LoginTool loginTool, final boolean[] serviceFlags,
			final BrokerListener messageListener) {
		this.loginTool = loginTool;
		this.serviceFlags = serviceFlags;
		this.messageListener = messageListener;
	}

	@Override
	public void run() {
		// is a sync block needed here?
		String toolName = null;
		// The whole startup runs while holding loginTool.lock, so other code synchronizing on that
		// lock waits until startup either completes or fails.
		synchronized (loginTool.lock) {
			try {
				//must start init service tool and any binded tool
				if (!loginTool.listOfTool.isEmpty()) {
					// Every entry in the list counts as one startup unit, "login" included; each
					// one must later be matched by a decrease, either from its instance or from
					// the branches below.
					StartupMonitor.increase(loginTool.listOfTool.size(),"startup"); //tools to be loaded
					InstanceToolListener instToolListener = new InstanceToolListener(
							loginTool);
					// The listener is registered before any tool is loaded so that no
					// INSTANCE_TOOL_END message is missed.
					EventBus.subscribe(
							"INSTANCE_TOOL_END",
							instToolListener);
					// The service tool adds one extra unit on top of the list size, so three
					// listed tools give four units in all.
					StartupMonitor.increase(1,"startup service"); //"Service Tool"
					loginTool.loadTool("service", "Service Tool", 999, 0, false,
							serviceFlags, instToolListener);
					// If the service tool failed, no other tool is declared or loaded.
					if (!loginTool.startupFailed) {
						//declare all tools
						for (int i = 0; i < loginTool.listOfTool.size(); i++) {
							toolName = (String) loginTool.listOfTool.get(i);
							if (!toolName.equals("login")) {
								ToolProperties prop = (ToolProperties) loginTool.mapOfToolProperties
										.get(toolName);
								// First pass: declare every tool before any is loaded, skipping
								// IDs that are already declared.
								if (!ToolInstance.service.isToolDeclared(prop.toolID)) {
									ToolInstance.service.declareTool(prop.toolID,
											toolName);
								}
							}
						}
						//start all the tool
						for (int i = 0; i < loginTool.listOfTool.size() && !loginTool.startupFailed; i++) {
							toolName = (String) loginTool.listOfTool.get(i);
							if (!toolName.equals("login")) {
								ToolProperties prop = (ToolProperties) loginTool.mapOfToolProperties
										.get(toolName);
								// Second pass: a false result from declareTool means the tool is
								// skipped; the unit it reserved is released right away.
								if (ToolInstance.service.declareTool(
										prop.toolID, toolName)) {
									ToolInstance.service.bindToolToDock(
											prop.toolID, prop.dockId);
									loginTool.loadTool(toolName,
											prop.displayName, prop.toolID,
											prop.dockId, true, serviceFlags,
											instToolListener);
								} else {
									StringBuffer k = new StringBuffer();
									k.append(
											ToolInstance.getI18NString(
													loginTool.getToolUnit(),
													"NOT_LOADING"))
											.append(" ").append(
													prop.displayName);
									LogFrame
											.log(
													loginTool.getToolUnit()
															.getToolId(),
													LogPanel.ERROR,
													k.toString(),
													false);
									loginTool.progressDialog
											.showMessage(ResourceBundleRegistry
															.getString(loginTool
																	.getToolUnit()
																	.getToolId(),
																	k.toString()));
									//no tool instance to listen for startup, so dec right now
									StartupMonitor
											.decrease(getClass().getName());
								}
							} else {
								//currently not starting any login instance, so dec right now
								StartupMonitor.decrease(getClass().getName());
							}
						}
						// Declaration is closed only after the load loop, including when the loop
						// stopped early on a failure.
						ToolInstance.service.completeToolDeclaration();
						Iterator iter = loginTool.loadSettingList.iterator();
						while (iter.hasNext()) {
							UserSettingLoader loader = (UserSettingLoader) iter
									.next();
							// Settings loaders run synchronously on this thread, still inside the
							// lock.
							loader.run();
						}
					}
				} else {
					// An empty list still counts as one unit, which is released at once, so the
					// monitor completes.
					StartupMonitor.increase(1,"no tools"); //no tools is a single startup
					StartupMonitor.decrease("no tools");
				}
			} catch (InterruptedException ex) {
				AppLogger.log("LOGIN: Load Thread interrupted");
				Thread.currentThread().interrupt();
				loginTool.startupFailed = true;
			} catch (HeadlessException ex) {
				ex.printStackTrace();
				loginTool.startupFailed = true;
			}
			//check if the startup failed
			if (loginTool.startupFailed) {
				if (LogFrame.isLoggingEnabled()) {
					LogFrame
							.log(
									loginTool.getToolUnit().getToolId(),
									LogPanel.ERROR,
									"instance tool "
											+ toolName
											+ " FAILED init",
									false);
				}
				loginTool.handleStartupCrash();
			} else { // everything fine
				AppLogger.log("STARTUP SUCCESSFUL "
						+ !loginTool.startupFailed);
				loginTool.sendStartupMessage(new StartupStateMessage(loginTool
						.getToolUnit().copy(), loginTool.startupFailed));
				loginTool.toolInstanceListener.startupCompleted();
			}
            // The INSTANCE_TOOL_MESSAGE listener is removed on every path, whether startup
            // succeeded or failed.
            EventBus.unsubscribe("INSTANCE_TOOL_MESSAGE", messageListener);
		}
	}
}
