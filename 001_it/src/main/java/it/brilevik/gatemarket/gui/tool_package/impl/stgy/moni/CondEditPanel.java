package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetString;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.MarketService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Subcomponent of {@link ConditionListPanel}, subcomponent of {@link CondsCellEditor}.
 */
class CondEditPanel extends ConditionPanel implements ItemListener {

    /**
     * Color used when comboConds's selected condition is an AND condition.
     */
    public static final Color COLOR_AND = UIManager.getColor("Blue") != null ? UIManager.getColor("Blue") : Color.BLUE;

    /**
     * To use when reset selection on comboConds.
     */
    private static ConditionType nullCond = new ConditionType(null, false, -1, null);

    /**
     * The MarketService used.
     */
    private MarketService service;

    /**
     * {@link ToolIdentifier} of the unit proprietary of this editor.
     */
    private ToolIdentifier unit;

    /**
     * The toolId of the Tool instance where acting.
     */
    private int toolId;

    /**
     * The Window used as parent for warns.
     */
    private Window parentForWarns;

    /**
     * Parent editor panel.
     */
    private ConditionListPanel condPanel;

    private GridLayout panelCenterLay;

    /**
     * Combo box listing the available condition types.
     */
    private JComboBox comboConds;

    /**
     * Holds the argument editors of the selected condition.
     */
    private JPanel panelCenter;

    /**
     * Arguments list for simple condition types.
     */
    private JComboBox comboArgs;

    /**
     * For conditions of type OR.
     */
    private ListEditor orArgs;


    /**
     * Constructor for CondEditPanel.
     *
     * @param condPanel Parent panel.
     * @param service The MarketService used.
     * @param unit The ToolIdentifier of the unit that holds this editor.
     * @param parentForWarns The Window used as parent for warns.
     */
    public CondEditPanel(Condition initialCondition, ConditionListPanel condPanel, MarketService service, ToolIdentifier unit, int toolId, Window parentForWarns) {
        this.setLayout(new BorderLayout());

        this.condPanel = condPanel;
        this.service = service;
        this.unit = unit;
        this.toolId = toolId;
        this.parentForWarns = parentForWarns;

        // North for comboConds.
        JPanel panelNorth = new JPanel(new GridLayout(1, 1, 0, 0));
        this.comboConds = new JComboBox(StgyEditFrame.editingMeta.getFieldDefs());
        this.comboConds.setRenderer(new ConditionRenderer(this));
        // The placeholder goes first so the list can show the empty choice above the real
        // condition types.
        this.comboConds.insertItemAt(nullCond, 0);
        this.comboConds.setPreferredSize(new Dimension(90, 20));
        panelNorth.add(this.comboConds);
        panelNorth.setPreferredSize(new Dimension(90, 20));
        this.add(panelNorth, BorderLayout.NORTH);

        // Center.
        this.panelCenterLay = new GridLayout(0, 1, 2, 2);
        this.panelCenter = new JPanel(this.panelCenterLay);
        this.add(this.panelCenter, BorderLayout.CENTER);

        // Assegna il listener finale e attiva la prima selezione.
        this.comboConds.addItemListener(this);
        this.comboConds.setSelectedItem(nullCond);

        // Carica le informazioni di questa condition.
        this.applyCondition(initialCondition);
    }

    /**
     * Clears the center panel.
     */
    void clearPanelCenter() {
        this.panelCenter.removeAll();
        this.comboArgs = null;
        // The old OR list is cleared before being dropped so that it no longer holds its values.
        if (this.orArgs != null) {
            this.orArgs.clear();
        }
        this.orArgs = null;
        // Zero rows lets the GridLayout size itself from the column count until a type sets its
        // own row count.
        this.panelCenterLay.setRows(0);
    }

    /**
     * Get the selected condition in form of <code>ConditionType</code>.
     */
    public ConditionType getSelectedCond() {
        ConditionType ct = (ConditionType) this.comboConds.getSelectedItem();
        if (ct == nullCond) {
            return null;
        }
        return ct;
    }

    /**
     * Obtain the displayed condition.<br>
     * Will return null if the empty condition is selected.
     */
    public Condition getCondition() {
        ConditionType condType = (ConditionType) this.comboConds.getSelectedItem();
        // The empty choice yields null rather than a condition with no arguments.
        if (condType == nullCond) {
            return null;
        }

        String[] args = null;
        // Types 1 to 3 carry one argument taken from comboArgs, type 4 carries the OR list values,
        // and type 0 has none. Any other type ends up with an empty array.
        if (condType.getArgType() == 0) {
            args = new String[0];
        } else if (condType.getArgType() == 1) {
            args = new String[1];
            args[0] = (String) this.comboArgs.getSelectedItem();
        } else if (condType.getArgType() == 2) {
            args = new String[1];
            args[0] = (String) this.comboArgs.getSelectedItem();
        } else if (condType.getArgType() == 3) {
            args = new String[1];
            args[0] = (String) this.comboArgs.getSelectedItem();
        } else if (condType.getArgType() == 4) {
            args = this.orArgs.getValues();
        }
        if (args == null) {
            args = new String[0];
        }

        Condition condition = new Condition(condType, args);
        return condition;
    }

