/*
 * Builds a settings panel of ten numeric entry fields, five for a first confirmation level and
 * five for a second, each covering size, amount and percentage differences against open, last and
 * reference prices. The constructor loads a column layout from TableLayoutCache and turns it into
 * a TableDescriptor, from which every field takes its NumberFormatter2 by the field's own name.
 * All fields share one PanelKeyListener and are registered by name in a map exposed through
 * getComponentMap. applyDefaults pushes a field's value into both the BUY and SELL settings of the
 * node selected in the SettingsTree.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingManagerTool;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import unnamed.DescriptorException;
import unnamed.TransparentLabel;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;
import unnamed.TableLayoutCache;

public class ConfirmLevelsPanel extends JPanel  {

    /**creazione di oggetto di dimensioni predeterminate da riutilizzare per gli oggetti visivi*/
    private Dimension dim = new Dimension(100, 21);
    /**contiene i campi visuali da far 'ascoltare'**/
    private HashMap components = new HashMap();
    private TPFormattedTextField secondQty;
    private TPFormattedTextField secondAmount;
    private TPFormattedTextField secondVariationOpen;
    private TPFormattedTextField secondVariationLast;
    private TPFormattedTextField secondVariationReference;
    private TPFormattedTextField firstQty;
    private TPFormattedTextField firstAmount;
    private TPFormattedTextField firstVariationOpen;
    private TPFormattedTextField firstVariationLast;
    private TPFormattedTextField firstVariationReference;

    /**
     * Column descriptor from which each field's NumberFormatter2 is fetched by name; it stays null
     * if the cached columns fail to load.
     */
    private TableDescriptor tableDefinition;
    
    /**
     * Single listener instance attached to every field of both levels; it is given this panel when
     * created.
     */
    private PanelKeyListener keyListener;
    /**
     * Tree whose last selected node receives the values written by applyDefaults.
     */
    private SettingsTree tree;

    public ConfirmLevelsPanel(SettingsTree tree) {
        this.tree = tree;
        // Created before the build methods because each field registers this listener as soon as
        // it is made.
        keyListener = new PanelKeyListener(this);

        List cd = null;
        try {
            // When the cached columns can't be loaded, the error is logged and the constructor
            // returns before any layout or field is set up, leaving the panel empty and
            // getComponentMap returning an empty map.
            cd = TableLayoutCache.getCachedColumns(TableLayoutCache.CONFIRM_PANEL_ID);
        } catch (DescriptorException ex1) {
            TradingManagerTool.logError("COLUMNS TableColumnsRepository.CONFIRM_PANEL_ID NOT LOADED");
            return;
        }
        // Must come before buildFirstLevel and buildSecondLevel, whose getFormat calls would
        // otherwise dereference a null descriptor.
        tableDefinition = TableFactory.createDescriptor(cd);

        setLayout(new BorderLayout());
        JPanel optsPanel = new JPanel();
        // One row with two cells: buildFirstLevel adds its panel first, so the first level sits on
        // the left and the second on the right.
        optsPanel.setLayout(new GridLayout(1, 2));
        optsPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        buildFirstLevel(optsPanel);
        buildSecondLevel(optsPanel);
        add(optsPanel, BorderLayout.CENTER);
    }

    //HashMap contenente i campi del secondo livello
    HashMap secondLevelComponents = new HashMap();
    
    /**
     * Creates the second-level fields the same way as buildFirstLevel, with names prefixed "2nd",
     * and also records each one in secondLevelComponents besides the shared components map.
     */
    private void buildSecondLevel(JPanel panel) {
        GridBagPanel p2 = new GridBagPanel();
        p2.setBorder(BorderFactory.createTitledBorder("2nd level"));
        TransparentLabel _2ndQtyLabel = new TransparentLabel("Size");
        secondQty = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("2nd Confirm Qty"));
        // Only the size and amount fields take the size-type flag, using
        // DisplaySettings.useSizeMultiplier as read when the panel is built; the variation fields
        // are left without it.
        secondQty.setSizeType(DisplaySettings.useSizeMultiplier);
        // The name set here equals the key used in components; DefaultSetup stores values under
        // getName() and loads them by map key, so the two must stay identical for a stored value
        // to come back into the same field.
        secondQty.setName("2nd Confirm Qty");
        components.put("2nd Confirm Qty", secondQty);
        secondLevelComponents.put("1st Confirm Qty", secondQty);
        secondQty.addKeyListener(keyListener);
        secondQty.setPreferredSize(dim);
        TransparentLabel _2ndAmountLabel = new TransparentLabel("Amount");
        secondAmount = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("2nd Amount"));
        secondAmount.setSizeType(DisplaySettings.useSizeMultiplier);
        secondAmount.setName("2nd Amount");
        components.put("2nd Amount", secondAmount);
        secondLevelComponents.put("1st Amount", secondAmount);
        secondAmount.addKeyListener(keyListener);
        secondAmount.setPreferredSize(dim);
        TransparentLabel _2ndVariationOpen = new TransparentLabel("Diff/Open(%)");
        secondVariationOpen = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("2nd Variation Open"));
        secondVariationOpen.setName("2nd Variation Open");
        components.put("2nd Variation Open", secondVariationOpen);
        secondLevelComponents.put("1st Variation Open", secondVariationOpen);
        secondVariationOpen.addKeyListener(keyListener);
        secondVariationOpen.setPreferredSize(dim);
        TransparentLabel _2ndVariationLast = new TransparentLabel("Diff/Last(%)");
        secondVariationLast = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("2nd Variation Last"));
        secondVariationLast.setName("2nd Variation Last");
        components.put("2nd Variation Last", secondVariationLast);
        secondLevelComponents.put("1st Variation Last", secondVariationLast);
        secondVariationLast.addKeyListener(keyListener);
        secondVariationLast.setPreferredSize(dim);
        TransparentLabel _2ndVariationReference = new TransparentLabel("Diff/Reference(%)");
        secondVariationReference = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("2nd Variation Reference"));
        secondVariationReference.setName("2nd Variation Reference");
        components.put("2nd Variation Reference", secondVariationReference);
        secondLevelComponents.put("1st Variation Reference", secondVariationReference);
        secondVariationReference.addKeyListener(keyListener);
        secondVariationReference.setPreferredSize(dim);
        
        // Each row pairs a label in column 0, anchored east, with its field in column 1, anchored
        // west, for rows 0 to 4.
        p2.addComponent(_2ndQtyLabel, 0, 0, GridBagConstraints.EAST);
        p2.addComponent(secondQty, 1, 0, GridBagConstraints.WEST);
        p2.addComponent(_2ndAmountLabel, 0, 1, GridBagConstraints.EAST);
        p2.addComponent(secondAmount, 1, 1, GridBagConstraints.WEST);
        p2.addComponent(_2ndVariationOpen, 0, 2, GridBagConstraints.EAST);
        p2.addComponent(secondVariationOpen, 1, 2, GridBagConstraints.WEST);
        p2.addComponent(_2ndVariationLast, 0, 3, GridBagConstraints.EAST);
        p2.addComponent(secondVariationLast, 1, 3, GridBagConstraints.WEST);
        p2.addComponent(_2ndVariationReference, 0, 4, GridBagConstraints.EAST);
        p2.addComponent(secondVariationReference, 1, 4, GridBagConstraints.WEST);

        panel.add(p2);
    }

    /**
     * Creates the five first-level fields, each formatted from the descriptor, given the shared
     * listener and the 100 by 21 preferred size, and keyed in components by its name, then lays
     * them out under a "1st level" border.
     */
    private void buildFirstLevel(JPanel panel) {
        GridBagPanel p1 = new GridBagPanel();
        p1.setBorder(BorderFactory.createTitledBorder("1st level"));
        TransparentLabel _1stQtyLabel = new TransparentLabel("Size");
        firstQty = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("1st Confirm Qty"));
        firstQty.setSizeType(DisplaySettings.useSizeMultiplier);
        firstQty.setName("1st Confirm Qty");
        components.put("1st Confirm Qty", firstQty);
        firstQty.addKeyListener(keyListener);
        firstQty.setPreferredSize(dim);
        TransparentLabel _1stAmountLabel = new TransparentLabel("Amount");
        firstAmount = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("1st Amount"));
        firstAmount.setSizeType(DisplaySettings.useSizeMultiplier);
        firstAmount.setName("1st Amount");
        components.put("1st Amount", firstAmount);
        firstAmount.addKeyListener(keyListener);
        firstAmount.setPreferredSize(dim);
        TransparentLabel _1stVariationOpen = new TransparentLabel("Diff/Open(%)");
        firstVariationOpen = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("1st Variation Open"));
        firstVariationOpen.setName("1st Variation Open");
        components.put("1st Variation Open", firstVariationOpen);
        firstVariationOpen.addKeyListener(keyListener);
        firstVariationOpen.setPreferredSize(dim);
        TransparentLabel _1stVariationLast = new TransparentLabel("Diff/Last(%)");
        firstVariationLast = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("1st Variation Last"));
        firstVariationLast.setName("1st Variation Last");
        components.put("1st Variation Last", firstVariationLast);
        firstVariationLast.addKeyListener(keyListener);
        firstVariationLast.setPreferredSize(dim);
        TransparentLabel _1stVariationReference = new TransparentLabel("Diff/Reference(%)");
        firstVariationReference = new TPFormattedTextField((NumberFormatter2) tableDefinition.getFormat("1st Variation Reference"));
        firstVariationReference.setName("1st Variation Reference");
        components.put("1st Variation Reference", firstVariationReference);
        firstVariationReference.addKeyListener(keyListener);
        firstVariationReference.setPreferredSize(dim);

        p1.addComponent(_1stQtyLabel, 0, 0, GridBagConstraints.EAST);
        p1.addComponent(firstQty, 1, 0, GridBagConstraints.WEST);
        p1.addComponent(_1stAmountLabel, 0, 1, GridBagConstraints.EAST);
        p1.addComponent(firstAmount, 1, 1, GridBagConstraints.WEST);
        p1.addComponent(_1stVariationOpen, 0, 2, GridBagConstraints.EAST);
        p1.addComponent(firstVariationOpen, 1, 2, GridBagConstraints.WEST);
        p1.addComponent(_1stVariationLast, 0, 3, GridBagConstraints.EAST);
        p1.addComponent(firstVariationLast, 1, 3, GridBagConstraints.WEST);
        p1.addComponent(_1stVariationReference, 0, 4, GridBagConstraints.EAST);
        p1.addComponent(firstVariationReference, 1, 4, GridBagConstraints.WEST);

        panel.add(p1);
    }

   /**
    * Returns the panel's own map rather than a copy, so a caller that changes it changes the
    * panel's registry.
    */
   public HashMap getComponentMap() {
        return components;
    }

    /**
     * Writes the component's current value into both the BUY and the SELL settings of the selected
     * tree node, creating either set if it is missing; with no node selected, both calls return
     * without storing.
     */
    final void applyDefaults(Component component) {
        DefaultSetup.storeComponentValue(component, tree, DefaultSetup.buyLabel);
        DefaultSetup.storeComponentValue(component, tree, DefaultSetup.sellLabel);
    }
}
