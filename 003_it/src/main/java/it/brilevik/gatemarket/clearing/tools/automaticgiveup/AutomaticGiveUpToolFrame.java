/*
 * Hosts AutomaticGiveUpPanel in a frame and carries saved user settings both ways: incoming items
 * are routed by key, while outgoing settings are gathered as buffers and tagged with their chain
 * position. Tabs are found by their displayed title, so the resource-bundle titles and the tab
 * titles must match exactly.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolWindow;

public class AutomaticGiveUpToolFrame extends ClearingAdapterToolFrame {

    private AutomaticGiveUpPanel automaticGiveUpToolPanel;

    public AutomaticGiveUpToolFrame(String titleFrame, ToolWindow window) {
        super(window);
        super.setSaveToolFrame(true);
        setTitle(titleFrame);
        automaticGiveUpToolPanel = new AutomaticGiveUpPanel(this);
        getContentPane().add(automaticGiveUpToolPanel);
    }

    public AutomaticGiveUpPanel getToolPanel() {
        return automaticGiveUpToolPanel;
    }

    /**
     * The title must equal a bundle string exactly; any other title selects nothing.
     */
    public void selectAllForTab(String selectedName) {
        // ATTENZIONE: Riconosce ogni singolo tab in base al titolo,
        // quindi modificandoli sarà necessario modificare anche i metodi sottostanti
        if (selectedName.equals(ResourceBundleRegistry.getString(getContext().getToolUnit().getToolId(), "GIVEOUT_TAB_TITLE")))
            automaticGiveUpToolPanel.getGiveOutPanel().selectAll();
        else if (selectedName.equals(ResourceBundleRegistry.getString(getContext().getToolUnit().getToolId(), "TAKEUP_TAB_TITLE")))
            automaticGiveUpToolPanel.getTakeUpPanel().selectAll();
    }

    public String getSelectedTabTitle() {
        return automaticGiveUpToolPanel.getTabbedPane().getTitleAt(automaticGiveUpToolPanel.getTabbedPane().getSelectedIndex());
    }

    @Override
    public void setFrameData(String key, String value) {
        // Keys beginning with TABLE_ restore table state; every other key, including unknown ones,
        // is kept as a filter chunk.
        if (key.startsWith("TABLE_"))
            setTableValue(key, value);
        else {
            // Recupero valore del filtri.
            storeFilterChunk(key, value);
        }
    }

    @Override
    public String[] getFrameData() {
        // Table buffers come before filter buffers, and both lists must hold StringBuffer objects
        // or the cast in the loop fails.
        List data = new ArrayList();
        data.addAll(buildTableList());
        data.addAll(buildFilterChunks());

        // Setta valore chain per ogni StringBuffer contenente le
        // impostazioni.
        String[] ret = new String[data.size()];
        // Each buffer gets a chain tag by its position. A single buffer gets -1; otherwise the
        // first gets 1, the last gets 0 and any in between get 2. Three buffers are tagged 1, 2,
        // 0, and an empty list gives an empty array.
        for (int i = 0; i < data.size(); i++) {
            StringBuffer buffer = (StringBuffer) data.get(i);
            if (i == 0) {// Prima impostazione.
                if (data.size() == 1)
                    buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
                else
                    buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("1").append(Constants.FIELD_SEPARATOR);
            } else {
                if (i == data.size() - 1)// Ultima impostazione.
                    buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("0").append(Constants.FIELD_SEPARATOR);
                else
                    buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("2").append(Constants.FIELD_SEPARATOR);
            }
            ret[i] = buffer.toString();
        }
        return ret;
    }

    public void setControlsEnabled(boolean enabled) {
        automaticGiveUpToolPanel.refreshAll(enabled);
    }

    public void setMarketAvailable(boolean isAvailable) {
        automaticGiveUpToolPanel.setEnabledAll(isAvailable);
    }

    public void selectTab(String className) {
        JTabbedPane pane = automaticGiveUpToolPanel.getTabbedPane();
        // Selects the first tab whose title equals className; if none matches, the selection is
        // left unchanged.
        for (int i = 0; i < pane.getComponentCount(); i++)
            if (className.equals(pane.getTitleAt(i))) {
                pane.setSelectedIndex(i);
                break;
            }
    }
}
