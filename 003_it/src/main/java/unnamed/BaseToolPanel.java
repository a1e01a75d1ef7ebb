/*
 * Abstract Swing panel whose header holds a series caption with a quick-filter line and a labelled
 * market combo box filled from the clearing data store. The constructor builds the layout before
 * initState, so myABICode is still null while the header is created. applyPortfolio later reloads
 * the combo, either for a portfolio's member code or for the panel's own code. Subclasses supply
 * the hidden filter, the positions binding and the toolbar.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import it.brilevik.gatemarket.util.Market;

@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public abstract class BaseToolPanel extends JPanel {

	
	protected String toolId;
	protected String myABICode;
	protected String portfolioAbiCode;
	protected KeyedTableModel positionsModel;
	protected Map hiddenFilter;
	protected ToolActionHandler actionHandler;
	protected JComboBox market;

	public BaseToolPanel(String toolId, ToolActionHandler actionHandler) {
		super();
		this.toolId = toolId;
		this.actionHandler = actionHandler;
		setOpaque(false);
		// Overridable methods run here before any subclass field initializers, so their overrides
		// must not rely on subclass fields.
		initLayout();
		initState();
	}

	protected void initLayout() {
		setLayout(new BorderLayout());
		
		JPanel tableSwitchPanel = new JPanel(new BorderLayout());
		tableSwitchPanel.add(createFilterPanel(), BorderLayout.NORTH);
		tableSwitchPanel.add(createMarketPanel(), BorderLayout.CENTER);
		add(tableSwitchPanel, BorderLayout.NORTH);
	}
	protected JPanel createMarketPanel(){
		JLabel title = new JLabel(ResourceBundleRegistry.getString(toolId, "MARKETS_PROGRESS_BAR_TITLE"));

        this.market = new JComboBox();
        title.setLabelFor(market);
        JPanel contentsPanel = new JPanel();
        contentsPanel.setLayout(new BoxLayout(contentsPanel, BoxLayout.LINE_AXIS));
        contentsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        contentsPanel.add(title);
        contentsPanel.add(Box.createHorizontalStrut(5));
        contentsPanel.add(market);
        return contentsPanel;
	}

	protected void initState() {
		hiddenFilter = new HashMap();

		ClearingDataStore store = ClearingDataStore.getInstance();
		myABICode = store.getMyABICode();
	}

	protected JPanel createFilterPanel() {
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
		JLabel listName = new JLabel(ResourceBundleRegistry.getString(toolId, "SERIES_LIST"));
		JLabel filterName = new JLabel(ResourceBundleRegistry.getString(toolId, "QUICK_FILTERS"));
		// The quick-filter line uses a plain 10-point version of the series caption's font.
		filterName.setFont(listName.getFont().deriveFont(Font.PLAIN,10f));

		filterPanel.add(Box.createVerticalStrut(5));
		filterPanel.add(listName);
		filterPanel.add(filterName);
		filterPanel.add(Box.createVerticalStrut(5));
		return filterPanel;
	}

	// Needs both initLayout and initState to have run, since it reads the combo and myABICode.
	protected void loadMarkets(String myABICode) {

		ClearingDataStore store = ClearingDataStore.getInstance();
		List marketsList;
		// The parameter shadows the field. A code equal to the panel's own passes false, and any
		// other code, null included, passes true. Both calls query with the panel's own code.
		if (this.myABICode.equals(myABICode)) {
			marketsList = store.getSeriesProducts(this.myABICode, false);
		} else {
			marketsList = store.getSeriesProducts(this.myABICode, true);
		}

		DefaultComboBoxModel model = (DefaultComboBoxModel) market.getModel();
		model.removeAllElements();
		for (Iterator iter = marketsList.iterator(); iter.hasNext();) {
			Market market = (Market) iter.next();
			// Drops markets whose id is in BONDS_MARKETS or equals "00"; binarySearch needs that
			// array to be sorted.
			if (Arrays.binarySearch(RiskMarginsTool.BONDS_MARKETS, market.getId()) < 0 && !"00".equals(market.getId()) ) {
				model.addElement(market);
			}
		}
		// The first surviving market is selected; an empty result leaves nothing selected.
		if (this.market.getModel().getSize() > 0) {
			this.market.setSelectedIndex(0);
		}
	}

	public abstract Map getHiddenFilter();

	// A non-empty portfolio stores its "AbiCode" entry and loads with it. A null or empty one
	// loads with the panel's own code and leaves portfolioAbiCode as it was.
	public void applyPortfolio(Map portfolio) {
		if (null != portfolio && portfolio.size() > 0) {
			this.portfolioAbiCode = (String) portfolio.get("AbiCode");
			loadMarkets(this.portfolioAbiCode);
		} else {
			loadMarkets(myABICode);
		}
	}

	public abstract void bindPositions(KeyedTableModel model, boolean fullSet);

	protected abstract JPanel createToolbar();
}
