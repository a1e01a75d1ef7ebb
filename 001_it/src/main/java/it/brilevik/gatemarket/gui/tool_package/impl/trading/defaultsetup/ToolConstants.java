package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingManagerTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import unnamed.DescriptorException;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

/**
 * The Default Values tab: the buy side's editor over the sell side's, and the check box that links
 * them (a change on one side is made on the other too, and linking makes the two sides' differing
 * values their defaults again).
 */
public class ToolConstants extends JPanel {

    final SettingsTree tree;
    final JCheckBox chSign = new JCheckBox("Same values for Buy and Sell");
    private final EditorPanel buyPanel;
    private final EditorPanel sellPanel;

    public ToolConstants(String windowId, SettingsTree tree) {
        super(new BorderLayout());
        this.tree = tree;
        TableDescriptor fields;
        try {
            fields = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.PANEL_ID));
        } catch (DescriptorException e) {
            TradingManagerTool.logError("COLUMNS TableLayoutCache.PANEL_ID NOT LOADED");
            fields = new TableDescriptor();
        }
        buyPanel = new EditorPanel(this, DefaultSetupPanel.MARKET_TYPE, DefaultSetup.buyLabel, fields);
        buyPanel.setBorder(BorderFactory.createTitledBorder("Buy"));
        sellPanel = new EditorPanel(this, DefaultSetupPanel.MARKET_TYPE, DefaultSetup.sellLabel, fields);
        sellPanel.setBorder(BorderFactory.createTitledBorder("Sell"));
        chSign.setName("Same Buy Sell");
        chSign.setOpaque(false);
        chSign.addItemListener(new DefaultValuesItemListener(this));
        JPanel sides = new JPanel(new GridLayout(2, 1));
        sides.add(buyPanel);
        sides.add(sellPanel);
        add(chSign, BorderLayout.NORTH);
        add(sides, BorderLayout.CENTER);
    }

    public SettingsTree getSettingsTree() {
        return tree;
    }

    public HashMap getDefaultComponents() {
        return buyPanel.getComponentMap();
    }

    public HashMap getAlternateComponents() {
        return sellPanel.getComponentMap();
    }

    /** The buy side shows the market of the window id (and the instrument, when one is chosen). */
    public void setDefaultSource(String windowId, Instrument instrument) {
        buyPanel.applyMarket(windowId, instrument);
    }

    public void setAlternateSource(String windowId, Instrument instrument) {
        sellPanel.applyMarket(windowId, instrument);
    }

    /** Whether a change on one side is made on the other too. */
    public boolean isLinked() {
        return chSign.isSelected();
    }

    public void propagateCheckBox(String sign, String name, boolean state) {
        otherSide(sign).setComponentChecked(name, state);
    }

    public void propagateComboBox(String sign, String name, String value) {
        otherSide(sign).setComponentValue(name, value);
    }

    /** A field typed on one side. */
    public void settingChanged(String sign, String name, String value) {
        otherSide(sign).setComponentValue(name, value);
    }

    private EditorPanel otherSide(String sign) {
        return DefaultSetup.buyLabel.equals(sign) ? sellPanel : buyPanel;
    }
}
