// members of gm.gui.util.TableFactory (003) kept aside until the tree pair table (TreePair == SplitTreeTable, KeyedTreeTableModel)
// and ToolService.getRecord build; put them back in TableFactory then.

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

import unnamed.KeyedTreeTableModel;
import unnamed.TreePair;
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
