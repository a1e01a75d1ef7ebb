package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ItemListener;
import java.text.Format;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import unnamed.Constants;
import unnamed.LevelBookTable;
import unnamed.AveragePriceInfo;
import unnamed.LastTradeInfo;
import unnamed.TradablePriceInfo;
import unnamed.NumberParser;
import unnamed.OrderListener;
import unnamed.Persistable;
import unnamed.BsbListener;
import unnamed.BsbTableData;
import unnamed.TableDescriptor;
import unnamed.DefinitionSink;
import unnamed.BrokerListener2;
import unnamed.SessionChannel;
import unnamed.VarValue;

public class BookViewerToolFrame extends OptionListenerToolFrame implements Persistable, BrokerListener2, BsbTableData, DefinitionSink,
        ItemChangeListener, PricePreviewListener, BookViewerListener,
        ItemListener, OrderListener, BsbListener, SessionChannel {

    // book tabs keyed by object id
    Map mapOfBooksTab; 
    
	Lock bookDataLock;
    
    GTable tableBookInfo;

    /**
     * The currently selected instrument, read through its properties
     */
    Instrument selectedInstrument;

	private JCheckBoxMenuItem menuItemClassicView;

	private JCheckBoxMenuItem menuItemShowWorkingSizeColumn;

	private JMenuItem menuSetTemplate;

	private JCheckBoxMenuItem menuItemGraphicEnhancemenet;

    @Override
    public void onSubscribedData(ToolIdentifier unit, boolean result, String data, String specification, String notifyType) {
        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
            log(Level.INFO, "book subscribe data [result=<" + result + "> data <" + data + "> specification=<" + specification + "> unit=<" + unit + ">]");
        }
        
        KeyedTableModel model = (KeyedTableModel) tableBookInfo.getModel();

        if (notifyType.equals("Notify.DS.InstrumentStatus")) {
            onInstrumentStatus(unit, result, data, specification);
        } else if (notifyType.equals("Notify.DS.PriceInfo")) {
        	Properties properties = InfoUtilities.normalizeProperties(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR));

        	// LastTradeRate is mapped to LastTradePrice
            String value = (String) properties.remove("LastTradeRate");
            if (value != null && value.length() != 0)
            	properties.put("LastTradePrice", value);

            // create object from sent data
            if (properties.containsKey("LastTradePrice") || properties.containsKey("LastTradeTime")) {
                String lastTradeTime = properties.getProperty("LastTradeTime");
                String lastTradePrice = properties.getProperty("LastTradePrice");
                String lastTradeSize = properties.getProperty("LastTradeSize");
                String marketCode = properties.getProperty("MarketCode");
                LastTradeInfo lastTradeInfo = null;
                
				// try to reuse the existent object, allocate new one only if needed
				try {
					// The Last and percentage-difference objects already shown in the table are
					// updated in place, so fields missing from this notification keep their
					// earlier values.
					lastTradeInfo = (LastTradeInfo)model.getValueAt("InfoKeyValue","Last");
				} catch (Exception e) {
					
					e.printStackTrace();
				}
                
                if(lastTradeInfo==null)
                	lastTradeInfo = new LastTradeInfo();
                
                if (lastTradePrice!=null)
                	lastTradeInfo.setPrice(lastTradePrice,TypeRegistry.getInstance().getDefinition(2, 19).getFormat());
                
                if (lastTradeSize!=null)
                	lastTradeInfo.setSize(lastTradeSize,TypeRegistry.getInstance().getDefinition(2, 20).getFormat());
                
                if (lastTradeTime!=null) {
                	// set event time
                	lastTradeInfo.setTime(lastTradeTime);
                }

                if(marketCode != null)
                	lastTradeInfo.setMarketCode(marketCode);

                properties.put("Last", lastTradeInfo);

                VarValue value2 = (VarValue) model.getValueAt("InfoKeyValue", "LstTrdPrcVsRefPrcPercDiff");
                if(value2 == null) {
                	// The reference price is read only when the object is first created; later
                	// notifications reuse that value. A missing or empty reference price is stored
                	// as NaN.
                	value2 = new VarValue(true);

   					String refPrice = this.selectedInstrument.getProperty("ReferencePrice");
   					try {
   						value2.setReferencePrice(refPrice != null && refPrice.length() != 0 ? NumberParser.parseDouble(refPrice) : Double.NaN);
   					} catch (Exception nfe) {
   						log(Level.SEVERE, "Can't get reference price");
   						new Exception(nfe);
   					}
    			}

        		String aux = (String) properties.get("LastTradePrice");
        		// The value is updated only when LastTradePrice is present; an empty string sets
        		// it to NaN.
        		if(aux != null)
        			value2.setValue(aux != null && aux.length() != 0 ? NumberParser.parseDouble(aux) : Double.NaN);

        		properties.put("LstTrdPrcVsRefPrcPercDiff", value2);
            }
            

            // l'oggetto AveragePriceInfo non viene creato per i mercati esclusi
	        // e quando non e' stata ricevuta informazione su Countervalue o Volume
            String market = this.selectedInstrument.getProperty("Market");
	        // No average price object is built for restricted or special markets, nor when the
	        // notification carries neither Countervalue nor Volume.
	        if (!GuiConstants.isRestrictedMarket(market) && !GuiConstants.isSpecialMarket(market)) {	        		                		
	            if (properties.containsKey("Countervalue") || properties.containsKey("Volume")) {
	                try {
	                    // tenta di riutilizzare l'oggetto gia' presente, se e' gia' stato allocato
	                    AveragePriceInfo avgPriceInfo = (AveragePriceInfo)model.getValueAt("InfoKeyValue", "AvgPrc");
	                    if (avgPriceInfo == null) {
	                        avgPriceInfo = new AveragePriceInfo();
	                    }
	                    
	                    if((String)properties.get("Countervalue") != null){
	                    	//moltiplicatori 
	                        String strIPKPriceMultiplier = this.selectedInstrument.getProperty("PKPriceMultiplier");
	                        String strIPKQtyMultiplier = this.selectedInstrument.getProperty("PKQtyMultiplier");
	                        double driPKPriceMultiplier = NumberParser.parseDouble(strIPKPriceMultiplier);
	                        double driPKQtyMultiplier = NumberParser.parseDouble(strIPKQtyMultiplier);
	
	                        double dAvgPrice = NumberParser.parseDouble((String) properties.get("Countervalue"));
	                        
	                        if (driPKPriceMultiplier == 0) log(Level.SEVERE, "PKPriceMultiplier not valid for " + this.selectedInstrument);
	                        if (driPKQtyMultiplier   == 0) log(Level.SEVERE, "PKQtyMultiplier not valid for " + this.selectedInstrument);
	
	                        // Countervalue divided by both multipliers gives the average price.
	                        // Example: 1000 / (2 * 5) = 100. A zero multiplier is only logged, so
	                        // the result becomes infinite or NaN.
	                        avgPriceInfo.setAveragePrice(dAvgPrice / (driPKPriceMultiplier * driPKQtyMultiplier));                          
	                    }
	                    
	                    String strGailyTotalQty = (String) properties.get("Volume");
	                    if(strGailyTotalQty != null)
	                    	avgPriceInfo.setVolume(NumberParser.parseDouble(strGailyTotalQty));
	                    
	                    properties.put("AvgPrc", avgPriceInfo);		                    
	                } catch (NumberFormatException e) {
	                    e.printStackTrace();
	                }
	            }
           }
	        
            // the volume is shown prefixed by the market code
            if (properties.containsKey("Volume")) {
                String AGG_VOLUME = "Volume";
                Format doubleFormat = TypeRegistry.getInstance().getDefinition(2, 20).getFormat();
                String marketCode = properties.getProperty("MarketCode");
                // The volume cell is rewritten as market code, a space, then the formatted volume,
                // and only when MarketCode is present; otherwise the raw volume is passed on as
                // received.
                if (marketCode != null) {
                    String volume = (String) properties.remove(AGG_VOLUME);
                    if (doubleFormat != null && volume != null && volume.length() > 0) {
                        volume = doubleFormat.format(NumberParser.parseDouble(volume));
                    }
                    properties
                            .put(AGG_VOLUME, (marketCode == null ? " " : marketCode) + ' ' + (volume == null ? " " : volume));
                }
            }
            updateInfoTable(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
        } else if (notifyType.equals("Notify.DS.OpeningMarketData")) {
            Properties properties = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);    
            
            if(properties.containsKey("PricePhase")) {
            	properties.put("PricePhase", properties.getProperty("PricePhase"));
            }
            
            updateInfoTable(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
            
        } else if (notifyType.equals("Notify.DS.ClosureMarketPrice")) {
            updateInfoTable(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR), (KeyedTableModel) tableBookInfo.getModel(), true);
        } else if (notifyType.equals("Notify.DS.ClosingMarketData")) {
            updateInfoTable(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR), (KeyedTableModel) tableBookInfo.getModel(), true);
        } else if (notifyType.equals("Notify.DS.Last5MarketPrices")) {
            restoreLastExecs(data);
        } else if (notifyType.equals("Notify.DS.InstrumentTimeParams")) {
            Properties properties = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
            if (properties.containsKey("MaxTrdVsRefPricePercDiff")) {
                Map parameters = new HashMap();
                parameters.put("MaxTrdVsRefPricePercDiff", properties.getProperty("MaxTrdVsRefPricePercDiff"));

                Instrument instrument = this.selectedInstrument;
                double tickSize = 0D;
				try {
					if(instrument != null)
						tickSize = NumberParser.parseDouble(instrument.getProperty("Tick"));
				} catch (NumberFormatException nfe) {
					tickSize = 0D;
				}
                // The max and min entries share the parameters; the sign +1 or -1 sets the
                // direction of the percentage limit and whether the object is built as a minimum.
                parameters.put("MaxTradablePrc", calculateTradablePrice("MaxTradablePrc", parameters, 1, tickSize));
                parameters.put("MinTradablePrc", calculateTradablePrice("MinTradablePrc", parameters, -1, tickSize));

                // The computed tradable prices are stored in parameters, but it is the parsed
                // properties that go to the table.
                updateInfoTable(properties, (KeyedTableModel) tableBookInfo.getModel(), true);
            }
        } else if (notifyType.equals("Notify.DS.FullNotAggregatedBook")) {
        	// The full unaggregated book is loaded on the tool dispatcher thread, outside this
        	// callback.
        	FullOrderDepthLoader depthLoader = new FullOrderDepthLoader(this, unit, data);
        	ToolIdentifier toolId = new ToolIdentifier();
        	toolId.setCategory("service");
        	ToolInstance.invokeToolDispatcherThread(toolId, depthLoader);
        } 
        // all other notification are handled as book table info
        else {
        	// Any notification type not matched above is treated as book data and turned into rows
        	// for the tab of this unit.
        	updateBookTab(unit, BookTableFormatter.toRows(PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR)), false);
        	
        	Object tool = null;
        }
    }

    /**
     * Reuses the object already in the info table when one exists; tick size, side and SEDEX
     * reference price are set only when it is first created. A non-zero reference price is the
     * only one applied.
     */
    private TradablePriceInfo calculateTradablePrice(String key, Map parameters, int sign, double tickSize) {
        // tenta di riutilizzare l'oggetto gia' presente, se e' stato gia' allocato
        TradablePriceInfo tradablePriceInfo = (TradablePriceInfo) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", key);
        if (tradablePriceInfo == null) {
            tradablePriceInfo = new TradablePriceInfo(tickSize, sign < 0);
            
            String market = getMarket();
            // getMarket() must not return null here, since equals is called on its result.
            if (market.equals("SEDEX")) {
                double refPrice = NumberParser.parseDouble(selectedInstrument.getProperty("ReferencePrice"));
                if(refPrice!=0d)
                	tradablePriceInfo.setReferencePrice(refPrice);
            }
        }

        String percDiff = (String) parameters.get("MaxTrdVsRefPricePercDiff");
        if (percDiff != null) {
        	tradablePriceInfo.setMaxTrdDiff(sign * NumberParser.parseDouble(percDiff));
        }

        return tradablePriceInfo;
    }

    /**
     * Computes for every entry the working size aggregated on its price
     * @param table
     * @param dataSourceInfos
     */
    private void computeAggregatedSizes(GTable table, List dataSourceInfos) {

    	synchronized (bookDataLock) {
        	// Sorting first makes entries be handled in their natural order, which the level 2 and
        	// 3 branch relies on to find a best price set by the level 1 event.
        	Collections.sort(dataSourceInfos);

            Double bestAskPerc = null;
            Double bestBidPerc = null;
            boolean aggregatedMode = isAggregatedMode();
            boolean pop = isPopPhase();
            for (int i = 0; i < dataSourceInfos.size(); i++) {
                DataSourceInfo dataSourceInfo = (DataSourceInfo) dataSourceInfos.get(i);
                String sEventPrice = (String) dataSourceInfo.getData().get("Price");
                boolean bPriceOkey = dataSourceInfo.getData().containsKey("Price");
                boolean bisBid = dataSourceInfo.isBid();
                String eventSize = bisBid ? (String) dataSourceInfo.getData().get("BidSize") : (String) dataSourceInfo.getData().get("AskSize");
                String residualSize = bisBid ? "WBidSize" : "WAskSize";

                // the event brings no size, so it is taken from the table
                if(eventSize == null) {        
                	Object rowKey = ((LevelBookTable)table).getRowKeyForLevel(dataSourceInfo.getLevel(), bisBid);
                	int rowIndex = table.getRowController().indexOfRow(rowKey);
                	if(rowIndex != -1) {
                		// fix event size
                		eventSize = BookTableFormatter.sizeOf(table, rowKey, bisBid);
                	} else {
            			// this condition is ignored
            			continue;
            		}	
                }
                	
                // The price is read from the table only when the key "Price" is missing
                // altogether. A key that is present but empty yields null with an empty size, or
                // "NaN" otherwise.
                if(sEventPrice==null || sEventPrice.length()==0){
                	if(!bPriceOkey){
                		// the price is taken from the table
                    	Object rowKey = ((LevelBookTable)table).getRowKeyForLevel(dataSourceInfo.getLevel(), bisBid);
                    	int rowIndex = table.getRowController().indexOfRow(rowKey);
                    	if(rowIndex != -1) {
                    		// fix event price
                    		sEventPrice = BookTableFormatter.priceOf(table, rowKey, bisBid);
                    		// if the size in table is not empty, put price to NaN ( Not a number)
                    		if(sEventPrice != null && sEventPrice.length()==0){
                    			sEventPrice="NaN";
                    		}else if(sEventPrice == null && eventSize.length()!=0){
                    			sEventPrice="NaN";
                    		}
                    		
                    	}else {   			
                			continue;
                		}	
                	}else{
                		if(eventSize.length()==0){
                			sEventPrice=null;
                		}else{
                			sEventPrice="NaN";
                		}
                	}
                }	                
                
                double price;
                String aggregatedSize="0";

                try {
					price = NumberParser.parseDouble(sEventPrice);
					Double dprice=new Double(price);
					double size = NumberParser.parseDouble(eventSize);

					// The price test is true for any price, NaN included, so only a positive size
					// decides whether the working-size map is consulted; zero or negative sizes
					// leave the aggregated size at "0".
					if((price >= 0.0 || price < 0.0 || Double.isNaN(price)) && size > 0.0) {
						TreeMap eventPriceMap = getPriceVsWrkSize(bisBid);
						if (eventPriceMap != null) {
							Double dresidualSize = (Double) eventPriceMap.get(dprice);
							dresidualSize = (dresidualSize == null) ? new Double(0.0) : dresidualSize;
							
							try {
								// Cumulative working size is only computed in aggregated mode
								// during the POP phase; otherwise the entry gets the size stored
								// at its own price, or "0" when none is stored.
								if(aggregatedMode && pop) {
									if(dataSourceInfo.getLevel()==1) {
										NavigableMap residualPriceMap = null; 
										if(bisBid) {
											bestBidPerc = dprice;
											// For a bid at level 1, the strictly higher prices are
											// summed onto the size at this price; for an ask, the
											// strictly lower ones. Example: bid map {10.0=5,
											// 10.5=3, 11.0=2} at best bid 10.0 gives 5+3+2 = 10.
											residualPriceMap = eventPriceMap.tailMap(dprice, false);
										} else {				
											bestAskPerc = dprice;
											residualPriceMap = eventPriceMap.headMap(dprice, false);
											
											// the size stored without price is added to the best ask
											Double nanDouble= (Double) eventPriceMap.get(Double.NaN);
											if(nanDouble!=null)
												dresidualSize = new Double(dresidualSize.doubleValue() + nanDouble.doubleValue());
										}		
										Set entrySet = residualPriceMap.entrySet();
										if(!entrySet.isEmpty()) {
											double accumulated = dresidualSize.doubleValue();
											for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
												Map.Entry entry = (Map.Entry) iterator.next();
												accumulated += ((Double)entry.getValue()).doubleValue();
											}
											dresidualSize = new Double(accumulated);
										}
									} else if(dataSourceInfo.getLevel()==2 || dataSourceInfo.getLevel()==3) {	
										// without a level 1 event the best price is read from the table
										if((bisBid && bestBidPerc==null) || (!bisBid && bestAskPerc==null)) {
											Object rowKey = ((LevelBookTable)table).getRowKeyForLevel(1, bisBid);
											int rowIndex = table.getRowController().indexOfRow(rowKey);
											if(rowIndex != -1) {
												String oppPrice = BookTableFormatter.priceOf(table, rowKey, bisBid);
												String oppSize = BookTableFormatter.sizeOf(table, rowKey, bisBid);
												// if the size in table is not empty, put price to NaN ( Not a number)
												if(oppPrice != null && oppPrice.length()==0){
													oppPrice="NaN";
												}else if(oppPrice == null && oppSize.length()!=0){
													oppPrice="NaN";
												}
												Double dopp=NumberParser.parseDouble(oppPrice);
												
												if(bisBid)
													bestBidPerc = dopp;
												else
													bestAskPerc = dopp;
											}
										}
										if((bisBid && bestBidPerc!=null && bestBidPerc.equals(dprice)) || !bisBid && bestAskPerc!=null && bestAskPerc.equals(dprice)) { 
											NavigableMap residualPriceMap = null; 
											if(bisBid) {
												residualPriceMap = eventPriceMap.tailMap(dprice, false);
											} else {								
												residualPriceMap = eventPriceMap.headMap(dprice, false);
											}		
											Set entrySet = residualPriceMap.entrySet();
											if(!entrySet.isEmpty()) {
												double accumulated = dresidualSize.doubleValue();
												for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
													Map.Entry entry = (Map.Entry) iterator.next();
													// Double.equals treats NaN as equal to NaN, so the
													// entry stored without a price is skipped here and
													// is counted only on the level 1 ask path.
													if( ((Double) entry.getKey()).equals(Double.NaN)){
														// skip this case because price is NaN
													}else{
														accumulated += ((Double)entry.getValue()).doubleValue();
													}
												}
												dresidualSize = new Double(accumulated);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							aggregatedSize = String.valueOf(dresidualSize.doubleValue());
						}
					} 

					// now set the residual size of the entry associated to event price
					dataSourceInfo.put(residualSize, aggregatedSize);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
            }
    	}
	}


	private void clearTable(GTable table) {}

    /**
     * Add rows related to market data book in table according to aggregation parameters
     * @param dataSourceInfos
     */
    private void updateBookTab(ToolIdentifier tool, List dataSourceInfos, boolean fullLevel2Data) {

    	// Notifications for a unit that has no book tab are dropped.
    	BookTab bookTab = (BookTab)mapOfBooksTab.get(tool.getProperty("OBJ_ID"));
    	if(bookTab==null){
    		return; 
    	}

    	// Columns are built from the first batch a tab receives. The template menu is enabled only
    	// once every tab has had its first batch.
    	if(bookTab.isFirstTime()) {
    		prepareBookColumns(dataSourceInfos, bookTab);

        	bookTab.setFirstTime(false);

        	// looks if menu item should be enabled
        	boolean oneStillWaiting = false;
        	for (Iterator iterator = mapOfBooksTab.values().iterator(); !oneStillWaiting  && iterator.hasNext();) 
        		oneStillWaiting = ((BookTab)iterator.next()).isFirstTime();
        	
        	if(!oneStillWaiting)
        		menuSetTemplate.setEnabled(true);
        }
        
        GTable bookTable;
        boolean classicView;
        List rows;
    	// Sizes, view mode and rows are all computed under the same lock, so the working-size maps
    	// stay consistent while rows are built.
    	synchronized (bookDataLock) {
    		if(bookTab.isAggregated()) {
    			computeAggregatedSizes(bookTab.getBookTable(), dataSourceInfos);
    		}        
        	bookTable=bookTab.getBookTable();        	
        	classicView = isClassicViewSelected();
            rows = BookTableFormatter.buildAggregatedRows((LevelBookTable) bookTable, dataSourceInfos, bookTab.isAggregated(),
                    classicView, bookTab.isTopLevelOnly(), BookTableFormatter.resolveTickSize(selectedInstrument), fullLevel2Data,
                    isAggregatedMode());
    	}
        // Autoscroll runs once per tab: the flag is cleared before the scroll is scheduled.
        if(bookTab.isAutoscroll()) {
        	bookTab.setAutoscroll(false);
            scheduleTableRefresh(bookTable, classicView);
        }
    	for (Iterator iterator = rows.iterator(); iterator.hasNext();) 
    		bookTab.addRow((DataSourceInfo) iterator.next());
    	
        if (AppLogger.isLoggable("Price Info", Level.CONFIG)) {
        	StringBuilder sb = new StringBuilder().append(selectedInstrument.getDisplayName())
    			.append(" aggregated <").
    			append(bookTab.isAggregated()).
    			append('>').
    			append('\n').
    			append(BookTableFormatter.describe(bookTable));
        	log(Level.CONFIG, sb.toString());
        }
        
        // The caller's list is emptied after use, so it must not be read again once this method
        // returns.
        dataSourceInfos.clear();
        rows.clear();
	}
    
    /**
     * Scrolls the book table on the Swing thread according to the view type
     * @param table
     */
    private void scheduleTableRefresh(JTable table, boolean classicView) {
		Runnable runnable = null;
        if(!classicView)
        	runnable = new CenterTableRunnable(this, table);
        else
        	runnable = new ScrollTableToTopRunnable(this, table);
			        
        // Scrolling changes Swing components, so it is queued on the event dispatch thread.
        SwingUtilities.invokeLater(runnable);
	}

	final boolean isClassicViewSelected() {
    	return menuItemClassicView!=null && menuItemClassicView.isSelected();
    }
    
    private boolean isGraphicEnhancementSelected() {
		return menuItemGraphicEnhancemenet!=null && menuItemGraphicEnhancemenet.isSelected();
	}
    
    
    private boolean isWorkingSizeColumnSelected() {
		return menuItemShowWorkingSizeColumn!=null && menuItemShowWorkingSizeColumn.isSelected();
	}

    private void prepareBookColumns(List dataSourceInfos, BookTab bookTab) {
    	TableDescriptor tabledesc = PriceInfoTool.bookTableDescriptor;
    	InfoUtilities.bookColumnKeys.reset(tabledesc.getColumnKeys());
 		
 		// collect the column keys of all the received data
 		TreeSet keys = new TreeSet(InfoUtilities.bookColumnKeys);
 		Iterator it = dataSourceInfos.iterator();
 		while (it.hasNext()) {
 			DataSourceInfo dsi = (DataSourceInfo) it.next();
 			for (String key : (Set<String>) dsi.getData().keySet()) {
 				keys.add(key);
 			}
 		}
 		
 		// Aggregated tabs always get the working size columns, and every tab gets both price
 		// columns, even when the first batch lacks them.
 		if(bookTab.isAggregated()) {
 			keys.add("WBidSize");
 			keys.add("WAskSize");
 		}
 		
 		keys.add("BidPrice");
 		keys.add("AskPrice");

 		updateBookColumns(bookTab, keys, tabledesc);
	}
}
