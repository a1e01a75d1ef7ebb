// members of gm.gui.util.TableFactory (003) kept aside until the tool filter-dialog family
// (FilterDialogManager, AbstractFilterTab) and the tree/pair tables (TreeTable, TreePair, KeyedTreeTableModel,
// ComponentTable) build; put them back in TableFactory then.
	/**
	 * Same key-value layout as createSizedTableOfModel, built on a ComponentTable with a fresh
	 * model of its own.
	 */
	public static ComponentTable createSizedPairTable(TableDescriptor columnModel,boolean multipleSelection,int leftWidth,int rightWidth,int autoResize,String externalKeyColumn,RowStatusSource settings,boolean columnOption) {
		it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model = new it.brilevik.gatemarket.gui.ui.table.KeyedTableModel("KEY_COL");
		model.addColumn("KEY_COL");
		model.addColumn("LEFT_COL");
		model.addColumn("RIGHT_COL");
		
		ComponentTable table = new ComponentTable(model,columnModel.getContainerSettings(),columnModel.getTextSettings());
		table.setKeyValueTable(true);
		
		ColumnInfo leftColumn = new ColumnInfo();
		leftColumn.setKey("LEFT_COL");
		leftColumn.setEntry("");
		
		if (leftWidth!=-1) {
			leftColumn.setWidth(leftWidth);
		}
		table.addColumn(leftColumn);
		
		ColumnInfo rightColumn = new ColumnInfo();
		rightColumn.setKey("RIGHT_COL");
		rightColumn.setEntry("");
		if (rightWidth!=-1) {
			rightColumn.setWidth(rightWidth);
		}
		table.addColumn(rightColumn);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if(autoResize != -1) {
			table.setAutoResizeMode(autoResize);
		}
		
		table.setColumnAlignment("LEFT_COL",SwingConstants.LEFT);		
		table.setSelectionable("LEFT_COL",false);
		table.show("LEFT_COL",true);
		
		table.setColumnAlignment("RIGHT_COL",SwingConstants.RIGHT);		
		table.setSelectionable("RIGHT_COL",false);
		table.show("RIGHT_COL",true);
		
		boolean isColumnOption = false;
		BaseCellRenderer renderer = columnModel.getCellRenderer();
		table.setDefaultCellRenderer(renderer);
		if(settings != null && renderer instanceof ColumnRenderer) {	
			((ColumnRenderer)renderer).setColumnSettings(settings);
			isColumnOption = true;
		}
		
		
    	Iterator keys = columnModel.getColors().keySet().iterator();
    	String currentId;
    	while(keys.hasNext()) {
    		currentId = (String)keys.next();
    		table.setColorProperty(currentId,(Color)columnModel.getColors().get(currentId));    		
    	}

		table.setDefaultForeground("Table.ForegroundOdd");
		table.setColorSelectionBackground("Table.SelectedCellBackground");
		table.setColorSelectionForeground("Table.SelectedCellForeground");
		
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if(multipleSelection) {
		   selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
				
		try {
			Iterator iter = columnModel.getColumns().iterator();
			
			while(iter.hasNext()) {
				ColumnInfo info = (ColumnInfo)iter.next();
				String currentKey = info.getId();
				table.setFormatter(currentKey,"RIGHT_COL",columnModel.getFormat(currentKey));
			
				
				Map rowValues = new HashMap();
				rowValues.put("KEY_COL",currentKey);
				rowValues.put("LEFT_COL",info.getEntry());
				model.addRow(rowValues);
			}
		} catch (it.brilevik.gatemarket.gui.ui.table.TableException error) {
			error.printStackTrace();
		}		
	
		table.setSaveSettingsSeparators(GuiConstants.SEPARATOR_ONE,GuiConstants.SEPARATOR_TWO,GuiConstants.SEPARATOR_THREE,GuiConstants.SEPARATOR_FOUR);
    	if(externalKeyColumn != null) {
    		table.setName(externalKeyColumn);
		}
    	if(columnOption) {
    		configureTable(table,false,isColumnOption,false,false);
		}
		addRowsOption(table);
		
		return table;
	}
    /**
     * Stores {list, tid}. appendList and appendListValue read index 0 as that list.
     */
    public static void writeListValue(List result,String tid,String key,FilterDialogManager filterManager) {
    	Object[] values = {result,tid};    	
    	filterManager.setFilterValue(key,values);
    }
    /**
     * Stores {start, end, tid}. appendNumberRange reads entries 0 and 1 as Doubles.
     */
    public static void writeNumberRange(Double startPrice,Double endPrice,String tid,String key,FilterDialogManager filterManager) {
    	Object[] objValues = {startPrice,endPrice,tid};
    	filterManager.setFilterValue(key,objValues);
    }    
    /**
     * Stores four entries: start, end, comparator, tid. appendDateRange therefore writes false for
     * both flags for values stored here.
     */
    public static void writeDateRange(Date startDate,Date endDate,Comparator dateFormat,String tid,String key,FilterDialogManager filterManager) {
    	Object[] objValues = {startDate, endDate,dateFormat,tid};
    	filterManager.setFilterValue(key,objValues);    	
    }
    /**
     * The second list is stored at index 2, after tid, not next to the first list.
     */
    public static void writeTwoListValues(List firstList,List secondList,String tid,String key,FilterDialogManager filterManager) {
    	Object[] values = {firstList,tid,secondList};    	
    	filterManager.setFilterValue(key,values);
    }
    public static void writeStringWithListener(List valueList,String tableId,String key,FilterDialogManager filterManager,ToolIdentifier serverMessage) {
    }
	/**
	 * Writes activeTab, equalChar, then each label followed by commaChar (the last one included),
	 * then semicolonChar. With no active tabs the value is empty, and applySettingLine skips such
	 * a line.
	 */
	public static List appendActiveTab(List settings,FilterDialogManager filterManager) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ACTIVE_TAB).append(Constants.equalChar);
		Iterator iter = filterManager.getActiveTabs().iterator();
		String currentLabel; 
		while(iter.hasNext()) {
			currentLabel = (String)iter.next();
			buffer.append(currentLabel).append(Constants.commaChar);
		}
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
		return settings;
	}
	/**
	 * This is the only line written without Constants.semicolonChar. applySettingLine treats any
	 * line that has an equals sign but no semicolon as the filter status, whatever its name.
	 */
	public static List appendFilterStatus(List settings,FilterDialogManager filterManager) {
		StringBuffer buffer = new StringBuffer();
		String status = OFF;
		if(filterManager.isFilterOff()) {
			status = OFF;
		}	
		else {
			status = ON;
		}
		buffer.append(FILTER_STATUS).append(Constants.equalChar).append(status);
		settings.add(buffer.toString());
		return settings;		
	}
	public static void appendNumberRangeFromProps(List settings,FilterDialogManager filterManager,String labelCode) {
		TableFactory.appendNumberRange(labelCode,(Object[])filterManager.getFilterValues().get(labelCode),settings);		
	}
	public static void appendIntegerRangeFromProps(List settings,FilterDialogManager filterManager,String labelCode) {
		TableFactory.appendIntegerRange(labelCode,(Object[])filterManager.getFilterValues().get(labelCode),settings);		
	}
	public static void appendListFromProps(List settings,FilterDialogManager filterManager,String labelCode) {
		TableFactory.appendList(labelCode,(Object[])filterManager.getFilterValues().get(labelCode),settings);
	}
	public static void appendDateRangeFromProps(List settings,FilterDialogManager filterManager,String labelCode) {
		TableFactory.appendDateRange(labelCode,(Object[])filterManager.getFilterValues().get(labelCode),settings);
	}
	public static void appendListValueFromProps(List settings,FilterDialogManager filterManager,String labelCode) {
		TableFactory.appendListValue(labelCode,(Object[])filterManager.getFilterValues().get(labelCode),settings);
	}

	public static TreeTable createTreeTable(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth) {
		return createTreeTableOptionalSort(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,true);
	}
	/**
	 * The tree column comes from the column model when it has sourceKeyColumn; otherwise a new
	 * ColumnInfo is created from that id with width sortWidth. tableClass must produce a TreeTable
	 * or the cast fails. keyColumn here names the table.
	 */
	public static TreeTable createTreeTableWithSort(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,boolean removeSort,boolean applyFormatOption) {
		ColumnInfo sortInfo = columnModel.getColumn(sourceKeyColumn);
		if(sortInfo == null) {
			sortInfo = ColumnInfo.createWithWidth(columnModel,sourceKeyColumn,sourceKeyColumn,sortWidth);						
		}
		TreeTable table = (TreeTable)createTableOfClass(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,applyFormatOption);
		
		table.setTreeColumn(sortInfo);
		if(removeSort) {
			// Removes the option by its key SORT.
			table.removeSettingsTab(SORT,SORT,null);
		}
		return table;		
	}
	public static TreeTable createTreeTableOptionalSort(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel model,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,boolean removeSort) {
		return createTreeTableWithSort(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,removeSort,true);
	}
	/**
	 * The callee takes isReserved and isTradeColumn before backgroundOption, so the arguments are
	 * reordered here to match.
	 */
	public static TreePair createTreePairByModel(KeyedTreeTableModel model,Class tableClass,Class treeTableClass,TableDescriptor columnModel,TableDescriptor treeModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,String sourceKeyColumn,int sortWidth,List orderSettings,boolean applyFormatOption) {
		return createTreePairOfModelWithFormat(tableClass,columnModel,model,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,treeTableClass,treeModel,columnsOption,fontOption,foregroundOption,isReserved,isTradeColumn,backgroundOption,sortOption,true,orderSettings,applyFormatOption);					
	}
	public static TreePair createTreePair(KeyedTreeTableModel model,Class tableClass,Class treeTableClass,TableDescriptor columnModel,TableDescriptor treeModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,String sourceKeyColumn,int sortWidth,List orderSettings) {
		return createTreePairByModel(model,tableClass,treeTableClass,columnModel,treeModel,multipleSelection,keyColumn,settings,columnOption,columnsOption,fontOption,foregroundOption,backgroundOption,isReserved,isTradeColumn,sortOption,sourceKeyColumn,sortWidth,orderSettings,true);					
	}
	/**
	 * modelClass needs a public constructor taking two Strings: the key column and the source key
	 * column. keyColumn2, not keyColumn, becomes the name of both tree tables.
	 */
	public static TreePair createTreePairByClasses(Class modelClass,Class tableClass,Class treeTableClass,TableDescriptor columnModel,TableDescriptor treeModel,String keyColumn,boolean multipleSelection,String keyColumn2,RowStatusSource settings,boolean columnOption,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean backgroundOption,boolean isReserved,boolean isTradeColumn,boolean sortOption,String sourceKeyColumn,int sortWidth,List orderSettings) {
		if(tableClass != treeTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
		Class[] parameters1 = {String.class,String.class};
		Object[] values1 = {keyColumn,sourceKeyColumn};
		KeyedTreeTableModel keyedModel;
		try {
			keyedModel = (KeyedTreeTableModel) modelClass.getConstructor(parameters1).newInstance(values1);			
		} catch (Exception error) {
			throw new RuntimeException(error);
		}
		
		return createTreePairOfModel(tableClass,columnModel,keyedModel,multipleSelection,keyColumn2,settings,columnOption,sourceKeyColumn,sortWidth,treeTableClass,treeModel,columnsOption,fontOption,foregroundOption,isReserved,isTradeColumn,backgroundOption,sortOption,true,orderSettings);
	}
	/**
	 * values needs at least three entries. Its third entry moves to index 4, after the comparator
	 * and tid, giving a five-entry array.
	 */
	public static void writeSortedValue(Object[] values,Comparator format,String tid,FilterDialogManager filterManager,String key) {
		Object[] result = new Object[5];
		result[0] = values[0];
		result[1] = values[1];
		result[2] = format;
		result[3] = tid;
		result[4] = values[2];
		filterManager.setFilterValue(key,result);
	}
	/**
	 * Each tab appends its own lines to settings and may add itself to the shared activeTab
	 * buffer. The activeTab line therefore follows all tab lines, and the filter status line comes
	 * last. A null manager appends nothing.
	 */
	public static void appendAllSettings(List settings,FilterDialogManager filterManager) {
		if(filterManager == null) {
			return;
		}
		Set set = filterManager.getTabs().entrySet();
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(ACTIVE_TAB).append(Constants.equalChar);
		
		Iterator iter = set.iterator();
		Map.Entry entry;
		while(iter.hasNext()) {
			entry = (Map.Entry)iter.next();
			String currentId = (String)entry.getKey();
			((AbstractFilterTab)entry.getValue()).appendSettings(currentId,settings,buffer);
		}		
		buffer.append(Constants.semicolonChar);
		settings.add(buffer.toString());
		
		appendFilterStatus(settings,filterManager);
	}
	/**
	 * Lines are applied without refreshing, and the filters are applied once at the end. A null
	 * manager leaves settings untouched.
	 */
	public static void applySettingLines(List settings,FilterDialogManager filterManager) {
		if(filterManager == null) {
			return;
		}
		
		Iterator iter = settings.iterator();
		String setting;
		while(iter.hasNext()) {
			setting = (String)iter.next();

			applySettingLine(setting,filterManager,false);	
		}
		filterManager.applyFilters();
	}
	/**
	 * Reads one setting line. The name is the text before the first Constants.equalChar, and the
	 * value is the text between it and the first Constants.semicolonChar. A name that matches a
	 * tab passes the value to that tab. Any other name, activeTab included, is read as a comma
	 * list of tab labels to activate. A line with no equals sign is ignored. Any exception is
	 * printed and swallowed, so one bad line does not stop the lines after it.
	 */
	public static void applySettingLine(String setting,FilterDialogManager filterManager,boolean refresh) {
		try {
			int equal = setting.indexOf(Constants.equalChar);
			int semiColon = setting.indexOf(Constants.semicolonChar);
			
			String startIndex;
			
			if(equal != -1 && semiColon != -1) {
				// A semicolon placed before the equals sign makes substring throw, and the catch
				// below absorbs it.
				startIndex = setting.substring(equal + 1,semiColon);
							
				// An empty value, such as an activeTab line with no labels, changes nothing and
				// also skips the refresh.
				if(startIndex == null || startIndex.length() == 0) {
					return;	
				}

				AbstractFilterTab tab = filterManager.getTab(setting.substring(0,equal));
				if(tab != null) {
					tab.loadSettings(startIndex);
				}
				else {
					Set settings = parseSet(startIndex);
					// An empty label set leaves the current active tabs as they are.
					if(!settings.isEmpty()) {
						filterManager.setActiveTabs(settings);			
					}						
				}
					
			}
			else if (equal != -1 && semiColon == -1) {
				// Only the exact text OFF turns the filter off; any other value, including on or
				// an empty string, turns it on.
				filterManager.setFilterOff(setting.substring(equal + 1).equals(OFF));				
			}
			if(refresh) {
				filterManager.applyFilters();
			}
		} catch (Exception error) {
			error.printStackTrace();
			
		}	
	}
	private static TreePair createTreePairOfModel(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel sourceModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,Class treeTableClass,TableDescriptor treeModel,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean isReserved,boolean isTradeColumn,boolean backgroundOption,boolean sortOption,boolean formatOption,List orderSettings) {
		return createTreePairOfModelWithFormat(tableClass,columnModel,sourceModel,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,treeTableClass,treeModel,columnsOption,fontOption,foregroundOption,isReserved,isTradeColumn,backgroundOption,sortOption,formatOption,orderSettings,true);		
	}
	/**
	 * Both tree tables share sourceModel. The bottom table's tree column id is sourceKeyColumn
	 * with "_SC" appended, so "NAME" becomes "NAME_SC". Both tables always remove their sort
	 * option.
	 */
	private static TreePair createTreePairOfModelWithFormat(Class tableClass,TableDescriptor columnModel,it.brilevik.gatemarket.gui.ui.table.KeyedTableModel sourceModel,boolean multipleSelection,String keyColumn,RowStatusSource settings,boolean columnOption,String sourceKeyColumn,int sortWidth,Class treeTableClass,TableDescriptor treeModel,boolean columnsOption,boolean fontOption,boolean foregroundOption,boolean isReserved,boolean isTradeColumn,boolean backgroundOption,boolean sortOption,boolean formatOption,List orderSettings,boolean applyFormatOption) {
		if(tableClass != treeTableClass) {
			throw new IllegalArgumentException("Invalid class type for tables");
		}
		TreeTable topTable = createTreeTableWithSort(tableClass,columnModel,sourceModel,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn,sortWidth,true,applyFormatOption);
		TreeTable bottomTable = createTreeTableWithSort(treeTableClass,treeModel,sourceModel,multipleSelection,keyColumn,settings,columnOption,sourceKeyColumn + "_SC",sortWidth,true,applyFormatOption);
		
		TreePair container = new TreePair(sourceModel,topTable,bottomTable,orderSettings);
		
		if(columnsOption) {
			addColumnsOption(container);
		}
		if(fontOption) {
			addFontOption(container);
		}
		if(foregroundOption) {
			addForegroundOption(container,isReserved,isTradeColumn);
		}
		if(backgroundOption) {
			addBackgroundOption(container,isReserved,isTradeColumn);
		}
		if(formatOption&&Constants.isApplicationTpl()) {
			addFormatOptionPair(container);
		}
		addModelOptions(container);
		
		return container;		
	}

import unnamed.ComponentTable;
import unnamed.FilterDialogManager;
import unnamed.KeyedTreeTableModel;
import unnamed.TreePair;
import unnamed.TreeTable;
import unnamed.AbstractFilterTab;
// (need MarketService.getRecord(tableId, fileName) -> TableDescriptor)
    /**
     * Returns null when the tool service has no record for this table id and file. rowsNameSuffix
     * becomes the table name, not a row label.
     */
    public static GTable createTableByName(String tableId,String fileName,MarketService toolService,String keyColumn,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean applyColumnOptions) {
		TableDescriptor model = toolService.getRecord(tableId,fileName);
		
		if(model == null) {
			return null;
		}
		return createDefaultTable(model,keyColumn,multipleSelection,rowsNameSuffix,settings,applyColumnOptions);		
	}
	/**
	 * Same as createTableByName, but the model and table are built from the given classes;
	 * createTableByClasses lists the constructors they need.
	 */
	public static GTable createTableByNameTyped(Class modelClass,Class tableClass,String tableId,String fileName,MarketService toolService,String keyColumn,boolean multipleSelection,String rowsNameSuffix,RowStatusSource settings,boolean applyColumnOptions) {
		TableDescriptor model = toolService.getRecord(tableId,fileName);
		
		if(model == null) {
			return null;
		}
		return createTableByClasses(modelClass,tableClass,model,keyColumn,multipleSelection,rowsNameSuffix,settings,applyColumnOptions);		
	}
