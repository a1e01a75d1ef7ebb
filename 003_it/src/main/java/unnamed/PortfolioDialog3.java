/*
 * Builds a portfolio of either bond or shares/derivatives positions, with one panel card per type
 * inside a CardLayout. currentPortfolioType is the shared state: selectPortfolioType sets it,
 * PortfolioTypeListener2 switches the visible card, and onTableChanged, onRowsAdded, setValues and
 * getFieldValues branch on it. The radio buttons are disabled at construction. onTableChanged
 * enables them, defaulting to Bonds when no type is set yet, and onRefresh enables them outside
 * upload mode. In upload mode each added row is reshaped, checked by CsvSchemaValidator and shown
 * on the matching panel, and the confirm button hands the values to the handler through
 * AddButtonListener4.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadToolFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.upload.WhatIfUploadFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import it.brilevik.gatemarket.util.Market;

public class PortfolioDialog3 extends EditDialog implements ToolActionHandler
{
   private JRadioButton bondsPortfolioRbtn;
   private JRadioButton standardPortfolioRbtn;
   /**
    * Label size used by createLabel; createFieldsPanel sets it before any label is built.
    */
   private Dimension preferredSizeLabel;
   private JTextField portfolioName;
   private JTextField portfolioABICode;
   /**
    * Preferred size for the name and ABI code text fields.
    */
   private Dimension preferredSize;
   /**
    * A single constraints object, mutated and reused by addToGrid for every grid cell.
    */
   private GridBagConstraints gridBagConstraints;
   private ActionListener portfolioTypeListener;
   /**
    * Holds the "Bonds" and "Custom" cards; it is package-visible so PortfolioTypeListener2 can
    * switch cards.
    */
   JPanel cardPanel;
   private WhatIfPanel2 standardCustomPanel;
   private WhatIfPanel bondsPanel;
   /**
    * Null until selectPortfolioType stores "Bonds", "Shares/Derivatives" or "Custom".
    */
   private String currentPortfolioType;
   /**
    * In upload mode, rows passed to onRowsAdded are validated and displayed and onRefresh does
    * nothing.
    */
   private final boolean isForUpload;

   public PortfolioDialog3(ToolHost host, String titleBundleKey, boolean modal, DialogHandler handler,
         ActionType actionType)
   {
      // Delegates with isForUpload set to false.
      this(host, titleBundleKey, modal, handler, actionType, false);
   }

   public PortfolioDialog3(ToolHost host, String titleBundleKey, boolean modal, DialogHandler handler, ActionType actionType, boolean isForUpload)
   {
      super(host, titleBundleKey, modal, handler, actionType);
      setResizable(true);
      setPreferredSize(new Dimension(1040, 649));
      // No type is set at this point, so this only calls standardCustomPanel.applyPortfolio(null).
      setValues(null);
      // The buttons and panels are dereferenced here, so they have to exist already. Both radio
      // buttons start disabled until onTableChanged or onRefresh enables them.
      this.bondsPortfolioRbtn.setEnabled(false);
      this.standardPortfolioRbtn.setEnabled(false);
      // Upload mode turns on delta editing for the custom panel and makes the bonds panel
      // read-only.
      this.standardCustomPanel.setDeltaEnabled(isForUpload);
      this.bondsPanel.setReadOnly(isForUpload);
      this.isForUpload = isForUpload;
   }

   @Override
   protected void initFields()
   {
      // One listener instance serves both radio buttons, and selectPortfolioType also calls it
      // directly.
      portfolioTypeListener = new PortfolioTypeListener2(this);
      standardPortfolioRbtn.addActionListener(portfolioTypeListener);
      bondsPortfolioRbtn.addActionListener(portfolioTypeListener);
   }

   @Override
   protected JPanel createFieldsPanel()
   {
      // These sizes must be set before buildPortfolioTypePanel runs, because its labels and text
      // fields read them.
      preferredSizeLabel = new Dimension(120, 18);
      preferredSize = new Dimension(220, 24);
      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

      FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
      flowLayout.setVgap(0);
      flowLayout.setHgap(0);
      JPanel northPanel = new JPanel(flowLayout);
      northPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      // Building the type panel also creates the radio buttons and text fields that the
      // constructor and setValues use.
      northPanel.add(buildPortfolioTypePanel());
      northPanel.add(Box.createHorizontalGlue());

      standardCustomPanel = new WhatIfPanel2(getBundleName(), this);
      bondsPanel = new WhatIfPanel(getBundleName(), this);
      cardPanel = new JPanel(new CardLayout());
      // "Bonds" and "Custom" are the names PortfolioTypeListener2 passes to CardLayout.show. The
      // standard button's command is mapped to "Custom" there.
      cardPanel.add(bondsPanel, "Bonds");
      cardPanel.add(standardCustomPanel, "Custom");
      mainPanel.add(northPanel, BorderLayout.NORTH);
      mainPanel.add(cardPanel, BorderLayout.CENTER);

      return mainPanel;
   }

   private JPanel buildPortfolioTypePanel()
   {
      JLabel portfolioTypeLbl = createLabel("PORTFOLIO_TYPE_LONG");
      bondsPortfolioRbtn = new JRadioButton(ResourceBundleRegistry.getString(getBundleName(), "BONDS_PORTFOLIO"));
      // Action commands double as portfolio type strings; selectPortfolioType receives them
      // unchanged from PortfolioTypeListener2.
      bondsPortfolioRbtn.setActionCommand("Bonds");
      standardPortfolioRbtn = new JRadioButton(ResourceBundleRegistry.getString(getBundleName(), "STANDARD_PORTFOLIO") + " - "
            + ResourceBundleRegistry.getString(getBundleName(), "CUSTOM_PORTFOLIO"));
      standardPortfolioRbtn.setActionCommand("Shares/Derivatives");
      // The group keeps the two type buttons mutually exclusive.
      ButtonGroup btnGroup = new ButtonGroup();
      btnGroup.add(bondsPortfolioRbtn);
      btnGroup.add(standardPortfolioRbtn);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(5, 0, 5, 5);
      JLabel portfolioNameLbl = createLabel("PORTFOLIO_NAME");
      JLabel portfolioABICodeLbl = createLabel("PORTFOLIO_ABI_CODE");
      portfolioName = new JTextField();
      portfolioName.setPreferredSize(preferredSize);
      portfolioNameLbl.setLabelFor(portfolioName);
      portfolioABICode = new JTextField();
      portfolioABICode.setPreferredSize(preferredSize);
      portfolioABICodeLbl.setLabelFor(portfolioABICode);

      JPanel portfolioTypePanel = new JPanel(new GridBagLayout());
      addToGrid(portfolioTypePanel, portfolioTypeLbl, 0, 0, 1, 1);
      addToGrid(portfolioTypePanel, bondsPortfolioRbtn, 1, 0, 1, 1);
      addToGrid(portfolioTypePanel, standardPortfolioRbtn, 2, 0, 1, 1);
      addToGrid(portfolioTypePanel, portfolioNameLbl, 0, 1, 1, 1);
      // Arguments are (x, y, height, width), so each text field takes one row and two columns,
      // reaching under both radio buttons.
      addToGrid(portfolioTypePanel, portfolioName, 1, 1, 1, 2);
      addToGrid(portfolioTypePanel, portfolioABICodeLbl, 0, 2, 1, 1);
      addToGrid(portfolioTypePanel, portfolioABICode, 1, 2, 1, 2);

      // Name and ABI code are display-only; setValues fills them.
      portfolioName.setEnabled(false);
      portfolioABICode.setEnabled(false);
      bondsPortfolioRbtn.setEnabled(false);
      standardPortfolioRbtn.setEnabled(false);

      return portfolioTypePanel;
   }

   /**
    * Places a component at cell (x, y) with fill BOTH. The parameter order is height before width,
    * so (1, 1, 1, 2) spans one row and two columns. Reusing one constraints object works because
    * GridBagLayout stores a copy of the constraints on each add.
    */
   protected void addToGrid(JPanel target, Component component, int x, int y, int height, int width)
   {
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.gridx = x;
      gridBagConstraints.gridy = y;
      gridBagConstraints.gridheight = height;
      gridBagConstraints.gridwidth = width;
      target.add(component, gridBagConstraints);
   }

   @Override
   protected JButton createConfirmButton()
   {
      JButton confirmButton = new JButton();
      // Starts disabled; onTableChanged, populateRows, onCompleteChanged and onRefresh can enable
      // it.
      confirmButton.setEnabled(false);
      confirmButton.setText(ResourceBundleRegistry.getString(getBundleName(), "ADD"));
      confirmButton.addActionListener(new AddButtonListener4(this, confirmButton));
      return confirmButton;
   }

   @Override
   protected Map getFieldValues()
   {
      if ("Shares/Derivatives".equals(currentPortfolioType))
         standardCustomPanel.getHiddenFilter();
      else if ("Bonds".equals(currentPortfolioType))
         bondsPanel.getHiddenFilter();
      else if ("Custom".equals(currentPortfolioType))
         standardCustomPanel.getHiddenFilter();

      // The returned map carries only the "Type" entry, which is null if no type has been chosen.
      Map portfolio = new HashMap();
      portfolio.put("Type", currentPortfolioType);
      return portfolio;
   }

   @Override
   public void setValues(Map portfolio)
   {
      if (portfolio != null) // if not exist, nothing to do
      {
         // Type is removed from the caller's map, so the size check and the panel below see only
         // the remaining entries.
         String type = (String) portfolio.remove("Type");
         // An empty type string leaves the current selection unchanged.
         if (!type.isEmpty())
            selectPortfolioType(type, false);
         // Name and ABI code are copied only when some entry besides Type was present.
         if (portfolio.size() > 0)
         {
            portfolioName.setText((String) portfolio.get("PortfolioName"));
            portfolioABICode.setText((String) portfolio.get("AbiCode"));
         }
      }
      // "Shares/Derivatives" and "Custom" both go to standardCustomPanel; with no type yet, that
      // panel receives null.
      if ("Shares/Derivatives".equals(currentPortfolioType))
         standardCustomPanel.applyPortfolio(portfolio);
      else if ("Bonds".equals(currentPortfolioType))
         bondsPanel.applyPortfolio(portfolio);
      else if ("Custom".equals(currentPortfolioType))
         standardCustomPanel.applyPortfolio(portfolio);
      else
         standardCustomPanel.applyPortfolio(null);
   }

   public void onTableChanged(KeyedTableModel model)
   {
      // Confirm is enabled only while the model has at least one row.
      int count = model.getRowCount();
      confirmButton.setEnabled(count > 0);

      // Both panels are bound to the model. The flag is true for the panel that does not match the
      // current type; for "Bonds", that is standardCustomPanel.
      if ("Shares/Derivatives".equals(currentPortfolioType))
      {
         standardCustomPanel.bindPositions(model, false);
         bondsPanel.bindPositions(model, true);
      }
      else if ("Bonds".equals(currentPortfolioType))
      {
         standardCustomPanel.bindPositions(model, true);
         bondsPanel.bindPositions(model, false);
      }
      else if ("Custom".equals(currentPortfolioType))
      {
         standardCustomPanel.bindPositions(model, false);
         bondsPanel.bindPositions(model, true);
      }
      else
      {
         // With no type chosen yet, both panels are bound with false, Bonds becomes the default
         // and the user may switch type from now on.
         this.bondsPanel.bindPositions(model, false);
         this.standardCustomPanel.bindPositions(model, false);
         selectPortfolioType("Bonds", false);// select first by default
         bondsPortfolioRbtn.setEnabled(true);
         standardPortfolioRbtn.setEnabled(true);
      }
   }

   @Override
   public void submit()
   {
   }

   /**
    * Stores the type. When notify is false, it also selects the matching radio button and calls
    * portfolioTypeListener directly, so the card changes too. The listener calls back here with
    * notify true, which only stores the type, so the calls stop there. Because the standard
    * button's command is "Shares/Derivatives", selecting "Custom" this way ends with
    * currentPortfolioType set to "Shares/Derivatives". Any other string changes nothing.
    */
   final void selectPortfolioType(String type, boolean notify)
   {
      switch (type)
      {
         case "Bonds":
            currentPortfolioType = "Bonds";
            if (!notify)
            {
               bondsPortfolioRbtn.setSelected(true);
               // setSelected does not fire an action event, hence the explicit listener call.
               portfolioTypeListener.actionPerformed(new ActionEvent(bondsPortfolioRbtn,
                     ActionEvent.ACTION_PERFORMED, bondsPortfolioRbtn.getActionCommand()));
            }
            break;
         case "Shares/Derivatives":
            currentPortfolioType = "Shares/Derivatives";
            if (!notify)
            {
               standardPortfolioRbtn.setSelected(true);
               portfolioTypeListener.actionPerformed(new ActionEvent(standardPortfolioRbtn,
                     ActionEvent.ACTION_PERFORMED, standardPortfolioRbtn.getActionCommand()));
            }
            break;
         case "Custom":
            currentPortfolioType = "Custom";
            if (!notify)
            {
               standardPortfolioRbtn.setSelected(true);
               portfolioTypeListener.actionPerformed(new ActionEvent(standardPortfolioRbtn,
                     ActionEvent.ACTION_PERFORMED, standardPortfolioRbtn.getActionCommand()));
            }
            break;
      }
   }

   @Override
   protected void onFieldChanged()
   {
   }

   private JLabel createLabel(String code)
   {
      // Reads preferredSizeLabel, so it must be called after createFieldsPanel has set that size.
      JLabel label = new JLabel(ResourceBundleRegistry.getString(getBundleName(), code));
      label.setPreferredSize(preferredSizeLabel);
      return label;
   }

   @Override
   public void onCompleteChanged(boolean complete)
   {
      confirmButton.setEnabled(complete);
   }

   @Override
   public void onRowsAdded(List rows)
   {
      // Outside upload mode, added rows are ignored. In upload mode, "Custom" and
      // "Shares/Derivatives" both take the derivatives path, and any other type does nothing.
      if (this.isForUpload)
         switch (currentPortfolioType)
         {
            case "Bonds":
               uploadBonds(rows);
               break;
            case "Shares/Derivatives":
            case "Custom":
               uploadDerivatives(rows);
               break;
         }
   }

   @Override
   public void onRefresh()
   {
      // In upload mode a refresh leaves the buttons as they are.
      if (!this.isForUpload)
      {
         this.bondsPortfolioRbtn.setEnabled(true);
         this.standardPortfolioRbtn.setEnabled(true);
         this.confirmButton.setEnabled(true);
      }
   }

   /**
    * Only rows.get(0) is reshaped and displayed, though the whole list is passed to the validator.
    * The row loses Result and Color, its Market object is replaced by the market id, and Volume is
    * renamed to Quantity. ProductType and ClassId are held aside during validation and restored
    * afterwards.
    */
   private void uploadBonds(List rows)
   {
      CsvSchemaValidator validator = null;
      try
      {
         validator = new CsvSchemaValidator("Bonds");

         Map row = (Map) rows.get(0);
         row.remove("Result");
         row.remove("Color");
         Market market = (Market) row.remove("MarketId");
         row.put("MarketId", market.getId());
         String productType = (String) row.remove("ProductType");
         row.put("Quantity", row.remove("Volume"));
         String classId = (String) row.remove("ClassId");
         toInternalCodes(row);
         // Validation errors are written onto the rows by applyRowErrors.
         if (!validator.validate(rows))
            MassiveUploadToolFrame.applyRowErrors(rows, validator, getBundleName());

         // When neither key was set, both are added with null values.
         if (!row.containsKey("Result") && !row.containsKey("Color"))
         {
            row.put("Result", null);
            row.put("Color", null);
         }
         row.put("ProductType", productType);
         List tempRows = new ArrayList();
         tempRows.add(row);
         // normalize rows to display
         Map displayRow = (Map) WhatIfUploadFrame.prepareBondRows(tempRows).get(0);
         // The prepared row gets back the Market object, HiddenKey and ClassId from the original
         // row, and its codes are turned back to numeric form.
         displayRow.put("MarketId", market);
         displayRow.put("HiddenKey", row.get("HiddenKey"));
         displayRow.put("ClassId", classId);
         toExternalCodes(displayRow);

         this.bondsPanel.addPosition(displayRow);
      }
      catch (ValidatorConfigException ex)
      {
         // Only a validator configuration failure is caught; it is printed and shown in an error
         // dialog.
         ex.printStackTrace();
         JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
      }
   }

   private void uploadDerivatives(List rows)
   {
      // Derivative rows are dropped while the dialog is not on screen.
      if (!isShowing())
         return;
      CsvSchemaValidator validator = null;
      try
      {
         validator = new CsvSchemaValidator("Derivatives");

         Map row = (Map) rows.get(0);
         row.remove("Result");
         row.remove("Color");
         // These seven series fields are held out of the row during validation and put back
         // unchanged afterwards.
         String productType = (String) row.remove("ProductType");
         String seriesId = (String) row.remove("SeriesId");
         String strikePrice = (String) row.remove("StrikePrice");
         String symbol = (String) row.remove("Symbol");
         String putOrCall = (String) row.remove("PutCall");
         String expirationDate = (String) row.remove("ExpirationDate");
         String expirationMonth = (String) row.remove("ExpirationMonth");

         row.put("Quantity", row.remove("Volume"));

         toInternalCodes(row);
         if (!validator.validate(rows))
            MassiveUploadToolFrame.applyRowErrors(rows, validator, getBundleName());

         if (!row.containsKey("Result") && !row.containsKey("Color"))
         {
            row.put("Result", null);
            row.put("Color", null);
         }
         row.put("ProductType", productType);
         row.put("SeriesId", seriesId);
         row.put("StrikePrice", strikePrice);
         row.put("Symbol", symbol);
         row.put("PutCall", putOrCall);
         row.put("ExpirationDate", expirationDate);
         row.put("ExpirationMonth", expirationMonth);

         List tempRows = new ArrayList();
         tempRows.add(row);
         // normalize rows to display
         Map displayRow = (Map) WhatIfUploadFrame.prepareDerivativeRows(tempRows).get(0);
         // Only HiddenKey is copied onto the prepared row before its codes are converted back.
         displayRow.put("HiddenKey", row.get("HiddenKey"));

         toExternalCodes(displayRow);

         this.standardCustomPanel.addPosition(displayRow);
      }
      catch (ValidatorConfigException ex)
      {
         ex.printStackTrace();
         JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
      }
   }

   @Override
   public void onReset()
   {
      // A reset closes the dialog through its handler.
      this.handler.onClose();
   }

   /**
    * Selects the given type, which also switches the card, then feeds every row to the matching
    * panel. Shares/derivatives and custom rows go to subscribeSeries, and bond rows go to
    * normalizePosition. Confirm is enabled whenever rows is non-empty, even for an unrecognized
    * type, which otherwise does nothing.
    */
   public void populateRows(List rows, String type, KeyedTableModel model)
   {
      this.confirmButton.setEnabled(rows.size() > 0);
      if ("Shares/Derivatives".equals(type))
      {
         selectPortfolioType(type, false);
         for (Object o : rows)
            this.standardCustomPanel.subscribeSeries((Map) o, model);
      }
      else if ("Bonds".equals(type))
      {
         selectPortfolioType(type, false);
         for (Object o : rows)
            this.bondsPanel.normalizePosition((Map) o, model);

      }
      else if ("Custom".equals(type))
      {
         selectPortfolioType(type, false);
         for (Object o : rows)
            this.standardCustomPanel.subscribeSeries((Map) o, model);

      }
   }

   // maps the numeric upload codes to their letter/word form
   private void toInternalCodes(Map row)
   {
      // Each key is removed and put back only if non-null, so a key mapped to null ends up absent.
      // Values other than "0" and "1" are kept; for example, "2" stays "2".
      String accountType = (String) row.remove("AccountType");
      if (accountType != null)
      {
         if ("0".equals(accountType))
            accountType = "P";
         else if ("1".equals(accountType))
            accountType = "C";
         row.put("AccountType", accountType);
      }
      String positionType = (String) row.remove("PositionType");
      if (positionType != null)
      {
         if ("0".equals(positionType))
            positionType = "L";
         else if ("1".equals(positionType))
            positionType = "S";
         row.put("PositionType", positionType);
      }
      String tradeType = (String) row.remove("TradeType");
      if (tradeType != null)
      {
         if ("0".equals(tradeType))
            tradeType = "Cash";
         else if ("1".equals(tradeType))
            tradeType = "Repo";
         row.put("TradeType", tradeType);

      }
   }

   // maps the letter/word codes back to their numeric form
   private void toExternalCodes(Map row)
   {
      // "P", "L" and "Cash" become "0", and "C", "S" and "Repo" become "1". Unknown values pass
      // through, and keys mapped to null are dropped.
      String accountType = (String) row.remove("AccountType");
      if (accountType != null)
      {
         if ("P".equals(accountType))
            accountType = "0";
         else if ("C".equals(accountType))
            accountType = "1";
         row.put("AccountType", accountType);
      }
      String positionType = (String) row.remove("PositionType");
      if (positionType != null)
      {
         if ("L".equals(positionType))
            positionType = "0";
         else if ("S".equals(positionType))
            positionType = "1";
         row.put("PositionType", positionType);
      }
      String tradeType = (String) row.remove("TradeType");
      if (tradeType != null)
      {
         if ("Cash".equals(tradeType))
            tradeType = "0";
         else if ("Repo".equals(tradeType))
            tradeType = "1";
         row.put("TradeType", tradeType);
      }
   }
}
