/*
 * Builds an order-entry panel from three parts: a top grid, a table in a scroll pane and a status
 * label. The grid holds the instrument selector, a labelled ratio spinner, buy and sell buttons
 * stacked in one column, and a delete button spanning two rows. Only the constructor that takes an
 * ItemSelectionListener2 builds this layout and fills the public fields; the other constructors
 * leave every component field null. The components are public so that outside code can attach
 * text, listeners and models.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;

import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;

public class OrderEnterPanel extends JPanel {
  public InstrumentSelectorPanel2 instrumentSelectorEx;
  public javax.swing.JLabel lRatio;
  public JSpinner ratio;
  public JButton buyButton;
  public JButton sellButton;
  public JButton deleteButton;
  public DescMktPanel notStandardInstrument;
  public JTable table;
  public JLabel lStatus;

  /**
   * Shared preferred size for the three trade buttons and the status label.
   */
  private static final Dimension BUTTON_PREF_SIZE
    = new Dimension(70, 24);

  /**
   * Zero margins let button text use the whole 70 by 24 preferred size.
   */
  private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

  public OrderEnterPanel(final ItemSelectionListener2 instrumentSelectionListener2) {
    initLayout(instrumentSelectionListener2);
  }

  public OrderEnterPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
  }

  public OrderEnterPanel(LayoutManager layout) {
    super(layout);
  }

  public OrderEnterPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  private void initLayout(ItemSelectionListener2 instrumentSelectionListener2) {
    setLayout(new BorderLayout());
    JPanel top = new JPanel(new BorderLayout());
    JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    JPanel buttonsPanel2 = new JPanel(new BorderLayout(3, 0));

    JPanel topButtonPanel = new JPanel(new GridBagLayout());

    // Grid cells: the selector at column 0 row 1, the ratio label and spinner in column 1 rows 0
    // and 1, buy and sell in column 2, and delete from column 3 across both rows.
    addInstrumentSelector(topButtonPanel, instrumentSelectionListener2);
    addRatioControls(topButtonPanel);
    addTradeButtons(topButtonPanel);

    // The left-aligned FlowLayout wrapper keeps the grid at its preferred width instead of
    // stretching it across the NORTH region.
    buttonsPanel.add(topButtonPanel);
    top.add(buttonsPanel, BorderLayout.NORTH);

    table = new JTable();

    JScrollPane scrollPane = new JScrollPane(table);
    // This is only a preferred size; in the CENTER region the table still grows with the panel.
    scrollPane.setPreferredSize(new Dimension(200, 200));

    top.add(scrollPane, BorderLayout.CENTER);

    lStatus = new JLabel();
    lStatus.setPreferredSize(BUTTON_PREF_SIZE);
    buttonsPanel2.add(lStatus, BorderLayout.CENTER);
    buttonsPanel2.add(Box.createHorizontalStrut(2), BorderLayout.WEST);
    top.add(buttonsPanel2, BorderLayout.SOUTH);

    add(top, BorderLayout.CENTER);
    // The focus cycle runs selector, ratio, buy, sell, delete and back to the selector, so it must
    // come after the add calls that create these fields.
    instrumentSelectorEx.setNextFocusableComponent(ratio);
    ratio.setNextFocusableComponent(buyButton);
    buyButton.setNextFocusableComponent(sellButton);
    sellButton.setNextFocusableComponent(deleteButton);
    deleteButton.setNextFocusableComponent(instrumentSelectorEx);
  }

  private void addInstrumentSelector(JPanel buttonsPanel, ItemSelectionListener2 instrumentSelectionListener2) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    // Placing the selector in row 1 leaves row 0 of column 0 empty and lines the selector up with
    // the spinner and the sell button.
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    buttonsPanel.add(createInstrumentSelector(instrumentSelectionListener2), gbc);
  }

  private void addTradeButtons(JPanel buttonsPanel) {
    // Buttons get no text or action here; callers set both through the public fields.
    buyButton = new JButton();
    buyButton.setMargin(EMPTY_INSETS);
    buyButton.setPreferredSize(BUTTON_PREF_SIZE);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonsPanel.add(buyButton, gbc);

    sellButton = new JButton();
    sellButton.setMargin(EMPTY_INSETS);
    sellButton.setPreferredSize(BUTTON_PREF_SIZE);
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonsPanel.add(sellButton, gbc);

    deleteButton = new JButton();
    deleteButton.setMargin(EMPTY_INSETS);
    deleteButton.setPreferredSize(BUTTON_PREF_SIZE);
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 0;
    // Delete spans both rows and two columns, so it is as tall as the buy and sell pair.
    gbc.gridheight = 2;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.BOTH;
    buttonsPanel.add(deleteButton, gbc);
  }

  private void addRatioControls(JPanel buttonsPanel) {
    lRatio = new JLabel();
    lRatio.setText("Ratio");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonsPanel.add(lRatio, gbc);

    ratio = new JSpinner();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonsPanel.add(ratio, gbc);
  }

  private JComponent createNotStandardPanel() {

    notStandardInstrument = new DescMktPanel();

    return notStandardInstrument;
  }

  private JPanel createInstrumentSelector(ItemSelectionListener2 instrumentSelectionListener2) {
    return instrumentSelectorEx = new InstrumentSelectorPanel2(instrumentSelectionListener2);
  }
}
