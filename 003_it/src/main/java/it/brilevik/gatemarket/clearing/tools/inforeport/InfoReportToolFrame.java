/*
 * Shows one InfoReportPanel2 tab per info type, ordered by sorted type key, and passes every
 * frame-wide action (reload, column setup, reset, date, index) to each of them. mapOfTabPanelIndex
 * maps a type to its position in listOfInfoReportToolPanel, which matches the tab order.
 * reportList and reportMap keep each distinct ReportType seen, so reloadTabs can replay them into
 * freshly built tabs.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTabbedPane;

import unnamed.Constants;

public class InfoReportToolFrame extends ClearingAdapterToolFrame {

  public static String TABLE_INFOREPORT = "TABLE_INFOREPORT";
  /**
   * ReportType to the first Properties seen with that type; also handed to the panels in
   * applyIndex.
   */
  public Map reportMap = new HashMap();

  private Map mapOfTabPanelIndex;
  private List listOfInfoReportToolPanel;
  private InfoReportPanel infoReportToolPanel;
  /**
   * Distinct reports in arrival order, replayed by reloadTabs.
   */
  private List reportList = new LinkedList();
  private JTabbedPane tabs;

  public InfoReportToolFrame(String frameTitle, Map infoTypeMap, InfoReportTool tool) {
    super(tool);
    super.setSaveToolFrame(true);
    this.setTitle(frameTitle);
    infoReportToolPanel = new InfoReportPanel(this);
    tabs = new JTabbedPane();
    infoReportToolPanel.addCenterPane(tabs);
    this.mapOfTabPanelIndex = new HashMap();
    this.listOfInfoReportToolPanel = new LinkedList();
    buildTabs(infoTypeMap, null);
    this.getContentPane().add(infoReportToolPanel);
  }

  private void buildTabs(Map infoTypeMap, String filterChunk) {
    int i = 0;
    // Keys must be Strings; sorting fixes the tab order, and i is both the tab position and the
    // list index.
    List list = new LinkedList(infoTypeMap.keySet());
    java.util.Collections.sort(list);
    for (Iterator it = list.iterator(); it.hasNext();) {
      String type = (String) it.next();
      // Each new panel starts on the date currently selected in the filter panel.
      InfoReportPanel2 view = new InfoReportPanel2(
          this, type, ((DatePanel) getInfoPanel().getFilterPanel()).getSelectedDate());
      view.setComponentName((String) infoTypeMap.get(type));
      mapOfTabPanelIndex.put(type, i);
      listOfInfoReportToolPanel.add(i, view);
      // A non-null chunk is restored into every panel under that panel's own component name, so
      // all tabs get the same saved state.
      if (filterChunk != null) {
        Map chunkMap = new HashMap();
        chunkMap.put(view.getComponentName(), filterChunk);
        view.restoreTableState(chunkMap);
      }
      tabs.addTab((String) infoTypeMap.get(type), view);
      i++;
    }
  }

  public void reloadTabs(Map infoTypeMap, String string) {
    // Tabs and both index structures are cleared together, so mapOfTabPanelIndex never points at a
    // stale position.
    while (tabs.getTabCount() != 0) {
      tabs.remove(0);
    }
    this.mapOfTabPanelIndex.clear();
    this.listOfInfoReportToolPanel.clear();
    this.buildTabs(infoTypeMap, string);
    // Replayed reports are already in reportMap, so they only reach the new panels and are not
    // listed twice.
    for (Iterator it = reportList.iterator(); it.hasNext();) {
      Properties p = (Properties) it.next();
      addReport(p);
    }
  }

  public void reloadReport() {
    for (Iterator it = listOfInfoReportToolPanel.iterator(); it.hasNext();) {
      InfoReportPanel2 panel = (InfoReportPanel2) it.next();
      panel.reloadReport();
    }
  }

  public void configureColumns() {
    for (Iterator it = listOfInfoReportToolPanel.iterator(); it.hasNext();) {
      InfoReportPanel2 panel = (InfoReportPanel2) it.next();
      panel.configureColumns();
    }
  }

  public void addReport(Properties report) {
    String reportName = report.getProperty("ReportType");
    // Only the first report of a ReportType is kept for replay, but every call, duplicates
    // included, reaches all panels.
    if (reportMap.get(reportName) == null) {
      reportList.add(report);
      reportMap.put(reportName, report);
    }
    for (Iterator it = listOfInfoReportToolPanel.iterator(); it.hasNext();) {
      InfoReportPanel2 panel2 = (InfoReportPanel2) it.next();
      panel2.addReportFromProperties(report);
      panel2.configureColumns();
    }
  }

  public InfoReportTool getTool() {
    return (InfoReportTool) getContext();
  }

  public InfoReportPanel getInfoPanel() {
    return infoReportToolPanel;
  }

  public InfoReportPanel2 getPanel(String s) {
    // s must be a type key from the last buildTabs; an unknown key yields a null index, and
    // unboxing it throws NullPointerException.
    return (InfoReportPanel2) listOfInfoReportToolPanel.get((Integer) mapOfTabPanelIndex.get(s));
  }

  public void reset() {
    this.infoReportToolPanel.reset();
    for (Iterator it = listOfInfoReportToolPanel.iterator(); it.hasNext();) {
      InfoReportPanel2 panel = (InfoReportPanel2) it.next();
      panel.reset();
      panel.applyTableRules();
    }
  }

  @Override
  public void setFrameData(String infoReportType, String filterChunk) {
    if (infoReportType.startsWith("TABLE_")) {
      this.setTableValue(infoReportType, filterChunk);
    } else {
      this.storeFilterChunk(infoReportType, filterChunk);
    }
  }

  @Override
  public String[] getFrameData() {
    List list = new ArrayList();
    list.addAll(buildTableList());
    list.addAll(buildFilterChunks());
    String[] values = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      StringBuffer stb = (StringBuffer) list.get(i);
      // Each record gets a chain marker: a single record gets -1; otherwise the first gets 1, the
      // last 0 and those between 2, so three records get 1, 2, 0; the buffers are appended to in
      // place and must be StringBuffers.
      if (i == 0) {
        if (list.size() == 1) {
          stb.append("chain").append(Constants.KEY_VALUE_SEPARATOR)
              .append("-1").append(Constants.FIELD_SEPARATOR);
        } else {
          stb.append("chain").append(Constants.KEY_VALUE_SEPARATOR)
              .append("1").append(Constants.FIELD_SEPARATOR);
        }
      } else if (i == (list.size() - 1)) {
        stb.append("chain").append(Constants.KEY_VALUE_SEPARATOR)
            .append("0").append(Constants.FIELD_SEPARATOR);
      } else {
        stb.append("chain").append(Constants.KEY_VALUE_SEPARATOR)
            .append("2").append(Constants.FIELD_SEPARATOR);
      }
      values[i] = stb.toString();
    }
    return values;
  }

  public void setCompact(boolean compact) {
    this.infoReportToolPanel.setFilterEnabled(compact);
  }

  public void applyIndex(ReportIndex index) {
    for (Iterator it = this.listOfInfoReportToolPanel.iterator(); it.hasNext();) {
      InfoReportPanel2 panel2Instance = (InfoReportPanel2) it.next();
      panel2Instance.applyReportData(index, reportMap);
    }
  }

  public void setDate(final Date date) {
    for (Iterator it = this.listOfInfoReportToolPanel.iterator(); it.hasNext();) {
      InfoReportPanel2 p = (InfoReportPanel2) it.next();
      p.setDate(date);
    }
  }

}
