package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JRootPane;

/**
 * Frame state and decoration queries of the title pane.
 */
public class ToolkitUtils {

    public static int getWindowDecorationStyle(JRootPane rootPane) {
        return rootPane.getWindowDecorationStyle();
    }

    public static int getExtendedState(Frame frame) {
        return frame.getExtendedState();
    }

    public static void setExtendedState(Frame frame, int state) {
        frame.setExtendedState(state);
    }

    public static boolean isFrameStateSupported(Toolkit toolkit, int state) {
        return toolkit.isFrameStateSupported(state);
    }

    public static boolean isSupported(Toolkit toolkit, int state) {
        return isFrameStateSupported(toolkit, state);
    }
}
