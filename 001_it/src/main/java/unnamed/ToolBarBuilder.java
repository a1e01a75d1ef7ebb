/*
 * Builds Swing toolbar panels from an XML resource whose rows and entries are matched by node
 * name. The constructor parses the resource and walks the rows under the document element. Each
 * recognised row goes through buildPanel, which makes a three-toolbar panel and turns every entry
 * into a button, a toggle group, a combo box or a colour panel with createComponent. Each
 * component then lands in one toolbar of that panel according to its group. Every builder consults
 * the visibility settings held in visibilityMapper, so hidden items are omitted and disabled ones
 * are built but switched off. Toggle buttons that share a group name share one ButtonGroup across
 * all rows through buttonGroups.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ToolBarBuilder {
  /**
   * Classpath location of the toolbar XML: a configured base path plus a fixed suffix, computed
   * once when the class loads.
   */
  private final static String resourcePath = ResourceStrings.getString(ResourceStrings.resourcePathKey)+decodeString("");    
  /**
   * Compared with row node names in the constructor; the row it matches is built into rightPanel.
   */
  private final static Object groupNodeName = decodeString("");
  
  private LocalizedMessages localizer;  
  /**
   * Maps a group name to its ButtonGroup for the life of the builder. Because it is not reset per
   * row, toggle buttons with the same group name in different rows are mutually exclusive.
   */
  private HashMap /* ButtonGroups*/ buttonGroups;
  public JPanel topPanel;
  public JPanel bottomPanel;
  public JPanel leftPanel;  
  public JPanel rightPanel;
  /**
   * Built once from the settings and asked for the state of every button, toggle entry and combo
   * item: HIDDEN drops the item and DISABLED keeps it but disables it.
   */
  private RowState visibilityMapper;
  /**
   * Prefix prepended to every icon resource name in loadIcons.
   */
  private String iconPath;
  
  /**
   * Every panel field stays null if its row is absent or the XML fails to parse, so callers must
   * null-check all four.
   */
  public ToolBarBuilder(ActionListener actionListener, ItemListener itemListener, PopupMenuListener popupListener, Settings settings) {
    localizer = AppContext.getLocalizedMessages();
    iconPath = ResourceStrings.getString(ResourceStrings.iconPathKey);
    visibilityMapper = RowState.create(settings.getVisibilitySettings());
    
    buttonGroups = new HashMap();
    // parseXml returns null on any parse or I/O error, which the null check below turns into an
    // empty toolbar set.
    Node toolBarNode = parseXml(resourcePath, false); // false: no validation!
    if (toolBarNode != null) {
      // item(0) of the document's children is the root element; its children are the rows. A row's
      // name picks which panel field it fills, and a later row with the same name replaces the
      // earlier panel.
      NodeList rows = toolBarNode.getChildNodes().item(0).getChildNodes();
      for (int i = 0; i < rows.getLength(); i++) {
        Node row = rows.item(i);
        String nodeName = row.getNodeName();
        if (!nodeName.startsWith("")) {
          if (decodeString("").equals(nodeName)) {
            topPanel = buildPanel(row, actionListener, itemListener, popupListener);
          } else if (decodeString("").equals(nodeName)) {
            bottomPanel = buildPanel(row, actionListener, itemListener, popupListener);
          } else if (decodeString("").equals(nodeName)) {
            leftPanel = buildPanel(row, actionListener, itemListener, popupListener);
          } else if (groupNodeName.equals(nodeName)) {
            rightPanel = buildPanel(row, actionListener, itemListener, popupListener);
          }
        }
      }
    }
  }

  /**
   * Returns the panel for one row; entries whose builders return null are skipped by addToPanel
   * rather than leaving gaps.
   */
  private JPanel buildPanel(Node parentRow, ActionListener actionListener, ItemListener itemListener, PopupMenuListener popupListener) {
    String defaultGroup;
    // A group attribute on the row sets the default group for all its entries; an entry's own
    // group attribute overrides it.
    String s = getAttribute(parentRow, decodeString(""));  // row group
    if (s != null) {
      defaultGroup = s;
    } else {
      defaultGroup = decodeString("");    // default group
    }
    
    String parentName = parentRow.getNodeName();
    JPanel toolBarPanel;
    
    // One row name gives a horizontal panel; every other row name gives a vertical one.
    if (decodeString("").equals(parentName)) {
      toolBarPanel = createToolBarPanel(SwingConstants.HORIZONTAL, parentRow);
    } else {
      toolBarPanel = createToolBarPanel(SwingConstants.VERTICAL, parentRow);
    }
    
    NodeList entries = parentRow.getChildNodes();
    for (int i = 0; i < entries.getLength(); i++) {
      Node entry = entries.item(i);
      if (!entry.getNodeName().startsWith("")) {
        String groupName = getAttribute(entry, decodeString(""));        
        if (groupName == null) groupName = defaultGroup;        
        // Listeners are only passed through here; each component builder decides which of them it
        // registers.
        JComponent c = createComponent(entry, actionListener, itemListener, popupListener);
        addToPanel(toolBarPanel, c, groupName);
      }
    }
    return toolBarPanel;
  }

  /**
   * Creates a BorderLayout panel holding three JToolBars that share the row's floatable and
   * rollover settings.
   */
  private JPanel createToolBarPanel(final int orientation, Node row) {        
    final JPanel jp = new JPanel (new BorderLayout());
    JToolBar first = new JToolBar(orientation);
    JToolBar center = new JToolBar(orientation);
    JToolBar last = new JToolBar(orientation);    
    
    String value = getAttribute(row, decodeString(""));
    // Both flags are true only when the attribute is present and equals the expected constant; a
    // missing attribute means false.
    boolean floatable = (value != null ? (decodeString("").equals(value)) : false);
    
    value = getAttribute(row, decodeString(""));        
    boolean rollover = ( value != null ? (decodeString("").equals(value)) : false);    
    
    configureToolBar(first, floatable, rollover);
    configureToolBar(center, floatable, rollover);
    configureToolBar(last, floatable, rollover);
    
    if (orientation == SwingConstants.HORIZONTAL) {
      // The add order fixes the child indices that addToPanel relies on: first is 0, last is 1,
      // center is 2. Reordering these calls would send components to the wrong toolbar.
      jp.add(first, decodeString(""));
      jp.add(last, decodeString(""));
    } else {
      jp.add(first, decodeString(""));
      jp.add(last, decodeString(""));
    }
    
    // Added without a constraint, so BorderLayout places it in CENTER, where it takes the space
    // the two edge toolbars leave.
    jp.add(center);
    
    return jp;
  }

  /**
   * Dispatches on the entry's node name. The three combo cases wrap the combo in a GridBagLayout
   * panel with weightx 1.0 and HORIZONTAL fill so it stretches across its slot, anchored west. Any
   * unrecognised name is treated as an icon button.
   */
  private JComponent createComponent(Node el, ActionListener actionListener, ItemListener itemListener, PopupMenuListener popupListener) {
    String name = el.getNodeName();
    JComponent newComponent = null;
    
    if (decodeString("").equals(name)) {
      
      // The combo builder returns null when every item is hidden; then no wrapper panel is made
      // and null propagates.
      JComboBox groupedCombo = createGroupedComboBox(itemListener, popupListener);
      if (groupedCombo != null) {
        JPanel jp = new JPanel(new GridBagLayout());
        jp.add(groupedCombo, new GridBagConstraints(
          0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        newComponent = jp;
      }
    } else if (decodeString("").equals(name)) {
      
      JComboBox comboBox = createLabeledComboBox(itemListener, popupListener);
      if (comboBox != null) {
        JPanel jp = new JPanel(new GridBagLayout());
        jp.add(comboBox, new GridBagConstraints(
          0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        newComponent = jp;
      }
    } else if (decodeString("").equals(name)) {
      
      JComboBox combo = createSimpleComboBox(itemListener);
      if (combo != null) {
        JPanel jp = new JPanel(new GridBagLayout());
        jp.add(combo, new GridBagConstraints(
          0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        newComponent = jp;
      }
    } else if (decodeString("").equals(name)) {
      newComponent = createColorPanel();
    } else if (decodeString("").equals(name)) {
      // The entry's own children become the toggle group's entries; its node name sets the group's
      // direction.
      newComponent = createToggleGroup(el, el.getNodeName(), actionListener);
    } else {
      newComponent = createButton(el, actionListener);
      if (newComponent != null) newComponent.setName(name);
    }
    return newComponent;
  }

  /**
   * Puts a block into the toolbar selected by group name. A null block, from a hidden item or a
   * missing icon, is ignored, and a group name matching none of the constants is dropped without
   * error.
   */
  private void addToPanel(JPanel panel, JComponent block, String groupName) {
    if (block != null) {
      if (decodeString("").equals(groupName)) {
        ((JToolBar) (panel.getComponent(2))).add(block);
      } else if (decodeString("").equals(groupName) ||
                 decodeString("").equals(groupName)) {
        ((JToolBar) (panel.getComponent(0))).add(block);
      } else if (decodeString("").equals(groupName) ||
                 decodeString("").equals(groupName)) {
        ((JToolBar) (panel.getComponent(1))).add(block);
      }
    }
  }

  private void configureToolBar(JToolBar toolBar, boolean floatable, boolean rollover) {
    toolBar.setFloatable(floatable);
    toolBar.setRollover(rollover);
  }

  /**
   * Returns null for hidden entries or entries without an icon resource. The button type depends
   * on the attributes: a group attribute makes a JToggleButton in a shared ButtonGroup, and an
   * empty group value uses the node name as the key. A matching type attribute makes an ungrouped
   * toggle, and anything else makes a JButton.
   */
  private JComponent createButton(Node el, ActionListener listener) {
    AbstractButton button = null;
    // Read visibility
    Integer visibilityState = visibilityMapper.getStateByName(el.getNodeName());
    
    if (RowState.HIDDEN.equals(visibilityState)) {
      return null;
    }

    ImageIcon icons[] = loadIcons(el);
    
    if (icons != null) {
      
      String buttonGroupName = getAttribute(el, decodeString(""));      
      String buttonType = getAttribute(el, decodeString(""));
      
      if (buttonGroupName != null) {
        
        button = new JToggleButton(icons[0]);
        if (buttonGroupName.length() == 0) {
          buttonGroupName = el.getNodeName();
        }
        
        // The first button of a group creates the ButtonGroup; later buttons with the same name,
        // in any row, join it.
        ButtonGroup buttonGroup = (ButtonGroup) buttonGroups.get(buttonGroupName);
        
        if (buttonGroup == null) {
          buttonGroup = new ButtonGroup();
          buttonGroups.put(buttonGroupName, buttonGroup);
        }
        buttonGroup.add(button);
      } else if (decodeString("").equals(buttonType)) {
        button = new JToggleButton(icons[0]);
      } else {
        button = new JButton(icons[0]);
      }
          
      if (button != null) {
        button.setRolloverIcon(icons[1]);
        button.setPressedIcon(icons[2]);
        button.setDisabledIcon(icons[3]);
        
        // -1 means absent or non-numeric. For example, a value of 2 gives a 2-pixel empty border
        // on every side with no painted border.
        int border = getIntAttribute(el, decodeString(""));
        if (border != -1) {
          button.setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
          button.setBorderPainted(false);
        }
        button.setFocusPainted(false);
        
        button.setName(el.getNodeName());
        // The attribute is parsed as a Long message key, so it must be a decimal number; new Long
        // throws NumberFormatException for null or non-numeric text.
        button.setToolTipText(localizer.getMessage(new Long(getAttribute(el, decodeString("")))));
        // The node name doubles as the action command, so the shared ActionListener tells buttons
        // apart by it.
        button.setActionCommand(el.getNodeName());
        button.addActionListener(listener);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        button.setOpaque(true);
        // A DISABLED state keeps the button visible but disabled; any other non-hidden state,
        // including null, enables it.
        button.setEnabled(! RowState.DISABLED.equals(visibilityState));
      }
    }
    return button;
  }

  /**
   * Merges the visible child entries that have icons into one ToolBarIconButton. The first such
   * entry creates it with its icon, label and border, and each later one is added with addEntry.
   * Returns null if no entry qualifies.
   */
  private JComponent createToggleGroup(Node el, String baseName, ActionListener listener) {
    ToolBarIconButton group = null;
    
    NodeList entries = el.getChildNodes();
    for (int i = 0; i < entries.getLength(); i++) {
      Node entry = entries.item(i);

      if (!entry.getNodeName().startsWith("") &&
          !RowState.HIDDEN.equals(visibilityMapper.getStateByName(entry.getNodeName()))) {
        
        String entryName = entry.getNodeName();
        // Despite the variable name, this flag is the enabled state handed to the button: false
        // only for DISABLED.
        boolean visibleFlag = ! RowState.DISABLED.equals(visibilityMapper.getStateByName(entryName));        
        ImageIcon icon[] = loadIcons(entry);
        
        if (icon != null) {
          if (group == null) {
            String label = localizer.getMessage(new Long(getAttribute(entry, decodeString(""))));
            group = new ToolBarIconButton(icon[0], icon[3], icon[1], icon[2], entryName, label, entryName, visibleFlag);
            group.setOpaque(false);
            // -1 or 1 depending on whether the parent element's name matches the constant.
            group.direction = decodeString("").equals(baseName) ? -1 : 1;
            
            int border = getIntAttribute(entry, decodeString(""));
            if (border != -1) {
              group.setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
              group.setBorderPainted(false);
            }
            
            // The margin comes from the parent element, while the border above comes from the
            // first qualifying entry.
            int margin = getIntAttribute(el, decodeString(""));
            if (margin != -1) {
              group.setMargin(new Insets(margin, margin, margin, margin));
            }
            group.addActionListener(listener);            
          } else {
            String label = localizer.getMessage(new Long(getAttribute(entry, decodeString(""))));
            group.addEntry(icon, entryName, label, entryName, visibleFlag);            
          }
        }          
      }
    }
    return group;
  }

  /**
   * Works out the icon resource name from the icon attribute, or from the node name plus a default
   * extension when the attribute is absent. Returns null when the resource cannot be found, which
   * makes every caller skip the component. Only slot 0 of the returned array is filled here.
   */
  private ImageIcon[] loadIcons(Node el) {
    ImageIcon icons[] = new ImageIcon[4];
    String icon;
    String baseName;
    String ext;
    
    icon = getAttribute(el, decodeString(""));
    if (icon == null) {
      baseName = el.getNodeName();
      ext = decodeString("");
    } else {
      // Splits at the last separator: the part before it is the base name and the part from the
      // separator onward is kept as the extension.
      int reperePE = icon.lastIndexOf("");
      if (reperePE != -1) {
        baseName = icon.substring(0, reperePE);
        ext = icon.substring(reperePE);
      } else {
        baseName = icon;
        ext = decodeString("");
      }
    }
    String base = (new StringBuffer()).append(iconPath).append(baseName).toString();      
    // Class.getResource resolves the path against this class's package unless it starts with a
    // slash.
    URL iconUrl = getClass().getResource(new StringBuffer(base).append(ext).toString());
    // no icon resource: no component
    if (iconUrl == null) return null;
    icons[0] = new ImageIcon(iconUrl);
    return (icons[0] == null ? null : icons);
  }

  private JComponent createColorPanel() {
    JComponent label = new JPanel();
    label.setBackground(Color.blue);
    return label;
  }

  private JComboBox createSimpleComboBox(ItemListener listener) {
    // This local shadows the localizer field; both come from AppContext.getLocalizedMessages().
    LocalizedMessages localizer = AppContext.getLocalizedMessages();        
    List ComboValues = new ArrayList();
    
    Long values[] = new Long[] {
      MessageKeys.SIMPLE_COMBO_ITEM_1,
        MessageKeys.SIMPLE_COMBO_ITEM_2,
        MessageKeys.SIMPLE_COMBO_ITEM_3,
        MessageKeys.SIMPLE_COMBO_ITEM_4,
        MessageKeys.SIMPLE_COMBO_ITEM_5,
        MessageKeys.SIMPLE_COMBO_ITEM_6,
        MessageKeys.SIMPLE_COMBO_ITEM_7,
        MessageKeys.SIMPLE_COMBO_ITEM_8,
        MessageKeys.SIMPLE_COMBO_ITEM_9,
        MessageKeys.SIMPLE_COMBO_ITEM_10,
        MessageKeys.SIMPLE_COMBO_ITEM_11
    };
    for (int i = 0; i < values.length; i++) {
      // Items are looked up by int id here, while the other combos look up by Long key. With 11
      // keys of which, say, 3 are hidden, the combo holds 8 items.
      Integer state = visibilityMapper.getStateById(values[i].intValue());
      if (! RowState.HIDDEN.equals(state)) ComboValues.add(new ComboItem(
        localizer.getMessage(values[i]),
        ! RowState.DISABLED.equals(state)));
    }
    
    JComboBox combo = new JComboBox(ComboValues.toArray());
    combo.setRenderer(new ComboItemRenderer());
    
    // The empty check comes before any listener is attached, so an all-hidden combo returns null
    // without registering anything.
    if (combo.getItemCount() == 0) return null;
    
    // Registered before the caller's ItemListener, so it is notified first on selection.
    combo.addActionListener(new ComboItemActionListener(combo));
    combo.addItemListener(listener);
    combo.setName(decodeString(""));    
    return combo;
  }

  /**
   * The combo created on the first line is replaced once the filtered item list is ready.
   */
  private JComboBox createLabeledComboBox(final ItemListener listener, final PopupMenuListener popupListener) {
    JComboBox combo = new JComboBox();
    Long values[] = new Long[] {
      MessageKeys.LABELED_COMBO_ITEM_1,
        MessageKeys.LABELED_COMBO_ITEM_2,
        MessageKeys.LABELED_COMBO_ITEM_3,
        MessageKeys.LABELED_COMBO_ITEM_4,
        MessageKeys.LABELED_COMBO_ITEM_5,
        MessageKeys.LABELED_COMBO_ITEM_6,
        MessageKeys.LABELED_COMBO_ITEM_7,
        MessageKeys.LABELED_COMBO_ITEM_8,
        MessageKeys.LABELED_COMBO_ITEM_9,
    };
    
    List ComboValues = new ArrayList();
    for (int i = 0; i < values.length; i++) {
      // Hidden items are left out entirely; disabled items are kept but marked not selectable for
      // the renderer.
      Integer state = visibilityMapper.getStateByKey(values[i]);
      if (! RowState.HIDDEN.equals(state)) {
        ComboValues.add(new ComboItem(localizer.getMessage(values[i]), ! RowState.DISABLED.equals(state)));
      }
    }
    
    combo = new JComboBox(ComboValues.toArray());
    combo.setRenderer(new ComboItemRenderer());
    
    if (combo.getItemCount() == 0) return null;
    
    combo.addActionListener(new ComboItemActionListener(combo));    
    combo.addItemListener(listener);
    combo.setName(decodeString(""));
    
    return combo;
  }

  private JComboBox createGroupedComboBox(ItemListener listener, PopupMenuListener popupListener) {
    GroupedComboBox groupedCombo = null;
    
    Long values[] = new Long[] {
      MessageKeys.GROUPED_COMBO_ITEM_1,
        MessageKeys.GROUPED_COMBO_ITEM_2,
        MessageKeys.GROUPED_COMBO_ITEM_3,
        MessageKeys.GROUPED_COMBO_ITEM_4,
        MessageKeys.GROUPED_COMBO_ITEM_5,
        MessageKeys.GROUPED_COMBO_ITEM_6,
        MessageKeys.GROUPED_COMBO_ITEM_7,
        MessageKeys.GROUPED_COMBO_ITEM_8,
        MessageKeys.GROUPED_COMBO_ITEM_9,
        MessageKeys.GROUPED_COMBO_ITEM_10,
        MessageKeys.GROUPED_COMBO_ITEM_11,
        MessageKeys.GROUPED_COMBO_ITEM_12,
        MessageKeys.GROUPED_COMBO_ITEM_13,
        MessageKeys.GROUPED_COMBO_ITEM_14,
        MessageKeys.GROUPED_COMBO_ITEM_15,
        MessageKeys.GROUPED_COMBO_ITEM_16,
        MessageKeys.GROUPED_COMBO_ITEM_17,
        MessageKeys.GROUPED_COMBO_ITEM_18,
        MessageKeys.GROUPED_COMBO_ITEM_19,
        MessageKeys.GROUPED_COMBO_ITEM_20,
        MessageKeys.GROUPED_COMBO_ITEM_21,
        MessageKeys.GROUPED_COMBO_ITEM_22,
        MessageKeys.GROUPED_COMBO_ITEM_23,
        MessageKeys.GROUPED_COMBO_ITEM_24,
        MessageKeys.GROUPED_COMBO_ITEM_25,
        MessageKeys.GROUPED_COMBO_ITEM_26,
        MessageKeys.GROUPED_COMBO_ITEM_27,
        MessageKeys.GROUPED_COMBO_ITEM_28,
        MessageKeys.GROUPED_COMBO_ITEM_29,
        MessageKeys.GROUPED_COMBO_ITEM_30,
    };
    
    Long types[] = new Long[] {
      MessageKeys.GROUPED_COMBO_TYPE_1,
        MessageKeys.GROUPED_COMBO_TYPE_2,
        MessageKeys.GROUPED_COMBO_TYPE_3,
        MessageKeys.GROUPED_COMBO_TYPE_4,
        MessageKeys.GROUPED_COMBO_TYPE_5,
        MessageKeys.GROUPED_COMBO_TYPE_6,
        MessageKeys.GROUPED_COMBO_TYPE_7,
        MessageKeys.GROUPED_COMBO_TYPE_8,
        MessageKeys.GROUPED_COMBO_TYPE_9,
        MessageKeys.GROUPED_COMBO_TYPE_10,
        MessageKeys.GROUPED_COMBO_TYPE_11,
        MessageKeys.GROUPED_COMBO_TYPE_12,
        MessageKeys.GROUPED_COMBO_TYPE_13,
        MessageKeys.GROUPED_COMBO_TYPE_14,
        MessageKeys.GROUPED_COMBO_TYPE_15,
        MessageKeys.GROUPED_COMBO_TYPE_16,
        MessageKeys.GROUPED_COMBO_TYPE_17,
        MessageKeys.GROUPED_COMBO_TYPE_18,
        MessageKeys.GROUPED_COMBO_TYPE_19,
        MessageKeys.GROUPED_COMBO_TYPE_20,
        MessageKeys.GROUPED_COMBO_TYPE_21,
        MessageKeys.GROUPED_COMBO_TYPE_22,
        MessageKeys.GROUPED_COMBO_TYPE_23,
        MessageKeys.GROUPED_COMBO_TYPE_24,
        MessageKeys.GROUPED_COMBO_TYPE_25,
        MessageKeys.GROUPED_COMBO_TYPE_26,
        MessageKeys.GROUPED_COMBO_TYPE_27,
        MessageKeys.GROUPED_COMBO_TYPE_28,
        MessageKeys.GROUPED_COMBO_TYPE_29,
        MessageKeys.GROUPED_COMBO_TYPE_30,
        MessageKeys.GROUPED_COMBO_TYPE_31,
        MessageKeys.GROUPED_COMBO_TYPE_32,
        MessageKeys.GROUPED_COMBO_TYPE_33,
        MessageKeys.GROUPED_COMBO_TYPE_34,
        MessageKeys.GROUPED_COMBO_TYPE_35,
        MessageKeys.GROUPED_COMBO_TYPE_36,
        MessageKeys.GROUPED_COMBO_TYPE_37,
        MessageKeys.GROUPED_COMBO_TYPE_38,
        MessageKeys.GROUPED_COMBO_TYPE_39,
        MessageKeys.GROUPED_COMBO_TYPE_40,
        MessageKeys.GROUPED_COMBO_TYPE_41,
        MessageKeys.GROUPED_COMBO_TYPE_42,
        MessageKeys.GROUPED_COMBO_TYPE_43,
    };
    
    groupedCombo = new GroupedComboBox(localizer.getMessage(MessageKeys.GROUPED_COMBO_TITLE));
    
    // All 30 text entries are added before the 43 object entries, so the list shows them in that
    // order after the title.
    for (int i = 0; i < values.length; i++) {
      Integer state = visibilityMapper.getStateByKey(values[i]);
      if (RowState.HIDDEN.equals(state)) continue;
      groupedCombo.addTextEntry(localizer.getMessage(values[i]), ! RowState.DISABLED.equals(state));
    }
    for (int i = 0; i < types.length; i++) {
      Integer state = visibilityMapper.getStateByKey(types[i]);
      if (RowState.HIDDEN.equals(state)) continue;
      groupedCombo.addObjectEntry((Object) localizer.getMessage(types[i]), ! RowState.DISABLED.equals(state));
    }
    
    // only the title entry: nothing to choose
    if (groupedCombo.getItemCount() == 1) return null;
    groupedCombo.addItemListener(listener);
    groupedCombo.addPopupMenuListener(popupListener);
    groupedCombo.setName(decodeString(""));
    
    return groupedCombo;
  }

  /**
   * DOM parser for the XML toolbar resource; returns null on error.
   */
  public Document parseXml(String filePath, boolean doValidate) {
    InputStream inStream = getClass().getResourceAsStream(filePath);
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      
      factory.setValidating(doValidate);
      factory.setNamespaceAware(false);
      factory.setCoalescing(true);
      factory.setIgnoringComments(true);
      factory.setIgnoringElementContentWhitespace(true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      
      DocumentBuilder builder = factory.newDocumentBuilder();
      return builder.parse(inStream);
    } catch (SAXException sxe) {
      sxe.printStackTrace();
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } finally {
      // Runs on success and on every caught error, so the resource stream is always closed; a
      // failure to close is ignored.
      try {
        inStream.close();
      } catch (IOException ioe) {
      }
    }
    return null;
  }

  /**
   * Gets the attribute.
   *
   * @param n Node
   * @param attName Attribute name
   */
  private String getAttribute(Node n, String attName) {
    NamedNodeMap atts = n.getAttributes();
    // Non-element nodes such as text have no attribute map, so this returns null for them instead
    // of throwing.
    if (atts != null) { // getAttributes() may return null
      Node att = atts.getNamedItem(attName);
      if (att != null) return att.getNodeValue();
    }
    return null;
  }

  /**
   * Gets the attribute as an int, or -1 if missing or not a number.
   *
   * @param n Node
   * @param attName Attribute name
   */
  private int getIntAttribute(Node n, String attName) {
    // An attribute written explicitly as -1 is indistinguishable from a missing one, and callers
    // treat both as "not set".
    int value = -1;
    try {
      String s = getAttribute(n, attName);
      if (s != null) value = Integer.parseInt(s);
    } catch (NumberFormatException nfe) {}
    return value;
  }
  
	/**
	 * XORs each character with a key that cycles through five values by position. The key is
	 * picked by index % 5, so index 7 uses the value for case 2. The result has the same length as
	 * the input, and because XOR undoes itself, applying the method twice returns the original
	 * text.
	 */
	private static String decodeString(String param) {
		final char value[] = param.toCharArray();
		final int ivLen = 5;
		int charIndex = 0;
		final int length = value.length;
		for (int i = 0; i < length; i++) {
			switch( i % ivLen ){
				case 0 : charIndex = 123; break;
				case 1 : charIndex = 43; break;
				case 2 : charIndex = 124; break;
				case 3 : charIndex = 34; break;
				default : charIndex = 73; break;
			}
			value[i] = (char) (value[i] ^ (char)charIndex);
		}
		return new String(value);
	}
 
}
