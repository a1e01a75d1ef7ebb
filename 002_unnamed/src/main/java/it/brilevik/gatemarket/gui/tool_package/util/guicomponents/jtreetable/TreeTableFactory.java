/*
 * Builds a wired tree table from class names by reflection. The model and label renderer classes
 * need public no-argument constructors, and the tree class needs a public constructor taking a
 * TreeModel; the model object is passed as that TreeModel and as the table's TreeNodeColumn. The
 * second method also instantiates the table class itself. A caught reflection failure is printed
 * and swallowed, and the result then holds whatever was built before it, so the table, and even
 * the model, may be null.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class TreeTableFactory {

  public TreeTableFactory() {
  }

  /**
   * creates treetable
   * @param dtm name of the Tree Table Model class
   * @param tt name of the Tree class
   * @param ltcr name of the LabelTreeTableCellRenderer class
   * @return TreeTableResult
   */
  public static TreeTableResult createTreeTable(String dtm,
                                                String tt,
                                                String ltcr) {
    // Declared before the try so a partly built result can still be returned.
    DefaultTreeTableModel defaultTreeTableModel = null;
    Object dtmClass = null;
    Object ttClass = null;
    TreeTable treeTable = null;

    try {

      dtmClass = Class.forName(dtm);
      // Class.newInstance needs an accessible no-argument constructor; a failing cast is not among
      // the exceptions caught below and propagates.
      defaultTreeTableModel = (DefaultTreeTableModel) ( (Class) dtmClass).
          newInstance();

      Object labelTreeTableCellRendererClass = null;
      labelTreeTableCellRendererClass = Class.forName(ltcr);
      AbstractLabelTreeTableCellRenderer labelTreeTableCellRenderer =
          (AbstractLabelTreeTableCellRenderer) ( (Class)
                                                labelTreeTableCellRendererClass).
          newInstance();

      // Example: if tt names a missing class, the model is already built, so the result carries
      // that model with a null table.
      ttClass = Class.forName(tt);
      Class[] clazzes = {
          Class.forName("javax.swing.tree.TreeModel")
      };
      Object[] params = {
          defaultTreeTableModel
      };
      // getConstructor matches only a public constructor with the exact parameter type TreeModel.
      Constructor constructor = ( (Class) ttClass).getConstructor(clazzes);
      TableTreeRenderer tableTree = (TableTreeRenderer) constructor.newInstance(
          params);
      treeTable = new TreeTable(defaultTreeTableModel, tableTree);

      // set the renderer to the treetable
      treeTable.setDefaultRenderer(String.class, labelTreeTableCellRenderer);
      // The tree renders the TreeNodeColumn column, and the label renderer renders String cells.
      treeTable.setDefaultRenderer(TreeNodeColumn.class, tableTree);
      // Done last so the model refers to the fully configured table.
      defaultTreeTableModel.setTreeTable(treeTable);

    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    catch (InstantiationException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    // Reached after success or after any caught failure.
    return new TreeTableResult(treeTable, defaultTreeTableModel);
  }

  /**
   * creates treetable
   * @param dtm name of the Tree Table Model class
   * @param tt name of the Tree class
   * @param ltcr name of the LabelTreeTableCellRenderer class
   * @param tableClass class string for table
   * @return TreeTableResult
   */
  public static TreeTableResult createTreeTableWithTableClass(String dtm,
      String tt,
      String ltcr,
      String tableClass) {
    DefaultTreeTableModel defaultTreeTableModel = null;
    Object dtmClass = null;
    Object ttClass = null;
    TreeTable treeTable = null;

    try {

      dtmClass = Class.forName(dtm);
      defaultTreeTableModel = (DefaultTreeTableModel) ( (Class) dtmClass).
          newInstance();

      Object labelTreeTableCellRendererClass = null;
      labelTreeTableCellRendererClass = Class.forName(ltcr);
      AbstractLabelTreeTableCellRenderer labelTreeTableCellRenderer =
          (AbstractLabelTreeTableCellRenderer) ( (Class)
                                                labelTreeTableCellRendererClass).
          newInstance();

      ttClass = Class.forName(tt);
      Class[] clazzes = {
          Class.forName("javax.swing.tree.TreeModel")
      };
      Object[] params = {
          defaultTreeTableModel
      };
      Constructor constructor = ( (Class) ttClass).getConstructor(clazzes);
      TableTreeRenderer tableTree = (TableTreeRenderer) constructor.newInstance(
          params);

      // The table class must be TreeTable or a subclass with a public (TreeNodeColumn,
      // TableTreeRenderer) constructor, the same pair TreeTable's own constructor takes.
      Class ttClazz = Class.forName(tableClass);
      Class[] ttClazzes = {
          Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn")
          , Class.forName("it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer")
      };
      Object[] ttParams = {
          defaultTreeTableModel, tableTree
      };
      Constructor constructor2 = ttClazz.getConstructor(ttClazzes);
      treeTable = (TreeTable) constructor2.newInstance(ttParams);

      // set the renderer to the treetable
      treeTable.setDefaultRenderer(String.class, labelTreeTableCellRenderer);
      treeTable.setDefaultRenderer(TreeNodeColumn.class, tableTree);
      // As above, the model gets its table reference only after the renderers are set.
      defaultTreeTableModel.setTreeTable(treeTable);

    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    catch (InstantiationException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    // A null table or model is possible here just as in createTreeTable.
    return new TreeTableResult(treeTable, defaultTreeTableModel);
  }

}
