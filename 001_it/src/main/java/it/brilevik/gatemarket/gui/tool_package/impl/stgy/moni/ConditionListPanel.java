/*
 * Shows a list of AND-joined conditions inside a cell editor, one page at a time. Each condition
 * gets a CondEditPanel page, kept in pages. The BorderLayout holds the button strip at EAST as
 * child 0 and the shown page in CENTER as child 1; a shared "No Condition" placeholder stands in
 * when no page is shown. reload rebuilds the pages from the editor's current conditions and shows
 * the first one, the button listeners drive paging, and getConditions gathers the results. Every
 * page switch asks the editor to repaint its table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import unnamed.MarketService;

class ConditionListPanel extends JPanel {
  /**
   * Tool property keys for the icons of the move and paging buttons.
   */
  public static final String GIF_LEFT = "gif_left";

  public static final String GIF_RIGHT = "gif_right";

  public static final String GIF_PREV = "gif_prev";

  public static final String GIF_NEXT = "gif_next";
  
  private CondsCellEditor condsEditor;
  /**
   * These four values are passed unchanged to each CondEditPanel built in loadConditions.
   */
  MarketService service;
  ToolIdentifier unit;
  int toolId;
  Window parentForWarns;
  
  /**
   * Placeholder shown in CENTER when there is no page. It is static, so the first constructor
   * creates it and all instances share it.
   */
  static JPanel nullConditionPage;
  static Font titledBorderFont = new Font("Dialog", Font.ITALIC, 9);
  
  /**
   * One CondEditPanel per condition, in display order; a list index is the page index given to
   * showPage.
   */
  List pages;
  
  public ConditionListPanel(CondsCellEditor condsEditor, 
  						MarketService service, 
  						ToolIdentifier unit, 
  						int toolId, 
  						Window parentForWarns) {
  	
  	super(new BorderLayout());
  	
    this.condsEditor = condsEditor;
    this.service = service;
    this.unit = unit;
    this.toolId = toolId;
    this.parentForWarns = parentForWarns;
    
    pages = new ArrayList();
    if (nullConditionPage == null) {
      nullConditionPage = new ConditionPanel();
      nullConditionPage.add(new JLabel("No Condition"));
    }

    // Buttons sit in a left-aligned flow with 1px horizontal and 3px vertical gaps, and the titled
    // border marks these conditions as ANDed.
    JPanel ctrlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,1,3));
    ctrlPanel.setBorder(new TitledBorder(new LineBorder(CondEditPanel.COLOR_AND,1),
                                         "(AND)",
                                                 TitledBorder.CENTER,
                                                 TitledBorder.TOP,
                                                 titledBorderFont,
                                                 CondEditPanel.COLOR_AND));

    
    // Button icons are read from tool properties keyed by the tool identifier.
    JButton btnNewPage = new JButton((Icon) ToolInstance.getToolProperty(this.unit, 
				"gif_add"));
    btnNewPage.setToolTipText("New Condition");
    btnNewPage.setMargin(StgyValueUtils.SMALL_BUTTON_MARGIN);
    btnNewPage.setPreferredSize(new Dimension(18, 18));
    btnNewPage.addActionListener(new AddConditionListener(this));
    ctrlPanel.add(btnNewPage);
    
    JButton btnRemovePage = new JButton((Icon) ToolInstance.getToolProperty(this.unit, 
				"gif_remove"));
    btnRemovePage.setToolTipText("Remove Condition");
    btnRemovePage.setMargin(StgyValueUtils.SMALL_BUTTON_MARGIN);
    btnRemovePage.setPreferredSize(new Dimension(18, 18));
    btnRemovePage.addActionListener(new RemoveConditionListener(this));
    ctrlPanel.add(btnRemovePage);
    
    JButton btnMoveBefore = new JButton((Icon) ToolInstance.getToolProperty(this.unit, 
    					GIF_LEFT));
    btnMoveBefore.setToolTipText("Move Condition before");
    btnMoveBefore.setMargin(StgyValueUtils.SMALL_BUTTON_MARGIN);
    btnMoveBefore.setPreferredSize(new Dimension(18, 18));
    btnMoveBefore.addActionListener(new MoveConditionBeforeListener(this));
    ctrlPanel.add(btnMoveBefore);

    JButton btnMoveAfter = new JButton((Icon) ToolInstance.getToolProperty(this.unit, 
    					GIF_RIGHT));
    btnMoveAfter.setToolTipText("Move Condition after");
    btnMoveAfter.setMargin(StgyValueUtils.SMALL_BUTTON_MARGIN);
    btnMoveAfter.setPreferredSize(new Dimension(18, 18));
    btnMoveAfter.addActionListener(new MoveConditionAfterListener(this));
    ctrlPanel.add(btnMoveAfter);
    
    JButton btnPrevPage = new JButton((Icon) ToolInstance.getToolProperty(this.unit, 
    					GIF_PREV));
    btnPrevPage.setToolTipText("Previous Condition");
    btnPrevPage.setMargin(StgyValueUtils.SMALL_BUTTON_MARGIN);
    btnPrevPage.setPreferredSize(new Dimension(18, 18));
    btnPrevPage.addActionListener(new PrevConditionListener(this));
    ctrlPanel.add(btnPrevPage);
    
    JButton btnNextPage = new JButton((Icon) ToolInstance.getToolProperty(this.unit, 
    					GIF_NEXT));
    btnNextPage.setToolTipText("Next Condition");
    btnNextPage.setMargin(StgyValueUtils.SMALL_BUTTON_MARGIN);
    btnNextPage.setPreferredSize(new Dimension(18, 18));
    btnNextPage.addActionListener(new NextConditionListener(this));
    ctrlPanel.add(btnNextPage);
    
    JButton btnClear = new JButton("Clear");
    btnClear.setToolTipText("Clear Conditions");
    btnClear.setMargin(StgyValueUtils.SMALL_BUTTON_MARGIN);
    btnClear.setPreferredSize(new Dimension(37, 18));
    btnClear.addActionListener(new ClearConditionsListener(this));
    ctrlPanel.add(btnClear);
    
    // This narrow preferred width makes the FlowLayout wrap the buttons onto several rows rather
    // than one line.
    ctrlPanel.setPreferredSize(new Dimension(49, 110));
    
    add(ctrlPanel, BorderLayout.EAST);
    add(nullConditionPage, BorderLayout.CENTER);
    setMinimumSize(new Dimension(170, 110));
  }

  public CondsCellEditor getCondsEditor() {
    return this.condsEditor; 
  }

  public int getPageCount() {
  	return pages.size();
  }

  /**
   * Throws IndexOutOfBoundsException when pageIdx is outside 0 to getPageCount() - 1.
   */
  public CondEditPanel getPage(int pageIdx) {
  	return (CondEditPanel)pages.get(pageIdx);
  }
  
  /**
   * Returns the same editor as getCondsEditor.
   */
  public CondsCellEditor getEditor() {
    return this.condsEditor;
  }
  
  /**
   * The CENTER page is child index 1 because the control strip was added first. Null is returned
   * while there are fewer than two children.
   */
  final ConditionPanel getCurrentPage() {
    if (getComponentCount() < 2) {
      return null;
    }
    return (ConditionPanel)getComponent(1);
  }
  
  /**
   * Puts page pageIdx in the CENTER slot. setCondition tells the page its index and the page total
   * before it is shown. If that page is already shown, only this refresh and a table repaint
   * happen.
   */
  final void showPage(int pageIdx) {
  	CondEditPanel cep;
  	cep = (CondEditPanel)pages.get(pageIdx);
    if (getComponentCount() >= 2) {
      if (getComponent(1) ==  cep) {
        cep.setCondition(pageIdx, pages.size());
        this.condsEditor.repaintTable();
        cep = null;
        return;
      } 
      // The old page is removed before adding. add with no constraint goes to CENTER, and without
      // the removal the old child would stay at index 1.
      remove(1);
    } 
    cep.setCondition(pageIdx, pages.size());
    add(cep);
    this.condsEditor.repaintTable();
    cep = null;
  }
  
  /**
   * Uses the same replace-in-CENTER steps as showPage, but for the shared placeholder.
   */
  final void showNullPage() {
    if (getComponentCount() >= 2) {
      if (getComponent(1) == nullConditionPage) {
        this.condsEditor.repaintTable();
        return;
      } 
      remove(1);
    } 
    add(nullConditionPage);
    this.condsEditor.repaintTable();
  }
  
  /**
   * Drops every page object and shows the placeholder.
   */
  public void reset() {
  	this.pages.clear();
    showNullPage();
  }
  
  /**
   * After reset, a null or empty condition array leaves the placeholder showing; otherwise the
   * first page is shown.
   */
  public void reload() {
    reset();
    if (this.condsEditor.getCurrConditions() != null) {
      loadConditions(this.condsEditor.getCurrConditions());
    }
  }
  
  private void loadConditions(Condition[] conds) {
    if (conds.length == 0) {
      return;
    }
    this.pages.clear();
    for (int i = 0; i < conds.length; ++i) {
      // Builds one page per condition, in array order, so page i edits conds[i].
      this.pages.add(new CondEditPanel(conds[i], this, this.service, this.unit, this.toolId, this.parentForWarns));
    }
    showPage(0);
  }
  
  /**
   * Returns the non-null conditions from the pages, in page order. It returns null, not an empty
   * array, when there are no pages or every page yields null. Example: pages giving A, null, B
   * return {A, B}.
   */
  public Condition[] getConditions() {
    if (this.pages.isEmpty()) {
      return null;
    }
    List condList = new ArrayList(this.pages.size());
    for (int i = 0; i < this.pages.size(); ++i) {
    	CondEditPanel cep;
      Condition cond = (cep = (CondEditPanel)this.pages.get(i)).getCondition();
      if (cond != null) {
        condList.add(cond);
      }
    } 
    if (condList.isEmpty()) {
      return null;
    }

    Condition[] conds = new Condition[condList.size()];
    condList.toArray(conds);
    return conds;
  }
}
