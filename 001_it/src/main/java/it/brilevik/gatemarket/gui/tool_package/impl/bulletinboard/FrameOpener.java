/*
 * Restores one saved frame: it opens a frame of the named kind under the saved serial, applies the
 * saved settings string to it, and then asks the tool to load that window's user settings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import unnamed.Constants;

class FrameOpener implements Runnable {

    final String frameType;
    final long serialNumber;
    final String data;
    final BulletinBoardTool tool;

    FrameOpener(BulletinBoardTool tool, String type, long serialNumber, String data) {
        this.tool = tool;
        this.frameType = type;
        this.serialNumber = serialNumber;
        this.data = data;
    }

    @Override
    public void run() {
        ToolFrame f = null;
        if (frameType.equals("ordersBook")) {
            f = tool.openOrdersBookFrame(serialNumber);
        } else if (frameType.equals("ordersManagement")) {
            f = tool.openOrdersManagementFrame(serialNumber);
        }
        // A windowType other than "ordersBook" or "ordersManagement" throws before anything is
        // applied.
        if (f == null) {
            throw new IllegalArgumentException("unknown toolframe type");
        }
        f.applySettings(data);
        // Builds the key "user=<name>;wndID=<serial>" followed by the field separator.
        tool.loadUserSettings(GuiConstants.FRAME_SETTINGS_ID, "user=" + tool.getUserName() + ";wndID=" + f.getToolFrameSerialNumber() + Constants.FIELD_SEPARATOR);
    }
}
