package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import unnamed.BrokerMessage;
import unnamed.Constants;

/**
 * Frame owned by the login tool; it is never persisted as a tool frame and can be locked so that
 * close requests are ignored.
 */
class LoginTool$LoginToolFrame extends ToolFrame {
    private boolean locked = false;
    final LoginTool loginTool;

    @Override
    protected void addCompactAction() {
    }
    
    @Override
    protected JRootPane createRootPane() {
        JRootPane root = super.createRootPane();
        // Reacts each time the root pane's title pane is set, so the initializer runs again if the
        // look and feel replaces it.
        root.addPropertyChangeListener("titlePane", new TitlePaneInitializer(this));
        return root;
    }

    public LoginTool$LoginToolFrame(LoginTool tool) {
        super();
        this.loginTool = tool;
        // Turns off saving for this frame so its layout is not stored as an ordinary tool frame.
        this.setSaveToolFrame(false);
        this.setSaveEnabled(false);
    }

    @Override
    protected boolean checkDesk(Integer desk) {
        return false;
    }

    @Override
    protected void subscribeReloadSettings() {
    }

    /**
     * While locked, both callDispose variants return without disposing the frame.
     */
    public void lock() {
        this.locked = true;
    }

    public void unlock() {
        this.locked = false;
    }

    @Override
    public void callDispose() {
        if (this.locked) {
            return;
        }
        super.callDispose();
    }

    @Override
    public void callDispose(WindowEvent anEvent) {
        if (this.locked) {
            return;
        }
        super.callDispose(anEvent);
    }

    @Override
    protected String getExtendedTitle() {
        // Parts are separated by single spaces and empty parts are skipped; with prefix "A", title
        // "B" and no suffix the result starts "A B " with a trailing space.
        StringBuilder tBuilder = new StringBuilder();
        if (this.prefix.length() != 0) {
            tBuilder.append(this.prefix).append(' ');
        }
        if (this.title.length() != 0) {
            tBuilder.append(this.title).append(' ');
        }
        if (this.suffix.length() != 0) {
            tBuilder.append(this.suffix);
        }
        if (Constants.isDeskTitleEnabled() && this.toolFrameListener != null) {
            String member = this.toolFrameListener.getMemberName();
            String user = this.toolFrameListener.getUserName();
            if (member != null && user != null) {
                tBuilder.append(" [").append(member).append('\\').append(user).append(']');
            }
        }
        // The application name always comes last, even when every other part is empty.
        tBuilder.append(' ').append(Constants.APPLICATION_NAME);
        return tBuilder.toString();
    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    @Override
    public void brokerMessage(BrokerMessage message) {
        super.brokerMessage(message);
        String type = message.getType();
        if (type.equals("SAVE_GLOBAL_SETTINGS")) {
            SaveFrameSettingsTask tTask = new SaveFrameSettingsTask(this);
            // Settings are saved on the event dispatch thread, running at once if already there
            // and queued otherwise.
            if (SwingUtilities.isEventDispatchThread()) {
                tTask.run();
            }
            else {
                SwingUtilities.invokeLater(tTask);
            }
        }
    }

    @Override
    public String[] getFrameData() {
        StringBuffer buff = new StringBuffer();
        ArrayList<String> result = new ArrayList<String>();
        buff = new StringBuffer();
        buff.append("userName=").append(this.loginTool.getUserName()).append(Constants.FIELD_SEPARATOR);
        buff.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
        buff.append("item=deskData;");
        buff.append("data=").append(this.loginTool.dock.getDeskData()).append(Constants.FIELD_SEPARATOR);
        buff.append("chain=1");
        result.add(buff.toString());
        List settings = SettingsStore.getGlobalSettings();
        for (int i = 0; i < settings.size(); ++i) {
            String sett = (String)settings.get(i);
            if (sett == null) continue;
            buff = new StringBuffer();
            buff.append("userName=").append(this.loginTool.getUserName()).append(Constants.FIELD_SEPARATOR);
            buff.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
            // The index i is the position in the settings list, so skipped nulls leave gaps in the
            // numbering.
            buff.append("item=globalSettings_").append(i).append(Constants.FIELD_SEPARATOR);
            buff.append("data=").append(sett).append(Constants.FIELD_SEPARATOR);
            buff.append("chain=2");
            result.add(buff.toString());
        }
        buff = new StringBuffer();
        buff.append("userName=").append(this.loginTool.getUserName()).append(Constants.FIELD_SEPARATOR);
        buff.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
        buff.append("item=location;");
        Point origin = ToolFrame.getWindowBounds().getLocation();
        // The dock location is stored relative to the window bounds origin; a dock at (300,200)
        // with origin (100,0) is saved as 200 and 200.
        buff.append("data=").append(this.loginTool.dock.getLocation().x - origin.x).append(Constants.COORDINATE_SEPARATOR).append(this.loginTool.dock.getLocation().y - origin.y).append(Constants.FIELD_SEPARATOR);
        buff.append("chain=0");
        result.add(buff.toString());
        return (String[])result.toArray(new String[result.size()]);
    }
}
