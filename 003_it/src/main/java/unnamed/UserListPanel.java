/*
 * Shows a group's users in a sortable, filterable table, with an icon column for delete and one
 * for modify, plus an add button on top. The constructor builds the table and then calls
 * initAddButton, and the table build calls createHeaderComponent; subclasses override these hooks
 * to drop parts. loadUsers replaces all rows through userToRow and remembers the member, group and
 * group type that the add button passes on. Clicks in the icon columns arrive at onCellChange,
 * which maps the view row to its model key and sends delete through a confirm dialog, or sends
 * modify straight to the owner frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

public class UserListPanel extends JPanel
  implements CellChangeListener, ActionListener
{
  /**
   * Package-visible because DeleteConfirmListener and ShowTreeAction call the owner frame through
   * this field.
   */
  AdminToolFrame owner;
  /**
   * Tool id used as the key for every text and icon lookup in this panel.
   */
  private String toolId;
  protected EditableColumnTable table;
  /**
   * Rows are addressed by row key: getRowKey maps a model row to its key, and getValueAt(key,
   * column) reads a value.
   */
  protected KeyedTableModel tableModel;
  private CaseInsensitiveComparator comparator;

  private JButton addUser;
  /**
   * memberId, groupId and groupType stay null until the first loadUsers call.
   */
  private String memberId;
  private String groupId;
  private String groupType;


  public UserListPanel(AdminToolFrame owner)
  {
    this.owner = owner;
    // Read first, because createTablePanel and initAddButton both use it for resource lookups.
    toolId = this.owner.getTool().getToolUnit().getToolId();

    JPanel tablePanel = createTablePanel();
    this.setLayout(new BorderLayout());
    this.add(tablePanel, BorderLayout.CENTER);

    // Runs from the constructor, so a subclass override runs before that subclass's own field
    // initializers.
    initAddButton();
  }

  public void initAddButton()
  {
    JPanel addUserPanel = new JPanel(new BorderLayout());
    addUser = new JButton(ResourceBundleRegistry.getString(toolId,"ADD_USER_POPUP"));
    addUser.addActionListener(this);
    addUserPanel.add(addUser, BorderLayout.WEST);
    // The button sits at NORTH of this panel. The filter header goes at NORTH of the inner table
    // panel, so the two do not clash.
    this.add(addUserPanel, BorderLayout.NORTH);
  }

  private JPanel createTablePanel()
  {
    JPanel panel = new JPanel(new BorderLayout());

    TableDescriptor columnModel = new TableDescriptor();

    // "9" and "10" are the keys of the delete and modify button columns
    ColumnInfo.create(columnModel, "9",
      ResourceBundleRegistry.getString(toolId,"USERS_REMOVE_USER_COLUMN_HEADER"), 1, -1);

    ColumnInfo.create(columnModel, "10",
      ResourceBundleRegistry.getString(toolId,"USERS_MODIFY_USER_COLUMN_HEADER"), 1, -1);

    ColumnInfo.create(columnModel, AdminToolColumns.USERS_ID_COLUMN_HEADER,
      AdminToolColumns.USERS_ID_COLUMN_HEADER, 1, -1);

    ColumnInfo.create(columnModel, AdminToolColumns.USERS_FIRSTNAME_COLUMN_HEADER,
      AdminToolColumns.USERS_FIRSTNAME_COLUMN_HEADER, 1, -1);

    ColumnInfo.create(columnModel, AdminToolColumns.USERS_LASTNAME_COLUMN_HEADER,
      AdminToolColumns.USERS_LASTNAME_COLUMN_HEADER, 1, -1);

    ColumnInfo.create(columnModel, AdminToolColumns.USERS_PWD_STATE_COLUMN_HEADER,
      AdminToolColumns.USERS_PWD_STATE_COLUMN_HEADER, 1, -1);

    ColumnInfo.create(columnModel, AdminToolColumns.USERS_PWD_VALIDITY_COLUMN_HEADER,
      AdminToolColumns.USERS_PWD_VALIDITY_COLUMN_HEADER, 1, -1);

    ColumnInfo.create(columnModel, AdminToolColumns.USERS_PWD_EXPIRY_DATE_COLUMN_HEADER,
      AdminToolColumns.USERS_PWD_EXPIRY_DATE_COLUMN_HEADER, 1, -1);

    ColumnInfo.create(columnModel, AdminToolColumns.USERS_NOTE_COLUMN_HEADER,
      AdminToolColumns.USERS_NOTE_COLUMN_HEADER, 1, -1);

    // These three columns use a literal string as both key and header, and userToRow must put
    // values under exactly the same strings.
    ColumnInfo.create(columnModel, "Creation Date",
      "Creation Date", 1, -1);

    ColumnInfo.create(columnModel, "Last Change Date",
      "Last Change Date", 1, -1);

    ColumnInfo.create(columnModel, "Last Change By",
      "Last Change By", 1, -1);

    columnModel.setContainerSettings(new FontAndLocaleProvider());
    columnModel.setTextSettings(new MessageBundleStrings());
    columnModel.setCellRenderer(new ColorCellRendererBase());

    // Color keys for odd rows, even rows and selected cells, which give the table alternating row
    // colors.
    Map tableColors = new HashMap();
    tableColors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
    tableColors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
    tableColors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
    tableColors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
    tableColors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
    tableColors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);

    columnModel.setColors(tableColors);

    // The table is cast to EditableColumnTable and its model to KeyedTableModel; the factory is given
    // both classes, so the casts hold only while those arguments stay.
    table = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class,
      ToolTableRenderer.class, columnModel, AdminToolColumns.USERS_ID_COLUMN_HEADER, false,
      null, null, false);
    tableModel = (KeyedTableModel) table.getModel();
    // Hidden columns keep each row's member and group id in the model without showing them. The
    // listeners read these with getValueAt.
    tableModel.addHiddenColumn(AdminToolColumns.USERS_MEMBERID_COLUMN_HEADER);
    tableModel.addHiddenColumn(AdminToolColumns.USERS_GROUPID_COLUMN_HEADER);

    // Auto-resize is turned off so the fixed widths below are not overridden.
    table.setAutoResizeMode(EditableColumnTable.AUTO_RESIZE_OFF);

    // Minimum, maximum, width and preferred width are all set to 30, which pins both button
    // columns at 30 pixels.
    int columnWidth = 30;
    TableColumn deleteColumn = table.getColumn("9");
    deleteColumn.setMaxWidth(columnWidth);
    deleteColumn.setMinWidth(columnWidth);
    deleteColumn.setWidth(columnWidth);
    deleteColumn.setPreferredWidth(columnWidth);

    TableColumn modifyColumn = table.getColumn("10");
    modifyColumn.setMaxWidth(columnWidth);
    modifyColumn.setMinWidth(columnWidth);
    modifyColumn.setWidth(columnWidth);
    modifyColumn.setPreferredWidth(columnWidth);

    // One case-insensitive comparator is shared by the id, first name, last name and note columns.
    // This code makes no other column sortable.
    comparator = new CaseInsensitiveComparator();

    table.setSortable(AdminToolColumns.USERS_ID_COLUMN_HEADER, comparator);
    table.setSortable(AdminToolColumns.USERS_FIRSTNAME_COLUMN_HEADER, comparator);
    table.setSortable(AdminToolColumns.USERS_LASTNAME_COLUMN_HEADER, comparator);
    table.setSortable(AdminToolColumns.USERS_NOTE_COLUMN_HEADER, comparator);

    IconButton deleteButton = new IconButton((ImageIcon) ResourceLoader.getProperty(toolId,
      "gif_delete"), ResourceBundleRegistry.getString(toolId,"TOOLTIP_DELETE"));
    // The renderer draws the delete icon in every row.
    table.setColumnRenderer("9",
      deleteButton.getRenderer());
    // Installing the button as the editor makes a click on the icon fire onCellChange for that
    // column.
    table.setColumnEditor(null, "9",
      true, deleteButton);

    IconButton modifyButton = new IconButton((ImageIcon) ResourceLoader.getProperty(
      toolId, "gif_modify"), ResourceBundleRegistry.getString(toolId,"TOOLTIP_MODIFY"));
    table.setColumnRenderer("10", 
      modifyButton.getRenderer());
    table.setColumnEditor(null, "10", 
      true, modifyButton);

    // Registers this panel so the table calls onCellEvent, onCellChange and onCellIndexChange.
    table.addEditorListener(this);

    table.setColumnRenderer(AdminToolColumns.USERS_PWD_STATE_COLUMN_HEADER, new PasswordStatusRenderer(toolId));

    JScrollPane tableScroller = new JScrollPane(table);

    panel.add(tableScroller, BorderLayout.CENTER);

    // A subclass may return null, in which case no header is added.
    ArrowScrollPanel headerComponent = createHeaderComponent();

    if(headerComponent != null)
      panel.add(headerComponent, BorderLayout.NORTH);

    return panel;
  }

  /**
   * Gives the user id column a button editor whose action is ShowTreeAction, so activating an id
   * cell removes that user's node from the owner's tree.
   */
  protected void installDoubleClickAction()
  {
    ButtonCellEditor buttonCellEditor = new ButtonCellEditor();
    ShowTreeAction showTreeAction = new ShowTreeAction(this, buttonCellEditor);
    buttonCellEditor.setAction(showTreeAction);

    table.setColumnEditor(null, AdminToolColumns.USERS_ID_COLUMN_HEADER, true, buttonCellEditor);
  }

  protected ArrowScrollPanel createHeaderComponent()
  {
    // Each filter field is bound to one of the four sortable text columns. The resulting bar is
    // wrapped in an ArrowScrollPanel.
    FilterPanel filterPanel = new FilterPanel();

    FilterTextField userIdFilter =
      new FilterTextField(table, AdminToolColumns.USERS_ID_COLUMN_HEADER, 10);
    filterPanel.add(userIdFilter);

    FilterTextField userNameFilter =
      new FilterTextField(table, AdminToolColumns.USERS_FIRSTNAME_COLUMN_HEADER, 10);
    filterPanel.add(userNameFilter);

    FilterTextField userLastNameFilter =
      new FilterTextField(table, AdminToolColumns.USERS_LASTNAME_COLUMN_HEADER, 10);
    filterPanel.add(userLastNameFilter);

    FilterTextField noteFilter =
      new FilterTextField(table, AdminToolColumns.USERS_NOTE_COLUMN_HEADER, 10);
    filterPanel.add(noteFilter);

    return new ArrowScrollPanel(filterPanel);
  }

  public void loadUsers(List userList, String memberId, String groupId, String groupType)
  {
    // The context is stored before the rows change, so the add button uses this group even when
    // the list is empty.
    this.memberId = memberId;
    this.groupType = groupType;
    this.groupId = groupId;

    // Guarded because an empty model would otherwise get the range 0 to -1.
    if(tableModel.getRowCount() > 0)
      tableModel.removeRow(0, tableModel.getRowCount()-1);

    Iterator users = userList.iterator();

    while(users.hasNext())
    {
      try
      {
        UserRecord userRecord = (UserRecord) users.next();

        tableModel.addRow(userToRow(userRecord));
      }
      catch(TableException e)
      {
        // A row that fails to add is printed and skipped, and the remaining users are still
        // loaded.
        e.printStackTrace();
      }
    }

    // Repainted once, after all rows are in.
    table.repaintTable();
  }

  protected Map userToRow(UserRecord userRecord)
  {
    // Creation and last change dates arrive as full timestamps and are shown as day-month-year
    // only, with the time part dropped.
    SimpleDateFormat dateTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat dateFmt = new SimpleDateFormat("dd-MM-yyyy");
    Map row = new HashMap();

    // Map keys are the column keys, including the two hidden id columns.
    row.put(AdminToolColumns.USERS_MEMBERID_COLUMN_HEADER,
      userRecord.getMember());
    row.put(AdminToolColumns.USERS_GROUPID_COLUMN_HEADER,
      userRecord.getGroup());
    row.put(AdminToolColumns.USERS_ID_COLUMN_HEADER,
      userRecord.getId());
    row.put(AdminToolColumns.USERS_FIRSTNAME_COLUMN_HEADER,
      userRecord.getFirstName());
    row.put(AdminToolColumns.USERS_LASTNAME_COLUMN_HEADER,
      userRecord.getLastName());
    row.put(AdminToolColumns.USERS_PWD_STATE_COLUMN_HEADER,
      userRecord.getPwdState());
    row.put(AdminToolColumns.USERS_PWD_VALIDITY_COLUMN_HEADER,
      userRecord.getPwdValidity());
    row.put(AdminToolColumns.USERS_PWD_EXPIRY_DATE_COLUMN_HEADER,
      userRecord.getPwdExpiryDate());
    row.put(AdminToolColumns.USERS_NOTE_COLUMN_HEADER,
      userRecord.getNote());

    Date date = null;
    String creationDate = userRecord.getCreationDate();

    // dates that cannot be parsed are shown as they are
    try
    {
      // DateFormat.parse reads from the start of the string and can stop before its end, so text
      // after the milliseconds does not make parsing fail.
      date = dateTimeFmt.parse(creationDate);
      creationDate = dateFmt.format(date);
    }
    catch(ParseException e)
    {}

    row.put("Creation Date", creationDate);

    String lastChangeDate = userRecord.getLastChangeDate();
    try
    {
      date = dateTimeFmt.parse(lastChangeDate);
      lastChangeDate = dateFmt.format(date);
    }
    catch(ParseException e)
    {}

    row.put("Last Change Date", lastChangeDate);

    row.put("Last Change By",
      userRecord.getLastChangeBy());

    return row;
  }

  @Override
  public void onCellEvent(EditableColumnTable table,
    EventObject e, int row, int col)
  {}

  @Override
  public void onCellChange(EditableColumnTable table,
    ChangeEvent e, int row, int col)
  {
    // row is a view index. It is converted to a model row before the key lookup, and a row with no
    // key is ignored.
    String tableId = (String) tableModel.getRowKey(table.getRowController().toModelRow(row));

    if(tableId == null)
      return;

    // The column index is a view index; its key is read from the view's column, so a moved column
    // still maps to the right key.
    String colId = table.getColumnInternalName(col);

    if(colId == null)
      return;

    if(colId.equals("9"))
    {
      // The answer comes later, through the dialog's property change. The listener then reads the
      // row again by key rather than by index.
      DeleteConfirmListener confirmListener =
        new DeleteConfirmListener(this, tableId);

      owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(toolId,"CONFIRM_DIALOG_DELETE"))
        .addPropertyChangeListener(confirmListener);
    }
    else if(colId.equals("10"))
    {
      // The member and group ids come from the hidden columns. If the owner finds no matching
      // user, nothing happens.
      String memberId = (String) tableModel.getValueAt(tableId,
        AdminToolColumns.USERS_MEMBERID_COLUMN_HEADER);

      String groupId = (String) tableModel.getValueAt(tableId,
        AdminToolColumns.USERS_GROUPID_COLUMN_HEADER);

      String userId = (String) tableModel.getValueAt(tableId,
        AdminToolColumns.USERS_ID_COLUMN_HEADER);

      UserRecord userRecord = owner.findUser(memberId, groupId, userId);

      if(userRecord != null)
      {
        owner.modifyUser(userRecord);
      }
    }
  }

  @Override
  public void onCellIndexChange(EditableColumnTable table, int row, int col)
  {}

  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();

    // Only the add button is handled. It passes the context stored by loadUsers, which is still
    // null before the first load.
    if(addUser == src)
      owner.addUser(memberId, groupId, groupType);
  }
}
