/*
 * Builds a Swing panel with one label and one editor per strategy parameter in a scrolling area,
 * and a control section below it holding an optional CID field, a schedule panel and three
 * checkboxes. The constructor creates each editor through ParamUiFactory and registers it with a
 * ParamEventBroker. Where a parameter refers to another, it adds a listener that can restyle that
 * label's star. It then fills in defaults or the given ini values, both before and after the
 * broker's initial events, and finally applies each editor's state. Callers read the results
 * through collectRows, which in load mode expands multi-valued editors into one row per value
 * combination.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.typedef.ParamType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.ParamComponent;
import unnamed.ParamEventBroker;
import unnamed.ParamUiFactory;

public class ParamPanel extends JPanel {

    /**
     * Modes passed to the constructor. Only MODE_CHG_PARAMS_RUNNING limits editing to changeable
     * parameters. The CID field and the create-as-user checkbox are enabled only in the other two
     * modes.
     */
    public static final int MODE_LOAD = 0;
    public static final int MODE_CHG_PARAMS_RUNNING = 1;
    public static final int MODE_CHG_PARAMS_NOT_RUNNING = 2;

    StgyClass stgyClass;
    private int mode;

    /**
     * One value per parameter, matched by index. applyIniValues does nothing when this is null,
     * and getIniValues returns this same array.
     */
    private String[] iniValues;

    /**
     * Indexed like the parameters, but an entry is created only when its parameter has a reference
     * parameter; the other entries stay null.
     */
    private JLabel[] labelStars;

    /**
     * One editor per parameter, at the same index as in stgyClass.getParams().
     */
    ParamComponent[] uiAdapters;

    JTextField txtCid;

    JCheckBox chkCreateAsStgyUser;
    private JCheckBox chkAutoRemoval;
    private JCheckBox chkViewOutput;

    Font labelStarFontNormal;
    Font labelStarFontWarn;

    Color labelStarForeNormal;
    Color labelStarForeWarn;

    private SchedulePanel schdPanel;

    private Window parent;

    /**
     * Built up in the constructor. It starts as the sum of editor heights plus vertical gaps, is
     * then replaced by the scroll content height plus gap, and finally has the control section
     * height and a margin added.
     */
    private int neededHeight = 0;

    private ParamEventBroker interParamEventBroker;

    public ParamPanel(
            StgyClass stgyClass,
            String[] iniValues,
            int mode,
            boolean defValuesAnyway,
            boolean createAsStgyUser,
            boolean autoRemoval,
            boolean viewOutput,
            String cid,
            boolean addCidActionListeners,
            boolean schdEnabled,
            String schdStart,
            String schdEnd,
            StgyTool toolInstance
    ) {
        this.stgyClass = stgyClass;
        this.mode = mode;
        this.iniValues = iniValues;
        
        interParamEventBroker = new ParamEventBroker();

        BorderLayout layout = new BorderLayout(0, 10);
        this.setLayout(layout);

        // Only the running-change mode sets this to true; any other mode value leaves it false.
        boolean changing = false;
        if(mode == MODE_LOAD) {
            changing = false;
        }
        else if(mode == MODE_CHG_PARAMS_RUNNING) {
            changing = true;
        }
        else if(mode == MODE_CHG_PARAMS_NOT_RUNNING) {
            changing = false;
        }
        
        StgyParam[] stgyParams = this.stgyClass.getParams();

        labelStars = new JLabel[stgyParams.length];

        uiAdapters = new ParamComponent[stgyParams.length];
        
        this.labelStarFontNormal = UIManager.getFont("Label.font");
        this.labelStarFontWarn = labelStarFontNormal.deriveFont(Font.BOLD);

        this.labelStarForeNormal = UIManager.getColor("Label.foreground");
        this.labelStarForeWarn = Color.YELLOW;

        // Fixed sizes: the indent before each label, the target spacing after each editor, and the
        // editor width and height requested from each adapter.
        int labelFlowPanel_W1 = 18;
        int labelFlowPanel_W3 = 25;
        int fieldFlowPanel_W = 215;
        int fieldFlowPanel_H = 20;
        
        JPanel outer = new JPanel();
        outer.setOpaque(true);
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 0, 5);
        outer.setLayout(flowLayout);

        // Starts at 125 and only grows. The widest measured label (text width plus 5, plus 3 more
        // when starred) sets the common label column width, which is applied after the loop.
        int labelsWidth = 125; 
        JPanel[] labelFlowPanels = new JPanel[stgyParams.length];

        Color grayColor = new Color(94, 94, 94);

        // Each parameter adds four components, in order, to the left-aligned flow: an indent, the
        // label panel, the editor and a trailing blank.
        for(int i = 0; i < stgyParams.length; i++) {

            JLabel indent = new JLabel();
            indent.setPreferredSize(new Dimension(labelFlowPanel_W1, 10));
            outer.add(indent);

            int labelWidth = 0;

            JPanel labelFlowPanel = new JPanel(
                    new FlowLayout(FlowLayout.LEFT, 0, 0));
            labelFlowPanels[i] = labelFlowPanel;

            String paramName = stgyParams[i].getName();
            JLabel label = new JLabel(paramName);

            // Names of parameters that are not mandatory are drawn in gray.
            if(!stgyParams[i].isMandatory()) {
                label.setForeground(grayColor);
            }
            labelFlowPanel.add(label);
            if(stgyParams[i].getRefParam() != null) {
                labelStars[i] = new JLabel(" *");
                // Passing true gives the star the normal font, in the default label color if the
                // parameter is mandatory and in white otherwise.
                this.setLabelStarred(i, true);
                labelFlowPanel.add(labelStars[i]);
                labelWidth += 3;
            }
            outer.add(labelFlowPanel);

            FontMetrics fm = label.getFontMetrics(label.getFont());
            labelWidth += fm.stringWidth(paramName) + 5;
            if(labelWidth > labelsWidth) {
                labelsWidth = labelWidth;
            }

            // When changing a running strategy, only changeable parameters are editable; in the
            // other modes every editor is editable.
            ParamComponent uiAdapter = ParamUiFactory.create(
                    stgyParams[i].getType(),
                    stgyParams[i].isMandatory(),
                    changing ? stgyParams[i].isChangeable() : true,
                    isLoadMode(),
                    StgyTool.service,
                    toolInstance.getToolUnit(),
                    toolInstance.getToolID(),
                    parent);
            
            uiAdapters[i] = uiAdapter;
            
            interParamEventBroker.register(
                    uiAdapter,
                    stgyParams[i]);
            
            // The wrapper listens to the referenced parameter, so events on that parameter reach
            // this editor together with its index i and this panel.
            if(stgyParams[i].getRefParam() != null) {
            	interParamEventBroker.addListener(
            			stgyClass.findParam(stgyParams[i].getRefParam()),
            			new ValidatedTextWrapper(uiAdapter, i, this));
            }

            // The adapter may return a size other than the one requested. The trailing blank
            // shrinks by the extra width so the row keeps its total width: for example, an editor
            // 230 wide leaves a blank of 25 - 15 = 10.
            Dimension uiDim = uiAdapter.setComponentSize(
                    fieldFlowPanel_W,
                    fieldFlowPanel_H);
            neededHeight += uiDim.height + flowLayout.getVgap();
            outer.add(uiAdapter.getEditorComponent());

            JLabel blankPanel = new JLabel();
            blankPanel.setPreferredSize(new Dimension(
                    labelFlowPanel_W3 - (uiDim.width - fieldFlowPanel_W),
                    10));
            outer.add(blankPanel);

        }
        // Runs after the loop because the common label width is known only once every label has
        // been measured.
        for(int i = 0; i < labelFlowPanels.length; i++) {
            if(labelFlowPanels[i] == null) {
                continue;
            }
            labelFlowPanels[i].setPreferredSize(new Dimension(labelsWidth, 20));
        }
        // The width is fixed at 350 and the height is the summed editor heights, so the scroll
        // pane can scroll over all rows.
        outer.setPreferredSize(new Dimension(
                350,
                neededHeight));
        
        // From here on the height covers the scroll content plus the BorderLayout vertical gap of
        // 10.
        neededHeight = outer.getPreferredSize().height + layout.getVgap();

        JScrollPane scrollAdapted = new JScrollPane(
                outer,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollAdapted.setBorder(new TitledBorder(
                    ToolInstance.getI18NString(toolInstance.getToolUnit(), "INPUT")));
        this.add(scrollAdapted, BorderLayout.CENTER);

        FlowLayout stadaloneFlow = new FlowLayout(FlowLayout.LEFT, 5, 5);
        JPanel standaloneFlaggesPanel = new JPanel(stadaloneFlow);
        standaloneFlaggesPanel.setBorder(
                new TitledBorder(
                        ToolInstance.getI18NString(toolInstance.getToolUnit(), "CTRL_PANEL")));

        // The CID row is added only when the strategy class has one; otherwise txtCid stays null,
        // which fillFlags checks for.
        if(stgyClass.hasCid()) {
            JLabel xx = new JLabel(ToolInstance.getI18NString(toolInstance.getToolUnit(), "CID"));
            xx.setPreferredSize(new Dimension(160, 20));
            standaloneFlaggesPanel.add(xx);

            txtCid = new JTextField();
            txtCid.setText(cid);
            txtCid.setPreferredSize(new Dimension(155, 20));
            txtCid.setEnabled(mode == MODE_LOAD || mode == MODE_CHG_PARAMS_NOT_RUNNING);
            if(addCidActionListeners) {
                KeyAdapter keyAdapter = new KeyHandler(this);
                txtCid.addKeyListener(keyAdapter);
                // Called once with a null event so the handler reacts to the initial CID text
                // before any key is typed; this relies on KeyHandler accepting a null event.
                keyAdapter.keyReleased(null);
            }
            standaloneFlaggesPanel.add(txtCid);
        }
        schdPanel = new SchedulePanel(toolInstance.getToolUnit());
        schdPanel.setPreferredSize(new Dimension(350, 72));
        schdPanel.setValues(schdEnabled, schdStart, schdEnd);
        standaloneFlaggesPanel.add(schdPanel);

        chkCreateAsStgyUser = new JCheckBox(
                ToolInstance.getI18NString(toolInstance.getToolUnit(), "CREATEASSTGYUSER"));
        chkCreateAsStgyUser.setEnabled(mode == MODE_LOAD || mode == MODE_CHG_PARAMS_NOT_RUNNING);
        chkCreateAsStgyUser.setPreferredSize(new Dimension(305, 20));
        chkCreateAsStgyUser.setSelected(createAsStgyUser);
        standaloneFlaggesPanel.add(chkCreateAsStgyUser);

        chkAutoRemoval = new JCheckBox(
                ToolInstance.getI18NString(toolInstance.getToolUnit(), "AUTOREMOVAL"));
        chkAutoRemoval.setPreferredSize(new Dimension(305, 20));
        chkAutoRemoval.setSelected(autoRemoval);
        standaloneFlaggesPanel.add(chkAutoRemoval);

        chkViewOutput = new JCheckBox(
                ToolInstance.getI18NString(toolInstance.getToolUnit(), "VIEWOUTPUT"));
        chkViewOutput.setPreferredSize(new Dimension(195, 20));
        chkViewOutput.setSelected(viewOutput);
        standaloneFlaggesPanel.add(chkViewOutput);

        // The width matches the label column plus the editor width plus the layout's horizontal
        // gap. The height is 70, plus one field row and gap when there is a CID, plus the schedule
        // height and gap, plus 40: without a CID that is 70 + 72 + 5 + 40 = 187, and with one it
        // is 212.
        standaloneFlaggesPanel
            .setPreferredSize(
                    new Dimension(
                        labelsWidth + fieldFlowPanel_W 
                            + layout.getHgap(), 
                        70 + (stgyClass.hasCid() ? (fieldFlowPanel_H + stadaloneFlow.getVgap()) : 0)
                            + schdPanel.getPreferredSize().height + stadaloneFlow.getVgap() 
                            + 40)
                    );
        this.add(standaloneFlaggesPanel, BorderLayout.SOUTH);

        // Adds the control section height and its gap plus a 20 margin; the panel's preferred
        // height below adds 10 more.
        neededHeight += standaloneFlaggesPanel.getPreferredSize().height 
                + layout.getVgap();
        neededHeight += 20;

        setPreferredSize(new Dimension(labelsWidth + 20 + 275, neededHeight + 10));
        
        // Values are applied both before and after the broker's initial events, so the editors end
        // up holding the chosen values even if handling those events changed them.
        if(defValuesAnyway) {
        	setDefaultValues();
        	this.interParamEventBroker.fireInitialEvents();
        	setDefaultValues();
        }
        else {
        	applyIniValues();
        	this.interParamEventBroker.fireInitialEvents();
        	applyIniValues();
        }

        // Runs last, so each editor's mandatory, editable and load-mode state is set after its
        // value.
        updateAdapters(changing);
    }
    
    /**
     * Writes each parameter's default value into its editor. A failing setText is printed and
     * skipped, so one bad default does not stop the rest.
     */
    private void setDefaultValues() {
        for(int i = 0; i < uiAdapters.length; i++) {
        	// A type the factory does not know (null) still receives its default value.
        	ParamType pt = ParamUiFactory.getParamType(stgyClass.getParams()[i].getType());
        	// parameters of type mode 1 keep their own value
        	if(pt != null && pt.getMode() == 1) {
        		continue;
        	}
            try {
            	uiAdapters[i].setText(stgyClass.getParams()[i].getDefaultValue());
            }
            catch(Exception e) {
            	System.out.println("Error applying default value="
            			+ stgyClass.getParams()[i].getDefaultValue()
            			+ " to "
            			+ stgyClass.getParams()[i].getName());
            }
        }
    }

    /**
     * Copies ini values into the editors by index. A null array leaves the editors as they are,
     * and a failing setText is printed and skipped.
     */
    private void applyIniValues() {
        if(iniValues != null) {
            for(int i = 0; i < uiAdapters.length; i++) {
                try {
                	uiAdapters[i].setText(iniValues[i]);
                }
                catch(Exception e) {
                	System.out.println("Error applying ini value="
                			+ iniValues[i]
                			+ " to "
                			+ stgyClass.getParams()[i].getName());
                }
            }
        }
    }

    /**
     * Reapplies each editor's state using the same editable rule that was used when the editors
     * were created.
     */
    private void updateAdapters(boolean changing) {
        for(int i = 0; i < stgyClass.getParams().length; i++) {
            uiAdapters[i].applyState(
                    stgyClass.getParams()[i].isMandatory(),
                    changing ? stgyClass.getParams()[i].isChangeable() : true,
                    isLoadMode());
        }
    }
    
    /**
     * The total preferred height computed in the constructor, for sizing a window that hosts this
     * panel.
     */
    public int getNeededHeight() {
        return neededHeight;
    }
    
    public void setParentWindow(Window parent) {
        this.parent = parent;
    }
    
    public StgyClass getStgyClass() {
        return stgyClass;
    }
    
    /**
     * In running-change mode, focus goes to the first changeable parameter, or nowhere if none is
     * changeable. In the other modes it goes to the first parameter, if there is one.
     */
    public void focusFirstParam() {
        
        if(mode == MODE_LOAD || mode == MODE_CHG_PARAMS_NOT_RUNNING) {
            if(stgyClass.getParams().length > 0) {
                focusParam(0);
            }
        }
        else if(mode == MODE_CHG_PARAMS_RUNNING) {
            for(int i = 0; i < stgyClass.getParams().length; i++) {
                if(stgyClass.getParams()[i].isChangeable()) {
                    focusParam(i);
                    break;
                }
            }
        }
    }
    
    public void focusParam(int index) {
        uiAdapters[index].activate();
    }
    
    public String[] getIniValues() {
        return iniValues;
    }
    
    public boolean isScheduleValid() {
        return schdPanel.isScheduleValid();
    }
    
    public String getScheduleStart() {
        return schdPanel.getStart();
    }
    
    public String getScheduleEnd() {
        return schdPanel.getEnd();
    }
    
    private boolean isLoadMode() {
        return mode == MODE_LOAD;
    }
    
    /**
     * Appends b as a new column: each row of a is repeated once per entry of b, in order. For
     * example, a = [[x],[y]] and b = [1,2] give [[x,1],[x,2],[y,1],[y,2]]. Returns null if either
     * input is empty, and takes the column count from the first row of a.
     */
    private String[][] crossJoin(
            String[][] a,
            String[] b) {
        
        if(
                b.length == 0
                || a.length == 0
                ) {
            return null;
        }
        
        int aColumns = a[0].length;
        int aRows = a.length;
        int bColumns = b.length;
        String[][] result = new String[aRows * bColumns][aColumns + 1];
        
        int resultRow = 0;
        for(int ar = 0; ar < aRows; ar++) {
            for(int br = 0; br < bColumns; br++) {
                for(int ac = 0; ac < aColumns; ac++) {
                    result[resultRow][ac] = a[ar][ac];
                }
                result[resultRow][aColumns] = b[br];
                resultRow++;
            }
        }
        return result;
    }
    
    /**
     * Adds parameter rows to the rows list and writes the flags into the caller's arrays: index 0
     * of each, plus index 1 of schdStartEnd for the schedule end.
     */
    public void collectRows(
            List rows,
            boolean[] createAsStgyUser,
            boolean[] autoRemoval,
            boolean[] viewOutput,
            String[] cid,
            boolean[] schedule,
            String[] schdStartEnd) {
        
        // Only load mode expands multi-valued editors; the other modes produce a single row from
        // the editors' current text.
        if(isLoadMode()) {
            
            List<Object[]> collections = new ArrayList<Object[]>();

            // Maps a parameter index to its column in the joined table, which is its position
            // among the multi-valued editors.
            Map choosedCollection = new HashMap();
            
            for(int i = 0; i < uiAdapters.length; i++) {
                if(uiAdapters[i].isMultiValued()) {
                    Integer paramIndex = new Integer(i);
                    collections.add(new Object[] {paramIndex, uiAdapters[i].getValues()});
                    choosedCollection.put(paramIndex, new Integer(collections.size() - 1));
                }
            }
            // With no multi-valued editor, this gives the same single row as the other modes.
            if(collections.isEmpty()) {
                String[] row = new String[stgyClass.getParams().length];
                fillValues(row, createAsStgyUser, autoRemoval, viewOutput, cid, schedule, schdStartEnd);
                rows.add(row);
                row = null;
                collections = null;
                return;
            }
            
            // Seeds a one-column table from the first collection, then cross-joins each further
            // one, so column k holds the values of the k-th multi-valued parameter; collections of
            // 2 and 3 values give 6 rows.
            String[] firstCollection = (String[])collections.get(0)[1];
            String[][] a = new String[firstCollection.length][1];
            for(int i = 0; i < firstCollection.length; i++) {
                a[i] = new String[] {firstCollection[i]};
            }
            for(int i = 1; i < collections.size(); i++) {
                a = crossJoin(a, (String[])collections.get(i)[1]);
            }
            
            for(int i = 0; i < a.length; i++) {
                String[] row = new String[stgyClass.getParams().length];
                for(int j = 0; j < uiAdapters.length; j++) {
                    Integer collIndex = (Integer)choosedCollection.get(new Integer(j));
                    String value;
                    if(collIndex != null) {
                        value = a[i][collIndex.intValue()];
                    }
                    else {
                        value = uiAdapters[j].getText();
                    }
                    // Empty strings become null in both paths, so a blank field is stored as
                    // absent.
                    if(value != null && value.length() == 0) {
                        value = null;
                    }
                    row[j] = value;
                }
                rows.add(row);
            }
            
            choosedCollection = null;
            firstCollection = null;
            a = null;
            
            // The flags are read once, however many rows were produced.
            fillFlags(createAsStgyUser, autoRemoval, viewOutput, cid, schedule, schdStartEnd);
        }
        else {
            String[] row = new String[stgyClass.getParams().length];
            fillValues(row, createAsStgyUser, autoRemoval, viewOutput, cid, schedule, schdStartEnd);
            rows.add(row);
            row = null;
        }
    }
            
    /**
     * Builds a single row from each editor's current text, with empty strings stored as null, then
     * fills the flags.
     */
    private void fillValues(String[] row,
            boolean[] createAsStgyUser,
            boolean[] autoRemoval,
            boolean[] viewOutput,
            String[] cid,
            boolean[] schedule,
            String[] schdStartEnd) {
        for(int j = 0; j < uiAdapters.length; j++) {
            String value = uiAdapters[j].getText();
            if(value != null && value.length() == 0) {
                value = null;
            }
            row[j] = value;
        }
        fillFlags(createAsStgyUser, autoRemoval, viewOutput, cid, schedule, schdStartEnd);
    }
    
    private void fillFlags(
            boolean[] createAsStgyUser,
            boolean[] autoRemoval,
            boolean[] viewOutput,
            String[] cid,
            boolean[] schedule,
            String[] schdStartEnd) {

        createAsStgyUser[0] = chkCreateAsStgyUser.isSelected();
        autoRemoval[0] = chkAutoRemoval.isSelected();
        viewOutput[0] = chkViewOutput == null? false : chkViewOutput.isSelected();
        // Null when there is no CID field or its text is empty.
        cid[0] = txtCid == null || txtCid.getText() == null || txtCid.getText().length() == 0 ? null : txtCid.getText();
        // The schedule flag records whether the schedule panel's input is valid.
        schedule[0] = isScheduleValid();            
        schdStartEnd[0] = getScheduleStart();            
        schdStartEnd[1] = getScheduleEnd();
    }
    
    /**
     * Does nothing for parameters without a reference parameter. Passing true shows the star in
     * its normal style; passing false shows it bold and yellow as a warning.
     */
    public void setLabelStarred(int index, boolean ko) {

        if(stgyClass.getParams()[index].getRefParam() == null) {
            return;
        }
        
        if(ko) {
            labelStars[index].setFont(labelStarFontNormal);
            labelStars[index].setForeground(stgyClass.getParams()[index].isMandatory() ? labelStarForeNormal : Color.white);
        }
        else {
            labelStars[index].setFont(labelStarFontWarn);
            labelStars[index].setForeground(labelStarForeWarn);
        }
        labelStars[index].revalidate();
        labelStars[index].repaint();
    }
    
    /**
     * Delegates to the event broker created in the constructor.
     */
    public void clear() {
    	this.interParamEventBroker.clear();
    }
    
}
