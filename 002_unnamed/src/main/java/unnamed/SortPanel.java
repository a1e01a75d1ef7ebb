package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * 
 * Panel for choosing up to three sort columns and their directions
 * for each entry of the custom list.
 * <br>
 * 
 */

public class SortPanel
	extends JPanel {
  /**
   * Each group holds one sort level's Desc and Asc buttons, so exactly one of the pair stays
   * selected.
   */
  private ButtonGroup buttonGroup1;
  private ButtonGroup buttonGroup2;
  private ButtonGroup buttonGroup3;
  private JPanel jPanel1;
  private JPanel jPanel2;
  JComboBox firstComboBox;
  JRadioButton firstDescRadioButton;
  JRadioButton firstAscRadioButton;
  private JPanel jPanel4;
  JComboBox secondComboBox;
  JRadioButton secondDescRadioButton;
  JRadioButton secondAscRadioButton;
  private JPanel jPanel5;
  JComboBox thirdComboBox;
  JRadioButton thirdDescRadioButton;
  JRadioButton thirdAscRadioButton;
  private JPanel jPanel6;
  private JScrollPane jScrollPane1;

  JList customList;

  /**
   * All existing columns. Each column is represented by Object.
   */
  List<Object> columns = new ArrayList<Object>();

  /**
   * All existing column names, sorted.
   */
  List<String> names = new ArrayList<String>();

  /**
   * Sort setting for the rows. 
   * Each entry in the list is a map from the entry key to a list where:
   * on first place we have object reprezenting column name ,
   * next is a flag (Boolean) that will inform if it is desc (false) or asc (true),
   * next again object with name and so on.... 
   */
  List<Map<Object, List<Object>>> data = new ArrayList<Map<Object, List<Object>>>();

  /**
   * Keys of the sort settings, shown in the custom list.
   */
  private SortEntryListModel listModel;

  private SortSelectionListener listSelectionListener;

  private TextSource textSettings;
  private ContainerSettings containerSettings;
  
  /**
   * Index maps between the unsorted nms order and the sorted names order; both are rebuilt in
   * setContent.
   */
  private HashMap mapOfNamesVSModel = new HashMap();
  private HashMap mapOfModelVSNames = new HashMap();
  private NameComboModel firstModel;
  private NameComboModel scdModel;
  private NameComboModel thModel;


  public SortPanel(ContainerSettings settings, TextSource textSettings) {
    this.textSettings = textSettings;
    this.containerSettings = settings;
    buildLayout();

  }

  private void buildLayout() {
    TitledBorder titledBorder1;
    Dimension d;

    buttonGroup1 = new ButtonGroup();
    buttonGroup2 = new ButtonGroup();
    buttonGroup3 = new ButtonGroup();
    jPanel1 = new JPanel();
    jPanel2 = new JPanel();
    
    // The three combo models read panel.names directly, so they always show the current sorted
    // list of names.
    firstModel = new NameComboModel(this);
    
    firstComboBox = new JComboBox(firstModel);
    firstDescRadioButton = new JRadioButton();
    firstAscRadioButton = new JRadioButton();
    jPanel4 = new JPanel();
    
    scdModel = new NameComboModel(this);
    secondComboBox = new JComboBox(scdModel);
    secondDescRadioButton = new JRadioButton();
    secondAscRadioButton = new JRadioButton();
    jPanel5 = new JPanel();
    
    thModel = new NameComboModel(this);
    thirdComboBox = new JComboBox(thModel);
    thirdDescRadioButton = new JRadioButton();
    thirdAscRadioButton = new JRadioButton();
    jPanel6 = new JPanel();
    jScrollPane1 = new JScrollPane();
    customList = new JList();

    setLayout(new BorderLayout());
    jPanel1.setLayout(new GridBagLayout());
    jPanel2.setLayout(new GridBagLayout());
    titledBorder1 = new TitledBorder(textSettings.getText37());
    titledBorder1.setTitleFont(containerSettings.getFont());
    jPanel2.setBorder(titledBorder1);
    // Setting the minimum, maximum and preferred size to the same 200x21 keeps GridBagLayout from
    // resizing the combo boxes.
    firstComboBox.setMaximumSize(new Dimension(200, 21));
    firstComboBox.setMinimumSize(new Dimension(200, 21));
    firstComboBox.setPreferredSize(new Dimension(200, 21));
    firstComboBox.setFont(containerSettings.getFont());
    jPanel2.add(firstComboBox, new GridBagConstraints());

    buttonGroup1.add(firstDescRadioButton);
    firstDescRadioButton.setText(textSettings.getText39());
    firstDescRadioButton.setFont(containerSettings.getFont());
    GridBagConstraints _gbc = new GridBagConstraints();
    _gbc.anchor = GridBagConstraints.WEST;
    jPanel2.add(firstDescRadioButton, _gbc);

    buttonGroup1.add(firstAscRadioButton);
    firstAscRadioButton.setText(textSettings.getText38());    
    
    firstAscRadioButton.setFont(containerSettings.getFont());
    _gbc = new GridBagConstraints();
    _gbc.gridx = 1;
    _gbc.gridy = 1;
    _gbc.anchor = GridBagConstraints.WEST;
    jPanel2.add(firstAscRadioButton, _gbc);

    jPanel1.add(jPanel2, new GridBagConstraints());

    jPanel4.setLayout(new GridBagLayout());
    titledBorder1 = new TitledBorder(textSettings.getText40());
    titledBorder1.setTitleFont(containerSettings.getFont());
    jPanel4.setBorder(titledBorder1);
    secondComboBox.setMaximumSize(new Dimension(200, 21));
    secondComboBox.setMinimumSize(new Dimension(200, 21));
    secondComboBox.setPreferredSize(new Dimension(200, 21));
    secondComboBox.setFont(containerSettings.getFont());
    jPanel4.add(secondComboBox, new GridBagConstraints());

    buttonGroup2.add(secondDescRadioButton);
    secondDescRadioButton.setText(textSettings.getText39());
    secondDescRadioButton.setFont(containerSettings.getFont());
    _gbc = new GridBagConstraints();
    _gbc.anchor = GridBagConstraints.WEST;
    jPanel4.add(secondDescRadioButton, _gbc);

    buttonGroup2.add(secondAscRadioButton);
    secondAscRadioButton.setText(textSettings.getText38());
    secondAscRadioButton.setFont(containerSettings.getFont());
    _gbc = new GridBagConstraints();
    _gbc.gridx = 1;
    _gbc.gridy = 1;
    _gbc.anchor = GridBagConstraints.WEST;
    jPanel4.add(secondAscRadioButton, _gbc);
    _gbc = new GridBagConstraints();
    _gbc.gridx = 0;
    _gbc.gridy = 1;
    jPanel1.add(jPanel4, _gbc);

    jPanel5.setLayout(new GridBagLayout());
    titledBorder1 = new TitledBorder(textSettings.getText41());
    titledBorder1.setTitleFont(containerSettings.getFont());
    jPanel5.setBorder(titledBorder1);
    thirdComboBox.setMaximumSize(new Dimension(200, 21));
    thirdComboBox.setMinimumSize(new Dimension(200, 21));
    thirdComboBox.setPreferredSize(new Dimension(200, 21));
    thirdComboBox.setFont(containerSettings.getFont());
    jPanel5.add(thirdComboBox, new GridBagConstraints());

    buttonGroup3.add(thirdDescRadioButton);
    thirdDescRadioButton.setText(textSettings.getText39());
    thirdDescRadioButton.setFont(containerSettings.getFont());
    _gbc = new GridBagConstraints();
    _gbc.anchor = GridBagConstraints.WEST;
    jPanel5.add(thirdDescRadioButton, _gbc);

    buttonGroup3.add(thirdAscRadioButton);
    thirdAscRadioButton.setText(textSettings.getText38());
    thirdAscRadioButton.setFont(containerSettings.getFont());
    _gbc = new GridBagConstraints();
    _gbc.gridx = 1;
    _gbc.gridy = 1;
    _gbc.anchor = GridBagConstraints.WEST;
    jPanel5.add(thirdAscRadioButton, _gbc);

    _gbc = new GridBagConstraints();
    _gbc.gridx = 0;
    _gbc.gridy = 2;
    jPanel1.add(jPanel5, _gbc);
    d = new Dimension(170, 112);
    jScrollPane1.setMaximumSize(d);
    jScrollPane1.setMinimumSize(d);
    jScrollPane1.setPreferredSize(d);
    listModel = new SortEntryListModel(this);
    customList.setModel(listModel);
    customList.setFont(containerSettings.getFont());
    jScrollPane1.setViewportView(customList);
    jPanel6.add(jScrollPane1);
    titledBorder1 = new TitledBorder(textSettings.getText42());
    titledBorder1.setTitleFont(containerSettings.getFont());
    jPanel6.setBorder(titledBorder1);
    _gbc = new GridBagConstraints();
    _gbc.gridheight = 2;
    _gbc.anchor = GridBagConstraints.NORTHWEST;
    _gbc.fill = GridBagConstraints.VERTICAL;
    jPanel1.add(jPanel6, _gbc);
    _gbc = new GridBagConstraints();
    _gbc.gridx = 1;
    _gbc.gridy = 2;
    _gbc.anchor = GridBagConstraints.NORTH;
    jPanel1.add(new JPanel(), _gbc);

    add(jPanel1, BorderLayout.CENTER);

    // Listeners...
    
    listSelectionListener = new SortSelectionListener(this); 
    customList.addListSelectionListener(listSelectionListener);

    ActionListener acclistn = new SortActionListener(this);
    
    firstComboBox.addActionListener(acclistn);
    secondComboBox.addActionListener(acclistn);
    thirdComboBox.addActionListener(acclistn);

    firstAscRadioButton.addActionListener(acclistn);
    firstDescRadioButton.addActionListener(acclistn);
    secondAscRadioButton.addActionListener(acclistn);
    secondDescRadioButton.addActionListener(acclistn);
    thirdAscRadioButton.addActionListener(acclistn);
    thirdDescRadioButton.addActionListener(acclistn);
    // Selecting the buttons directly does not fire their action listeners, so this step never
    // calls applySortSelection.
    firstDescRadioButton.setSelected(true);
    secondDescRadioButton.setSelected(true);
    thirdDescRadioButton.setSelected(true);
  }

  /** 
   * User performed selection, store the results
   * Method is called by the action listener on each sort combo, or radio button
   */
  final void applySortSelection() {
    
    // list is of form object, flag, object, flag,....
    List<Object> lst = new ArrayList<Object>();
    
    // The map is keyed by the position in nms order, but the combo index is a position in the
    // sorted list. Both are the same only when nms was already sorted. An unmapped index, such as
    // -1 for no selection, falls back to column 0.
    int i = this.toNameIndex(firstComboBox.getSelectedIndex());
    if (i == -1) {
      i = 0;
    }
    lst.add(columns.get(i));
    if (firstDescRadioButton.isSelected()) {
      lst.add(Boolean.FALSE);
    }
    else {
      lst.add(Boolean.TRUE);
    }

    i = this.toNameIndex(secondComboBox.getSelectedIndex());
    if (i == -1) {
      i = 0;
    }
    lst.add(columns.get(i));
    if (secondDescRadioButton.isSelected()) {
      lst.add(Boolean.FALSE);
    }
    else {
      lst.add(Boolean.TRUE);
    }

    i = this.toNameIndex(thirdComboBox.getSelectedIndex());
    if (i == -1) {
      i = 0;
    }
    lst.add(columns.get(i));
    if (thirdDescRadioButton.isSelected()) {
      lst.add(Boolean.FALSE);
    }
    else {
      lst.add(Boolean.TRUE);
    }

    // store the result
    i = customList.getSelectedIndex();
    // With no entry selected in customList the index is -1 and there is nothing to store. Each entry
    // map is meant to hold a single key, which is kept while its list is replaced.
    if (i == -1) {
      return;
    }
    Map<Object, List<Object>> m = data.get(i);
    Object o = m.keySet().iterator().next();
    m.clear();
    m.put(o, lst);
  }
  
  // converts index from model to index in the table of names
  private int toNameIndex(int i) {
    Integer j = (Integer)mapOfModelVSNames.get(new Integer(i));
    if (j == null) {
      return -1;
    }
    return j.intValue();
  }
  
  /**
   * Returns -1 when the index is not in the map, for example before setContent has run.
   */
  final int toModelIndex(int i) {
    Integer j = (Integer)mapOfNamesVSModel.get(new Integer(i));
    if (j == null) {
      return -1;
    }
    return j.intValue();
  }    

  public List getData() {
    return data;
  }

  /**
   * Set full content of the panel, initialization
   * @param cols All columns of the table to be sorted
   * @param nms Names of columns to which the panel displays sort settings
   * @param sortSettings Sort settings, one map per entry of the custom list
   * @param columnSelected Index of the entry to select
   */
  public void setContent(List cols, List nms, List sortSettings, int columnSelected) {
    
    // set all columns
    columns.clear();
    columns.addAll(cols);

    // do store all names
    int prevSize = names.size();
    names.clear();
    if (prevSize > 0) {
      firstModel.fireIntervalRemoved(firstModel, 0, prevSize - 1);
      scdModel.fireIntervalRemoved(scdModel, 0, prevSize - 1);
      thModel.fireIntervalRemoved(thModel, 0, prevSize - 1);
    }
    this.mapOfNamesVSModel.clear();
    this.mapOfModelVSNames.clear();
    ArrayList sorted = new ArrayList(nms.size());
    sorted.addAll(nms);
    Collections.sort(sorted);
    for (int i = 0; i < nms.size(); ++i) {
      // indexOf returns the first match, so duplicate names map to the same sorted position and
      // the reverse map keeps only the last of them. Example: nms [B, A] sorted to [A, B] gives
      // 0→1 and 1→0.
      int j = sorted.indexOf(nms.get(i));
      this.mapOfNamesVSModel.put(new Integer(i), new Integer(j));
      this.mapOfModelVSNames.put(new Integer(j), new Integer(i));
    }
    names.addAll(sorted);
    int afterSize = names.size();
    // Earlier names were reported as removed above, so this reports the whole list as newly added.
    if (afterSize > 0) {
      firstModel.fireIntervalAdded(firstModel, 0, afterSize - 1);
      scdModel.fireIntervalAdded(scdModel, 0, afterSize - 1);
      thModel.fireIntervalAdded(thModel, 0, afterSize - 1);
    }
    
    List lst = new ArrayList();
    for (int i = 0; i < sortSettings.size(); ++i) {
      Map m = (Map)sortSettings.get(i);
      // Only the first key of each settings map becomes a row label, and an empty map throws
      // NoSuchElementException.
      Object row = m.keySet().iterator().next();
      lst.add(row);
    }
    this.listModel.setRows(lst);
    setData(sortSettings);
    
    // listen will set up combos...
    customList.setSelectedIndex(columnSelected);
    listSelectionListener.valueChanged(null);
  }
  
  public void repaintCombos() {
    firstComboBox.repaint();
    secondComboBox.repaint();
    thirdComboBox.repaint();    
  }

  /**
   * Replaces the data with a copy of the given sort settings
   * (must be called after setContent).
   */
  public void setData(List data) {
    // The copy below replaces the list object, so a list obtained earlier from getData is cleared
    // here and no longer updated.
    this.data.clear();
    this.data = copyRows(data);
    listModel.refresh();
  }
  
  /**
   * Copies each row map and each list in it, but not the column objects. A null list value is kept
   * as null.
   */
  public static List copyRows(List data) {
    List ret = new ArrayList();
    List lst1 = null;
    List lst2 = null;
    List lst3 = null;
    List lst4 = null;
    for (int r = 0; r < data.size(); ++r) {
      // list of rows of format column, flag, column, flag...
      Map rowMap = (Map)data.get(r);
      HashMap hash = new HashMap();      
      Iterator iter3 = rowMap.keySet().iterator();
      while (iter3.hasNext()) {
        Object key = iter3.next();
        List data1 = (List)rowMap.get(key);
        List data2 = data1;
        if (data1 != null) {
          data2 = new ArrayList(data1);
        }
        hash.put(key, data2);
      }
      ret.add(hash);     
    }
    return ret;
  }

  public int getSelectedRow() {
    return customList.getSelectedIndex();
  }
  
  public void destroy() {
    // release listeners as can
    if (jPanel1 != null) {
      jPanel1.removeAll();
      jPanel2.removeAll();
      jPanel4.removeAll();
      jPanel5.removeAll();
      jPanel6.removeAll();
    }
    if (columns != null) {
      columns.clear();
    }
    if (names != null) {
      names.clear();
    }
    if (data != null) {
      data.clear();
    }
    if (listModel != null) {
      this.listModel.clear();
    }
    // Takes no null check, so it assumes buildLayout has run; the later guards all test
    // mapOfNamesVSModel, which is never null.
    this.customList.removeListSelectionListener(this.listSelectionListener);
    if (mapOfNamesVSModel != null) {
      this.mapOfNamesVSModel.clear();
    }
    if (mapOfNamesVSModel != null) {
      this.mapOfModelVSNames.clear();
    }
    if (mapOfNamesVSModel != null) {
      this.firstModel.removeAllElements();
    }
    if (mapOfNamesVSModel != null) {
      this.scdModel.removeAllElements();
    }
    if (mapOfNamesVSModel != null) {
      this.thModel.removeAllElements();
    }   
  }


 
}
