package it.brilevik.gatemarket.gui.service;

import java.util.logging.Level;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The service tool's channel for the data components that it creates but that are not its own
 * start steps: their requests, logs and locks go through the tool.
 */
class SecurityKey implements SessionChannel {

	final ServiceTool tool;

	SecurityKey(ServiceTool tool) {
		this.tool = tool;
	}

	@Override
	public void send(DataComponent component, SendMessage message) {
		tool.send(component, message);
	}

	@Override
	public void log(Level level, String text) {
		tool.log(level, text);
	}

	@Override
	public boolean isLog(Level level) {
		return tool.isLog(level);
	}

	@Override
	public void lock(DataComponent component) {
		tool.lock(component);
	}

	@Override
	public void unlock(DataComponent component) {
		tool.unlock(component);
	}
}
