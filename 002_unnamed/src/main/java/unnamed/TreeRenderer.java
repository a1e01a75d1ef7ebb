package unnamed;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

/**
 * Classe che gestisce le icone di uno specifico albero
 */
public class TreeRenderer extends DefaultTreeTableRenderer
{
 /** Immagine da usare per la radice */
 private ImageIcon rootIcon;
 /** Immagine da usare per i nodi di secondo livello */
 private ImageIcon serverIcon;
 /** Immagine da usare per i nodi di terzo livello */
 private ImageIcon serviceIcon;
 /** Immagine da usare per i nodi di quarto livello */
 private ImageIcon marketIcon;
 
 
 /**
  * Costruttore.
  * @param model DefaultTreeModel con la struttura dell'albero che si sta gestendo.
  */
 public TreeRenderer(TreeModel model)
 {
  // The tree model is handed to the base renderer.
  super(model);
 }
 
 /** {@inheritDoc}  */
 @Override
 protected void decorateRenderer(DefaultTreeCellRenderer defaultRenderer, JTable table, TreeRowData data, 
     DefaultMutableTreeNode node, boolean isSelected, boolean hasFocus, int row)
 {
  if (data != null)
  {
   defaultRenderer.setText(data.toString());
  }
  //Assegno le immagini
  //Imposto la normale icona
  if(node.getLevel()==0)
  {
   // Tree depth picks the icon: 0 root, 1 server, 2 service, 3 market; deeper nodes get none.
   applyIcon(defaultRenderer, rootIcon);
  }
  else if(node.getLevel()==1)
  {
   //icona del server
    applyIcon(defaultRenderer, serverIcon);
  }
  else if(node.getLevel()==2)
  {
   //icona del servizio
   applyIcon(defaultRenderer, serviceIcon);
  }
  else if(node.getLevel()==3)
  {
   //icona del mercato
   applyIcon(defaultRenderer, marketIcon);
  }
  else
 {
  // Null clears any icon left over from the previous cell.
  applyIcon(defaultRenderer, null);
 }
 }
 
 /**
  * Inizializza e carica le immagini utilizzate per visualizzare l'albero.
  */
 public void initIcons(String toolId)
 {   
   // Icons are null until this runs, so call it before the tree is drawn.
   loadIcons(toolId);
 }
 
 /**
  * Carica le icone da utilizzare nella visualizzazione dell'albero.
  */
 private void loadIcons(String toolId)
 {
   // Each image is scaled to 16 by 16 pixels; a missing or non-ImageIcon property throws here.
   rootIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_SERVICEALLOC");
   Image img=rootIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   rootIcon.setImage(img);
   serverIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_SERVER");
   img=serverIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   serverIcon.setImage(img);
   serviceIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_SERVICE");
   img=serviceIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   serviceIcon.setImage(img);
   marketIcon=(ImageIcon)ResourceLoader.getProperty(toolId,"gif_MARKET");
   img=marketIcon.getImage();
   img = img.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
   marketIcon.setImage(img);
 }
 
 /**
  * Associa la stessa icona anche ai diversi stati della cella.
  * @param defaultRenderer TreeCellRenderer
  * @param icon icona da associare
  */
 private void applyIcon(DefaultTreeCellRenderer defaultRenderer, ImageIcon icon)
 {
  //Applico a tutti gli stati l'icona normale
  defaultRenderer.setIcon(icon);
  // One icon for all states keeps a node's look the same whether it is open, closed, leaf or
  // disabled.
  defaultRenderer.setOpenIcon(icon);
  defaultRenderer.setClosedIcon(icon);
  defaultRenderer.setDisabledIcon(icon);
  defaultRenderer.setLeafIcon(icon);
 }
}
