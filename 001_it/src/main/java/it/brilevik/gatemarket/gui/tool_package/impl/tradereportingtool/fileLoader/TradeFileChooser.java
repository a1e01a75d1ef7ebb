/*
 * File chooser for trade files that offers only an Excel 97-2003 filter and a text filter,
 * defaulting to Excel. A side panel lets the user pick the market, the field delimiter and the
 * text qualifier. TradeFileLoader reads the chosen market and both separators from it after the
 * dialog is approved.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.ComboItem;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class TradeFileChooser
    extends JFileChooser {
  public static final String csv = "csv";
  public static final String XLS = "xls";
  public static final String txt = "txt";

  /**
   * These start as ";" and the empty string. The combo listeners receive this chooser, and the
   * values are read back through the getters.
   */
  String fieldSeparator, textSeparator;

  protected FileNameExtensionFilter xlsFileFilter, textFilefilter;
  protected JPanel sepsPanel;
  protected JComboBox markets;

  public TradeFileChooser(String currentFolder, List markets,
                          ToolIdentifier tid) {
    super(currentFolder);
    // The accept-all filter is turned off, so only the two extension filters below are offered.
    this.setAcceptAllFileFilterUsed(false);
    resetChoosableFileFilters();

    setAccessory(buildAccessory(markets));

    xlsFileFilter = new FileNameExtensionFilter("MS Excel 97-2003 (*.xls)",
                                         new String[] {TradeFileChooser.XLS});
    addChoosableFileFilter(xlsFileFilter);

    textFilefilter = new FileNameExtensionFilter("Text files (*.txt,*.csv)",
                                         new String[] {TradeFileChooser.txt,
                                         TradeFileChooser.csv});
    addChoosableFileFilter(textFilefilter);

    // Setting the filter after both are added makes the Excel filter the one shown first.
    setFileFilter(xlsFileFilter);

  }

  /**
   * Always reports English, whatever the default locale.
   */
  public Locale getLocale() {
    return Locale.ENGLISH;
  }

  /**
   * markets must hold at least one Market. With more than one, TradeReportingTool.groupByMarket
   * builds the items; with exactly one, a single item carries that market's name.
   */
  private JPanel buildAccessory(List markets) {
    JPanel acc = new JPanel(new BorderLayout());

    // market
    ComboItem[] comboItems;
    if (markets.size() > 1) {
      comboItems = TradeReportingTool.groupByMarket(markets);
    }
    else {
      Market m = (Market) markets.get(0);
      comboItems = new ComboItem[] {
          new ComboItem(m.marketName, m)};
    }

    JPanel mktPanel = new JPanel();
    mktPanel.setBorder(BorderFactory.createEtchedBorder());
    JLabel lbl = new JLabel("Market");
    mktPanel.add(lbl);
    this.markets = new JComboBox(comboItems);
    mktPanel.add(this.markets);
    // The market row appears only when there is a choice. With one item the combo still exists, so
    // getSelectedMarket works.
    if (comboItems.length > 1)
      acc.add(mktPanel, BorderLayout.NORTH);

    // separators
    sepsPanel = new EnabledPropagatingPanel(new GridBagLayout());
    sepsPanel.setBorder(new TitledBorder(""));
    JLabel jLabel1 = new JLabel("Delimiter");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    sepsPanel.add(jLabel1, gbc);
    JComboBox combo = new JComboBox(new Object[] {";", ",",
                                    "{TAB}"});
    fieldSeparator = ";";
    // Shows ";" as the starting choice, matching fieldSeparator.
    combo.setSelectedItem(fieldSeparator);
    combo.setEditable(false);
    combo.addItemListener(new
                          FieldSeparatorListener(this, combo));
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 1;
    sepsPanel.add(combo, gbc);
    JLabel jLabel2 = new JLabel("Text qualifier");
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridy = 1;
    sepsPanel.add(jLabel2, gbc);
    combo = new JComboBox(new Object[] {"{none}",
                          "\"", "'"});
    textSeparator = "";
    // The empty string is not among the items, so this non-editable combo keeps its first item,
    // "{none}", selected, which matches the empty qualifier.
    combo.setSelectedItem(textSeparator);
    combo.setEditable(false);
    combo.addItemListener(new
                          TextSeparatorListener(this, combo));
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridy = 1;
    gbc.gridx = 1;
    sepsPanel.add(combo, gbc);
    acc.add(sepsPanel, BorderLayout.CENTER);

    acc.add(sepsPanel, BorderLayout.CENTER);

    return acc;
  }

  public void approveSelection() {

    super.approveSelection();
  }

  public String getFieldSeparator() {
    return fieldSeparator;
  }

  public String getTextSeparator() {
    return textSeparator;
  }

  public void setFileFilter(FileFilter filter) {
    super.setFileFilter(filter);
  }

  /**
   * Returns the Market carried by the selected ComboItem.
   */
  public Market getSelectedMarket() {
    ComboItem ci = (ComboItem) markets.getSelectedItem();
    return ci.getMarket();
  }

}
