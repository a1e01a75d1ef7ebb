package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import net.infonode.docking.RootWindow;
import net.infonode.docking.properties.DockingWindowProperties;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.properties.SplitWindowProperties;
import net.infonode.docking.properties.TabWindowProperties;
import net.infonode.docking.properties.WindowBarProperties;
import net.infonode.docking.properties.WindowTabProperties;
import net.infonode.docking.theme.DockingWindowsTheme;
import net.infonode.docking.theme.SlimFlatDockingTheme;
import net.infonode.properties.gui.util.ComponentProperties;
import net.infonode.tabbedpanel.TabbedPanelProperties;
import net.infonode.util.Direction;

import unnamed.ByteUtil;

public class DockingLayoutUtils {
    /**
     * Shared base properties; every root window passed to applyDefaultProperties inherits from
     * this one object.
     */
    private static RootWindowProperties DEFAULT_PROPERTIES = new RootWindowProperties();

    static {
        DockingWindowsTheme theme = new SlimFlatDockingTheme();
        // The theme goes in as a super object, so settings made directly on the properties take
        // precedence over it.
        DEFAULT_PROPERTIES.addSuperObject(theme.getRootWindowProperties());
    }

    /**
     * Writes the layout as a GZIP-compressed object stream turned into a List. Returns null on
     * IOException.
     */
    public static List saveLayout(RootWindow rootWindow) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(out));
            rootWindow.write(oos);
            // Closing first flushes and finishes the GZIP trailer; reading the bytes before this
            // would give a truncated stream.
            oos.close();

            List z = ByteUtil.bytesToList(out.toByteArray());
            return z;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * pack should be a list made by saveLayout. Returns false on IOException; other exceptions
     * pass to the caller.
     */
    public static boolean loadLayout(RootWindow rootWindow, List pack) {
        try {
            ObjectInputStream ois = ByteUtil.openObjectStream(ByteUtil.listToBytes(pack));
            rootWindow.read(ois);
            ois.close();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Links the window to the shared defaults, then sets flat, borderless, non-closable tabs and
     * thin dividers.
     */
    public static void applyDefaultProperties(RootWindow rootWindow) {
        RootWindowProperties rootWindowProperties = rootWindow.getRootWindowProperties();
        rootWindowProperties.addSuperObject(DockingLayoutUtils.DEFAULT_PROPERTIES);

        ComponentProperties p;

        p = rootWindowProperties.getWindowAreaProperties();

        // One Insets instance is shared by several properties; changing it afterwards would affect
        // all of them.
        final Insets zeroInset = new Insets(0, 0, 0, 0);
        p.setInsets(zeroInset);

        TabWindowProperties t = rootWindowProperties.getTabWindowProperties();
        t.getCloseButtonProperties().setVisible(false);

        TabbedPanelProperties tabbedPanelProperties = t.getTabbedPanelProperties();
        ComponentProperties cmp = tabbedPanelProperties.getContentPanelProperties().getComponentProperties();
        cmp.setInsets(zeroInset);

        // Don't show drop shadow
        tabbedPanelProperties.setShadowSize(0);
        tabbedPanelProperties.setShadowBlendAreaSize(0);

        // Don't raise tabs on mouse over.
        t.getTabProperties().getTitledTabProperties().setHighlightedRaised(0);

        SplitWindowProperties spw = rootWindowProperties.getSplitWindowProperties();
        // Divider width in pixels.
        spw.setDividerSize(2);

        WindowBarProperties wbp = rootWindowProperties.getWindowBarProperties();
        wbp.setMinimumWidth(0);

        DockingWindowProperties dwp = rootWindowProperties.getDockingWindowProperties();
        // Windows cannot be closed by the user; close buttons are hidden above as well.
        dwp.setCloseEnabled(false);
        WindowTabProperties wtp = dwp.getTabProperties();
        wtp.getTitledTabProperties().setHighlightedRaised(0);
        wtp.getTitledTabProperties().getNormalProperties().getComponentProperties().setInsets(zeroInset);

        // Turns on the bottom window bar so windows can be minimised to it.
        rootWindow.getWindowBar(Direction.DOWN).setEnabled(true);

    }

}
