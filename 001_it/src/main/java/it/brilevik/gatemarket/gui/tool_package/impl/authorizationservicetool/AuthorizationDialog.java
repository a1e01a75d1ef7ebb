/*
 * Non-resizable dialog holding a single market selector built from the markets the service reports
 * for the tool ID. The constructor stores its inputs before calling initComponents, because
 * createObjectSelector reads the service, tool ID, listener and tool name. Making the dialog
 * visible or hidden also switches the owner frame's wait state, and show reloads the selector and
 * clears its selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.CurrencyListProvider;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import unnamed.ResourceBundleRegistry;
import unnamed.MarketService;
import unnamed.UiUtils;
import unnamed.MarketObjectSelector;
import unnamed.ObjectSelector;
import unnamed.ObjectSelectorListener;
import unnamed.ObjectCategory;

class AuthorizationDialog extends JDialog
{

    /** Holds value of property toolID. */
    private int toolID;
	
	private String toolName; 
    private MarketService service;
    private ObjectSelectorListener listener;

    private ObjectSelector objectSelector;

    public AuthorizationDialog(JFrame parent, boolean modal, int toolID, MarketService service,
            ObjectSelectorListener listener, String toolName) {
        super(parent, modal);
        this.toolID = toolID;
        this.toolName = toolName;
        this.service = service;
        this.listener = listener;

        initComponents();
        setResizable(false);
    }

    private void initComponents() {
        JPanel content = (JPanel) getContentPane();

        content.setLayout(new BorderLayout());

        content.add(createObjectSelector(), BorderLayout.CENTER);

        pack();
    }

    @Override
    public void setVisible(boolean vis) {
        // The owner frame stays in its wait state while the dialog is hidden. The cast holds
        // because the constructor only accepts a JFrame parent.
        ToolFrame.setWaitState((JFrame)getOwner(), !vis);
        super.setVisible(vis);
    }
    
    @Override
    public void hide() {
        ToolFrame.setWaitState((JFrame)getOwner(), true);
        super.hide();
    }

    @Override
    public void show() {
        ToolFrame.setWaitState((JFrame)getOwner(), false);
        // Reloading before showing brings in current service data. Resetting drops any selection
        // left over from the previous opening.
        objectSelector.reload();
        objectSelector.resetSelection();
        super.show();
    }


    private ObjectSelector createObjectSelector() {
        Map markets = new HashMap();

        Iterator i = service.getMarkets(this.toolID).iterator();
        while (i.hasNext()) {
            Market m = (Market) i.next();
            String marketStatus = m.marketName;
            String subMarket = m.subMarketName;
            // Only markets GuiConstants accepts become categories. Each key is the formatted
            // market and submarket name, so a repeated pair collapses to one entry.
            if (GuiConstants.isSupportedMarket(marketStatus)) {
                markets.put(Market.formatName(marketStatus, subMarket),
                        new ObjectCategory(UiUtils.CATEGORY_TYPE, "Category"));
            }
        }

        objectSelector = new MarketObjectSelector(toolID, service, listener,
                true, true, markets, new CurrencyListProvider());


        String marketString = ResourceBundleRegistry.getString(toolName,
                "LABEL_MARKET");
		String sButton = ResourceBundleRegistry.getString(toolName,
		"LABEL_BUTTON_ADD");
        // The market and add-button labels come from the tool's resource bundle, while the two
        // middle labels are fixed strings.
        objectSelector.setLabels(marketString, "ProductType", "OrderType",sButton);

        return objectSelector;
    }

}
