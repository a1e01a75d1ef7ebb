package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.logging.Level;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.DataComponent;
import unnamed.SessionChannel;
import unnamed.ToolConfig;

/**
 * The host of the tool's member and trader configurations: their requests go through the tool's
 * channel, and their completion is logged (the tool has already signalled its start).
 */
class ConfigListener implements ToolConfig {

    ConfigListener(OnBehalfOfTool tool, SessionChannel channel) {
        this.tool = tool;
        this.channel = channel;
    }

    public void onConfigurationComplete() {
        if (tool.isLog(Level.INFO))
            tool.log(Level.INFO, "Member and trader configuration loaded");
    }

    public void send(DataComponent component, SendMessage message) {
        channel.send(component, message);
    }

    public void log(Level level, String text) {
        channel.log(level, text);
    }

    public boolean isLog(Level level) {
        return channel.isLog(level);
    }

    public void lock(DataComponent component) {
        channel.lock(component);
    }

    public void unlock(DataComponent component) {
        channel.unlock(component);
    }

    final OnBehalfOfTool tool;
    final SessionChannel channel;
}
