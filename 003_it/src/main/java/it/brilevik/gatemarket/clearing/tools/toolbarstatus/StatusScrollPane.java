package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.table.JTableHeader;

/**
 * Classe rappresentante il componente di scroll.
 */
class StatusScrollPane extends JScrollPane
{
final ToolbarStatusMenu menu;

/**
 * Costruttore della classe.
 * @param menu componente menu di riferimento
 * @param component componente grafico
 */
StatusScrollPane(ToolbarStatusMenu menu,Component component) {

  super(component);
  this.menu = menu;
}

/**
 * Metodo di restituzione del size di visualizzazione
 * per il panel.
 */
public Dimension getPreferredSize() {
  // The view is assumed to be a FilterableTable; any failure while measuring falls back to the
  // default preferred size.
  GTable jt = (GTable)getViewport().getView();
  Dimension ps = super.getPreferredSize();
  try {
    Insets is = getInsets();
    final JTableHeader tableHeader = jt.getTableHeader();
    Dimension ctch = tableHeader.getPreferredSize();
    // The width follows the header width plus insets and the vertical scrollbar, so the popup fits
    // all columns.
    int predWidth = ctch.width+ is.left + is.right +
       getVerticalScrollBar().getPreferredSize().width;
    if (predWidth != ps.width)
       ps = new Dimension(predWidth, ps.height);
    int tableHeight = jt.getPreferredSize().height;
    // The height is the full table height plus header, insets and horizontal scrollbar, so no rows
    // are scrolled out of view.
    int predHeight = tableHeight + ctch.height + is.top + is.bottom
        + getHorizontalScrollBar().getPreferredSize().height;
    if (predHeight != ps.height)
       ps = new Dimension(ps.width, predHeight);
  } catch (Exception e) {
  }
  return ps;
}}
