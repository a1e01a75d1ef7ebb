package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * The trading tool's default values window: the user's markets and instruments on the left, the
 * default values, order setup and confirmation levels of the selected one on the right. The desk
 * saves and restores it as a window of its own type.
 */
public class DSWindow extends ToolFrame {

    public static final String DEFAULT_WND_PROPERTY = "DefaultSetup";

    private final SettingsTree tree;
    private final DefaultSetupPanel setupPanel;

    public DSWindow(TradingWindowTool tool) {
        setType(DEFAULT_WND_PROPERTY);
        setTitle("Default Setup");
        tree = new SettingsTree(tool, this);
        setupPanel = new DefaultSetupPanel("", tree);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new AbstractSetupPanel(tree), setupPanel);
        split.setDividerLocation(200);
        getContentPane().add(split);
        setSize(new Dimension(1000, 480));
    }

    /** The frame whose closing ends the window. */
    public ToolFrame getHandler() {
        return this;
    }

    /** Shows the node's values; no node shows empty ones. */
    void showNode(SettingsNode node) {
        if (setupPanel == null) {
            return;
        }
        DataSet buy = node == null ? null : node.getBuySettings();
        DataSet sell = node == null ? null : node.getSellSettings();
        String windowId = node == null ? "" : node.getWindowId();
        Instrument instrument = node == null ? null : node.instrument;
        DefaultSetup.enabled = false;
        setupPanel.setDefaultValue(windowId, buy, instrument);
        setupPanel.setFallbackValue(windowId, sell, instrument);
        setupPanel.setOrderSetup(buy, windowId);
        setupPanel.refreshConfirmations(buy);
        DefaultSetup.enabled = true;
        setupPanel.updateTabColors(buy, node == null || node.instrument == null ? null : DataSetRegistry.getBuy(windowId), windowId);
        setupPanel.setRemoveDefaultsEnabled(buy != null || sell != null);
    }
}