    /**
     * Load the displayed values from given condition.
     *
     * @param condition The <code>Condition</code> or <b>null</b> to indicate "empty".
     */
    private void applyCondition(Condition condition) {
        // A null condition selects the placeholder, which leaves the center panel empty.
        if (condition == null) {
            this.comboConds.setSelectedItem(nullCond);
        } else {
            // Selecting the type fires itemStateChanged, which creates comboArgs or orArgs; the
            // argument lines below depend on that.
            this.comboConds.setSelectedItem(condition.getDefinition());

            // Specialized part.
            if (condition.getDefinition().getArgType() == 0) {
                // No arguments to load.
            } else if (condition.getDefinition().getArgType() == 1) {
                // Assumes the condition holds at least one argument; an empty array throws here. A
                // value missing from the list leaves the selection unchanged.
                this.comboArgs.setSelectedItem(condition.getArgs()[0]);
            } else if (condition.getDefinition().getArgType() == 2) {
                this.comboArgs.setSelectedItem(condition.getArgs()[0]);
            } else if (condition.getDefinition().getArgType() == 3) {
                this.comboArgs.setSelectedItem(condition.getArgs()[0]);
            } else if (condition.getDefinition().getArgType() == 4) {
                this.orArgs.setValues(condition.getArgs());
            }
        }
    }

    /**
     * ItemListener for comboConds.<br>
     * Will create and manage the external appearence.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // A selection change also sends a DESELECTED event for the old item; only SELECTED
        // rebuilds the panel.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        this.clearPanelCenter();
        ConditionType selectedCondition = (ConditionType) this.comboConds.getSelectedItem();
        if (selectedCondition == nullCond) {
            // No condition selected, nothing to show.
        } else {
            // AND conditions are drawn in COLOR_AND and all others in black, so the kind can be
            // seen in the closed combo.
            if (selectedCondition.isAnd()) {
                this.comboConds.setForeground(COLOR_AND);
            } else {
                this.comboConds.setForeground(Color.BLACK);
            }

            int type = selectedCondition.getArgType();

            if (type == 0) {
                // Non fa nulla. Non ha parametri richiesti.
            } else if (type == 1) {
                // Two rows hold the label above its combo.
                this.panelCenterLay.setRows(2);

                JLabel labelEvnt = new JLabel(ToolInstance.getI18NString(this.unit, "PARAM"));
                labelEvnt.setPreferredSize(new Dimension(90, 20));
                this.panelCenter.add(labelEvnt);

                // The choices come from the rule table for the condition's argument type, so they
                // reflect the current events when the type is selected.
                List setParams = this.condPanel.getEditor().getEventsUI().getEventsOfType(selectedCondition.getTarget());
                String[] paramsItems = new String[setParams.size()];
                setParams.toArray(paramsItems);
                this.comboArgs = new JComboBox(paramsItems);
                this.comboArgs.setPreferredSize(new Dimension(90, 20));
                this.panelCenter.add(this.comboArgs);
            } else if (type == 2) {
                this.panelCenterLay.setRows(2);

                JLabel labelEvnt = new JLabel(ToolInstance.getI18NString(this.unit, "VARIABLE"));
                labelEvnt.setPreferredSize(new Dimension(90, 20));
                this.panelCenter.add(labelEvnt);

                List variableItems = this.condPanel.getEditor().getEventsUI().getVariablesOfType(selectedCondition.getTarget());
                String[] variableParams = new String[variableItems.size()];
                variableItems.toArray(variableParams);
                this.comboArgs = new JComboBox(variableParams);
                this.comboArgs.setPreferredSize(new Dimension(90, 20));
                this.panelCenter.add(this.comboArgs);
            } else if (type == 3) {
                this.panelCenterLay.setRows(2);

                JLabel labelEvnt = new JLabel(ToolInstance.getI18NString(this.unit, "RELATION"));
                labelEvnt.setPreferredSize(new Dimension(90, 20));
                this.panelCenter.add(labelEvnt);

                List definitions = this.condPanel.getEditor().getEventsUI().getDefinitions();
                String[] definitionsItems = new String[definitions.size()];
                definitions.toArray(definitionsItems);
                this.comboArgs = new JComboBox(definitionsItems);
                this.comboArgs.setPreferredSize(new Dimension(90, 20));
                this.panelCenter.add(this.comboArgs);
            } else if (type == 4) {
                // One row for the whole OR list editor.
                this.panelCenterLay.setRows(1);

                // Dichiara, inscatola e attiva la lista in Panel OR.
                orArgs = new ListEditor(TypeRegistry.getInstance().getType(SubSetString.class.getName()), true, true, this.service, this.unit, this.toolId, this.parentForWarns);
                LayoutManager lay = orArgs.getContentPanel().getLayout();
                // Vertical gap is removed only when the content panel uses a FlowLayout.
                if (lay instanceof FlowLayout) {
                    ((FlowLayout) lay).setVgap(0);
                }

                orArgs.getEditorComponent().setMinimumSize(new Dimension(60, 60));
                this.panelCenter.add(orArgs.getEditorComponent());
            }

            // A repaint makes the table show the new size and content of the editing cell.
            this.condPanel.getCondsEditor().repaintTable();
        }
    }
}
