/*
 * Modal options dialog that puts five ValueEditor panels, keyed by the TAB_ constants, into a
 * tabbed pane above OK and Cancel buttons. Callers load each tab through setTabValue. applyOptions
 * sends each tab's value to a different SheetActionListener callback and then hides the dialog.
 * Both buttons get listeners constructed with this dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool.SheetActionListener;
import unnamed.ResourceBundleRegistry;

public class DialogOption extends JDialog {

  /**
   * Receives the applied values; applyOptions calls it for the format tab without any condition,
   * so it must be set before applying.
   */
  private SheetActionListener dialogOptionListener;
  private JTabbedPane pane;
  /**
   * Maps each TAB_ key to its editor; the same key is the resource key for the tab title, and init
   * casts every editor to JPanel.
   */
  private Map<String, ValueEditor> mapOfTab;

  public static final String TAB_FORMAT = "TAB_FORMAT";
  public static final String TAB_ALIGNMENT = "TAB_ALIGNMENT";
  public static final String TAB_FONT = "TAB_FONT";
  public static final String TAB_COLOR_FORE = "TAB_COLOR_FORE";
  public static final String TAB_COLOR_BACK = "TAB_COLOR_BACK";

  private static final String BUTTON_OK = "BUTTON_OK";
  private static final String BUTTON_CANCEL = "BUTTON_CANCEL";

  public DialogOption(Frame parent, SheetActionListener dialogOptionListener) {
    // The true argument makes the dialog modal.
    super(parent, ResourceBundleRegistry.getString("TABLE_OPTIONS"), true);
    this.dialogOptionListener = dialogOptionListener;

    mapOfTab = new HashMap<String, ValueEditor>();

    mapOfTab.put(TAB_FORMAT, new FormatOptionPanel());

    mapOfTab.put(TAB_ALIGNMENT, new AlignmentPanel());

    // Struts of 220 pixels follow each font combo and widen the space each label and combo pair
    // takes in its row; the preview strip gets a height of 90.
    FontTabs fontTabs = new FontTabs();
    fontTabs.setFontNameStrutWidth(220);
    fontTabs.setFontStyleStrutWidth(220);
    fontTabs.setFontSizeStrutWidth(220);
    fontTabs.setPreviewHeight(90);
    mapOfTab.put(TAB_FONT, fontTabs);

    // Two independent ColorTabs instances, one for the foreground color and one for the background
    // color.
    mapOfTab.put(TAB_COLOR_FORE, new ColorTabs());

    mapOfTab.put(TAB_COLOR_BACK, new ColorTabs());

    // init must run after the map is filled, because it reads every editor from it.
    init();
  }

  private void init() {
    JPanel contentPane = (JPanel) this.getContentPane();

    contentPane.setLayout(new BorderLayout());

    pane = new JTabbedPane();
    pane.setTabPlacement(JTabbedPane.TOP);

    contentPane.add(pane, BorderLayout.CENTER);

    // Tabs appear in this order; each cast throws ClassCastException if its editor is not a
    // JPanel.
    addTab(ResourceBundleRegistry.getString(TAB_FORMAT), (JPanel) mapOfTab.get(TAB_FORMAT));
    addTab(ResourceBundleRegistry.getString(TAB_ALIGNMENT), (JPanel) mapOfTab.get(TAB_ALIGNMENT));
    addTab(ResourceBundleRegistry.getString(TAB_FONT), (JPanel) mapOfTab.get(TAB_FONT));
    addTab(ResourceBundleRegistry.getString(TAB_COLOR_FORE), (JPanel) mapOfTab.get(TAB_COLOR_FORE));
    addTab(ResourceBundleRegistry.getString(TAB_COLOR_BACK), (JPanel) mapOfTab.get(TAB_COLOR_BACK));

    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    JButton buttonOk = new JButton(ResourceBundleRegistry.getString(BUTTON_OK));
    buttonOk.addActionListener(new OkListener(this));
    // Both buttons get the same 100 by 24 preferred size.
    buttonOk.setPreferredSize(new Dimension(100, 24));

    JButton buttonCancel = new JButton(ResourceBundleRegistry.getString(BUTTON_CANCEL));
    buttonCancel.addActionListener(new CancelListener(this));
    buttonCancel.setPreferredSize(new Dimension(100, 24));

    southPanel.add(buttonOk);
    southPanel.add(buttonCancel);

    contentPane.add(southPanel, BorderLayout.SOUTH);
  }

  final void hideDialog() {
    this.setVisible(false);
  }

  private void addTab(String tabName, JPanel tab) {
    pane.add(tabName, tab);
  }

  final void applyOptions() {
    // The open tab is read once; comparing it by reference with each editor works because the
    // editors are themselves the tab components.
    final Component selectedComponent = pane.getSelectedComponent();
    ValueEditor vePanelFormat = mapOfTab.get(TAB_FORMAT);
    Object valuePanelFormat = vePanelFormat.getValue();
    // The format value is sent on every apply, whether or not it changed and even when it is null.
    dialogOptionListener.onInsert(valuePanelFormat);

    // the other tabs are applied only when visible or modified
    ValueEditor vePanelAlignment = mapOfTab.get(TAB_ALIGNMENT);
    // Example: with the font tab open and alignment never edited, isAlignment and isModified are
    // both false, so no alignment value is sent.
    boolean isAlignment = (vePanelAlignment == selectedComponent);
    Object valuePanelAlignment = vePanelAlignment.getValue();
    if (valuePanelAlignment != null && (isAlignment || vePanelAlignment.isModified())) {
      dialogOptionListener.onDelete(valuePanelAlignment);
    }

    ValueEditor vePanelFont = mapOfTab.get(TAB_FONT);
    boolean isFont = (vePanelFont == selectedComponent);
    Object valuePanelFont = vePanelFont.getValue();
    if (valuePanelFont != null && (isFont || vePanelFont.isModified())) {
      dialogOptionListener.onCopy(valuePanelFont);
    }

    // Background is sent before foreground, the reverse of the tab order.
    ValueEditor vePanelColorBack = mapOfTab.get(TAB_COLOR_BACK);
    boolean isBackColor = (vePanelColorBack == selectedComponent);
    Object valuePanelColorBack = vePanelColorBack.getValue();
    if (valuePanelColorBack != null && (isBackColor || vePanelColorBack.isModified())) {
      dialogOptionListener.onPaste(valuePanelColorBack);
    }

    ValueEditor vePanelColorFore = mapOfTab.get(TAB_COLOR_FORE);
    boolean isForeColor = (vePanelColorFore == selectedComponent);
    Object valuePanelColorFore = vePanelColorFore.getValue();
    if (valuePanelColorFore != null && (isForeColor || vePanelColorFore.isModified())) {
      dialogOptionListener.onSelect(valuePanelColorFore);
    }

    // The dialog is hidden only after every callback returns; an exception in one skips the later
    // callbacks and leaves the dialog open.
    this.setVisible(false);
  }

  /**
   * Resets after loading so that the loaded value clears the change flag; an unknown tabName gives a
   * null editor and fails on setValue.
   */
  public void setTabValue(String tabName, Object tabValue) {
    ValueEditor ve = mapOfTab.get(tabName);
    ve.setValue(tabValue);
    ve.reset();
  }

  @Override
  public void setVisible(boolean b) {
    super.setVisible(b);
  }

  /**
   * Standalone preview with a null parent and a null listener; it uses the Windows look and feel
   * when it is available and prints the error otherwise.
   */
  public static void main(String args[]) {
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch(Exception exc) {
      System.err.println("Exception: " + exc.getLocalizedMessage());
    }

    DialogOption d = new DialogOption(null, null);
    d.setSize(640, 410);
    d.setLocation(200, 200);
    d.setResizable(false);
    d.setVisible(true);
  }
}
