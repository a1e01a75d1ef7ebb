/*
 * Modal dialog for choosing one portfolio to which a set of positions is added. The constructor
 * builds a portfolio list on the left, a ten-row label/value detail grid on the right and
 * add/close buttons below. showPortfolios must then fill the list and map each name to its
 * portfolio. PortfolioSelectionListener shows the selected portfolio and enables the add button.
 * AddButtonListener3 reads positionKey, portfoliiMap and the selection to send the request through
 * owner, and CloseButtonListener3 disposes the dialog. The package-private fields are the state
 * these listeners share.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PortfolioDialog2 extends JDialog {

    /**
     * Supplies the bundle name for every label and receives the add request.
     */
    RiskMarginsToolFrame owner;

    /**
     * Backslash-separated position keys given to showPortfolios; AddButtonListener3 turns them
     * into a comma list.
     */
    String positionKey;
    /**
     * Maps each displayed portfolio name to its full portfolio map; a repeated name keeps only the
     * last portfolio with that name.
     */
    Map portfoliiMap;

    JList portfolioList;

    private JLabel portfolioName;
    private JLabel abicode;
    private JLabel positionKeysList;
    private JLabel creationDate;
    private JLabel modifyDate;

    /**
     * Add button: starts disabled, is enabled when a non-empty name is selected, and is disabled
     * again by each add click.
     */
    JButton confirm;

    private JLabel limitName;
    private JLabel initialMargin;
    private JLabel limit1;
    private JLabel limit2;
    private JLabel limit3;

    public PortfolioDialog2(RiskMarginsToolFrame owner, String title) {
        // Passing true makes the dialog modal, so showing it blocks input to the owner frame.
        super(owner, title, true);
        this.owner = owner;
        this.setLayout(new BorderLayout());
        this.add(buildPortfolioPanel(), BorderLayout.CENTER);
        this.add(createButtonPanel(), BorderLayout.SOUTH);
    }

    public void showPortfolios(List portfolios, String positionKey) {
        this.positionKey = positionKey;
        // The list and the map are replaced, not merged, so portfolios from an earlier call
        // disappear.
        this.portfoliiMap = new HashMap<>();
        DefaultListModel listModel = new DefaultListModel<>();
        for (Iterator iter = portfolios.iterator(); iter.hasNext();) {
            Map portfolio = (Map) iter.next();
            String portfolioName = (String) portfolio.get("PortfolioName");
            listModel.addElement(portfolioName);
            portfoliiMap.put(portfolioName, portfolio);
        }
        portfolioList.setModel(listModel);
        portfolioList.addListSelectionListener(new PortfolioSelectionListener(this));
        if (!listModel.isEmpty()) {
            // Selecting the first entry fires the selection listener, which shows its details and
            // enables the add button; an empty list leaves the button disabled.
            portfolioList.setSelectedIndex(0);
        }
    }

    /**
     * Blanks all ten value labels; the selection listener calls it when no name is selected.
     */
    final void clearDetails() {
        portfolioName.setText("");
        abicode.setText("");
        positionKeysList.setText("");
        creationDate.setText("");
        modifyDate.setText("");

        limitName.setText("");
        initialMargin.setText("");
        limit1.setText("");
        limit2.setText("");
        limit3.setText("");
    }

    /**
     * Looks up the portfolio by its displayed name and copies its entries into the value labels.
     * Each entry must be a String or null, or the cast throws.
     */
    final void showPortfolioDetails(String portfolioKey) {
        Map portfolio = (Map) portfoliiMap.get(portfolioKey);

        portfolioName.setText((String) portfolio.get("PortfolioName"));
        abicode.setText((String) portfolio.get("AbiCode"));
        // The position list is not expanded; a fixed placeholder is shown instead.
        positionKeysList.setText("[...]");
        creationDate.setText((String) portfolio.get("CreationDate"));
        modifyDate.setText((String) portfolio.get("ModifyDate"));

        limitName.setText((String) portfolio.get("MarginLimitName"));
        initialMargin.setText((String) portfolio.get("InitialMargin"));
        limit1.setText((String) portfolio.get("Limit1"));
        limit2.setText((String) portfolio.get("Limit2"));
        limit3.setText((String) portfolio.get("Limit3"));
    }

    /**
     * The content is a horizontal box holding the list column, a 10-pixel gap and the details
     * column. Every child is left-aligned so the vertical boxes keep them flush instead of
     * centring them.
     */
    private JPanel buildPortfolioPanel() {
        JPanel pane = new JPanel();
        pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

        JLabel portfolioLabel = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "CUSTOM_PORTFOLIO_LONG"));
        portfolioLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        portfolioList = new JList<>();
        // Single selection means getSelectedValue names exactly the one portfolio the listeners
        // act on.
        portfolioList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        portfolioList.setLayoutOrientation(JList.VERTICAL);
        portfolioList.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane listScroller = new JScrollPane(portfolioList);
        listScroller.setAlignmentX(Component.LEFT_ALIGNMENT);
        portfolioLabel.setLabelFor(portfolioList);

        leftPanel.add(portfolioLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        leftPanel.add(listScroller);

        JLabel detailsLabel = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "PORTFOLIO_DEFINITION"));
        detailsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel details = createDetailsPanel();
        details.setAlignmentX(Component.LEFT_ALIGNMENT);
        rightPanel.add(detailsLabel);
        rightPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        rightPanel.add(details);

        pane.add(leftPanel);
        pane.add(Box.createRigidArea(new Dimension(10, 0)));
        pane.add(rightPanel);

        return pane;
    }

    private JPanel createDetailsPanel() {
        // Ten rows of two columns match the ten label/value pairs added below in row order. Adding
        // a pair needs the row count raised, or GridLayout recomputes the column count.
        GridLayout gridLayout = new GridLayout(10, 2);
        gridLayout.setHgap(10);
        JPanel panel = new JPanel(gridLayout);

        JLabel portfolioNameLbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "PORTFOLIO_NAME"));
        JLabel abicodeLbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "ABI_CODE"));
        JLabel positionKeysListLbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "POSITIONS_LIST"));
        JLabel creationDateLbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "CREATION_DATE"));
        JLabel modifyDateLbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "MODIFY_DATE"));

        JLabel limitNameLbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "LIMIT_NAME"));
        JLabel initialMarginLbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "INITIAL_MARGIN"));
        JLabel limit1Lbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "LIMIT1"));
        JLabel limit2Lbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "LIMIT2"));
        JLabel limit3Lbl = new JLabel(ResourceBundleRegistry.getString(owner.getBundleName(), "LIMIT3"));

        // The value labels are fields so showPortfolioDetails and clearDetails can change their
        // text later.
        portfolioName = new JLabel();
        portfolioName.setForeground(Color.BLACK);
        abicode = new JLabel();
        abicode.setForeground(Color.BLACK);
        positionKeysList = new JLabel();
        positionKeysList.setForeground(Color.BLACK);
        creationDate = new JLabel();
        creationDate.setForeground(Color.BLACK);
        modifyDate = new JLabel();
        modifyDate.setForeground(Color.BLACK);

        limitName = new JLabel();
        limitName.setForeground(Color.BLACK);
        initialMargin = new JLabel();
        initialMargin.setForeground(Color.BLACK);
        limit1 = new JLabel();
        limit1.setForeground(Color.BLACK);
        limit2 = new JLabel();
        limit2.setForeground(Color.BLACK);
        limit3 = new JLabel();
        limit3.setForeground(Color.BLACK);

        panel.add(portfolioNameLbl);
        panel.add(portfolioName);

        panel.add(abicodeLbl);
        panel.add(abicode);

        panel.add(positionKeysListLbl);
        panel.add(positionKeysList);

        panel.add(creationDateLbl);
        panel.add(creationDate);

        panel.add(modifyDateLbl);
        panel.add(modifyDate);

        panel.add(limitNameLbl);
        panel.add(limitName);
        panel.add(initialMarginLbl);
        panel.add(initialMargin);
        panel.add(limit1Lbl);
        panel.add(limit1);
        panel.add(limit2Lbl);
        panel.add(limit2);
        panel.add(limit3Lbl);
        panel.add(limit3);

        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton cl = new JButton(ResourceBundleRegistry.getString(owner.getBundleName(), "CLOSE"));
        cl.addActionListener(new CloseButtonListener3(this));
        confirm = new JButton(ResourceBundleRegistry.getString(owner.getBundleName(), "ADD"));
        // The button stays off until a portfolio is selected, so the add listener always finds a
        // selected name.
        confirm.setEnabled(false);
        confirm.addActionListener(new AddButtonListener3(this));

        panel.add(confirm);
        panel.add(cl);
        return panel;
    }
}
