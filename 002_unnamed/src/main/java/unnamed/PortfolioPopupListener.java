package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Popup menu della tabella: associato ad una azione di tasto destro del mouse mostra le possibili operazioni effettuabili
 * sulla riga della tabella selezionata.
 */
class PortfolioPopupListener extends MouseAdapter
{
 final PortfolioPanel panel;
 PortfolioPopupListener(PortfolioPanel panel)
 {
  this.panel = panel;
 }
 
 @Override
 public void mouseReleased(MouseEvent me)
 {
  // The popup trigger arrives on press or release depending on the platform, so all three mouse
  // events are checked.
  if(me.isPopupTrigger())
  {
   showPopup(me);
  }
 }
 
 @Override
 public void mouseClicked(MouseEvent me)
 {
  if(me.isPopupTrigger())
  {
   showPopup(me);
  }
 }
 
 @Override
 public void mousePressed(MouseEvent me)
 {
  if(me.isPopupTrigger())
  {
   showPopup(me);
  }
 }
 
 /**
  * Mostra il menu popup e seleziona la riga della tabella.
  * @param me evento del mouse.
  */
 private void showPopup(MouseEvent me)
 {
  Point p=me.getPoint();
  // The row under the pointer is selected first, because the menu actions read the selected row.
  int row=panel.table.rowAtPoint(p);
  if(row<0)
   return;
  //seleziono la riga sul punto
  panel.table.setRowSelectionInterval(row,row);
  // The menu opens at the click point, relative to the component that received the event.
  panel.portfolioPopup.show(me.getComponent(),me.getX(),me.getY());
 }
}
