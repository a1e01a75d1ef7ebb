/*
 * Supplies the user-visible strings that TextSource asks for by resolving fixed resource keys
 * through the static ResourceBundleRegistry. Each getter is a one-line delegation: it passes a
 * hard-coded key to ResourceBundleRegistry.getString and returns the result without checking,
 * trimming or caching it. The class has no fields, so every call repeats the lookup and any
 * instance behaves like any other. The getters are grouped by key prefix, not strictly by number:
 * selection panel, instrument tab, date-time tab, filters, settings, columns, sorting, table
 * popup, search and selection, alignments, colours, fonts, formats, numbers, text, and column
 * filters.
 */
package test;

import unnamed.ResourceBundleRegistry;
import unnamed.TextSource;

/**
 * The only link between a getter's number and its text is the key literal in its body. To find
 * what a getter returns, read the key, not the number, because several neighbouring getters are
 * numbered out of key order.
 */
public class GuiMessages implements TextSource {

  /**
   * Getters 1 to 3 return the add, add-all and remove labels of the multiple-selection panel.
   * Editing a literal here changes which registry entry is requested, and callers get no warning.
   */
  @Override
  public String getText1() {
    return ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_ADD");
  }
  
  @Override
  public String getText2() {
    return ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_ADD_ALL");
  }

  @Override
  public String getText3() {
    return ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_REMOVE");
  }

  /**
   * MARKET_COLUMN is a separate key from the plain MARKET key used by getText8, so the two texts
   * can differ.
   */
  @Override
  public String getText4() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_MARKET_COLUMN");
  }

  /**
   * Getters 5 to 9 each map to one MSG_INSTRUMENT_TAB_ key: instrument, description, ISIN, market
   * and symbol, in that order.
   */
  @Override
  public String getText5() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_INSTRUMENT");
  }

  @Override
  public String getText6() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_DESCRIPTION");
  }

  @Override
  public String getText7() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_ISIN");
  }

  @Override
  public String getText8() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_MARKET");
  }

  @Override
  public String getText9() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_SYMBOL");
  }

  /**
   * The date-time getters do not follow key order. HH, MM and SS come from getText15, getText16
   * and getText12, while the comparison keys LESS and GREAT come from getText10 and getText11.
   */
  @Override
  public String getText15() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_HH");
  }

  @Override
  public String getText16() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_MM");
  }

  @Override
  public String getText12() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_SS");
  }

  /**
   * NULL and NOT_NULL are served by getText13 and getText14, which completes the date-time numbers
   * 10 to 16.
   */
  @Override
  public String getText13() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_NULL");
  }

  @Override
  public String getText14() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_NOT_NULL");
  }

  @Override
  public String getText10() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_LESS");
  }

  @Override
  public String getText11() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_GREAT");
  }

  /**
   * In the filter group, getText18 returns the dialog OK key while getText17, 19 and 20 return tab
   * keys. Here the number order and the key prefix do not line up.
   */
  @Override
  public String getText17() {
    return ResourceBundleRegistry.getString("MSG_FILTER_TABS_ACTIVE");
  }

  @Override
  public String getText19() {
    return ResourceBundleRegistry.getString("MSG_FILTER_TABS_APPLY");
  }

  @Override
  public String getText20() {
    return ResourceBundleRegistry.getString("MSG_FILTER_TABS_CANCEL");
  }

  @Override
  public String getText18() {
    return ResourceBundleRegistry.getString("MSG_FILTER_DIALOG_OK");
  }

  /**
   * getText21 and getText22 use the MSG_FILTER_DIALOG_ prefix, together with getText18 above.
   */
  @Override
  public String getText21() {
    return ResourceBundleRegistry.getString("MSG_FILTER_DIALOG_DEFAULT_TITLE");
  }

  @Override
  public String getText22() {
    return ResourceBundleRegistry.getString("MSG_FILTER_DIALOG_FILTERS_OFF");
  }

  /**
   * Getters 23 to 27 map in order to the settings dialog title, apply, try, cancel and OK keys.
   */
  @Override
  public String getText23() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_TITLE");
  }

  @Override
  public String getText24() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_APPLY");
  }

  @Override
  public String getText25() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_TRY");
  }

  @Override
  public String getText26() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_CANCEL");
  }

  @Override
  public String getText27() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_OK");
  }

  /**
   * Column-tab getters run from 28 to 36. HIDE is getText35, while HIDE_ALL and SHOW are getText33
   * and getText34, so the numbers jump within this group.
   */
  @Override
  public String getText28() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_TITLE");
  }

  @Override
  public String getText29() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_VISIBLE_LIST");
  }

  @Override
  public String getText30() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDDEN_LIST");
  }

  @Override
  public String getText31() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_MOVE_UP");
  }

  @Override
  public String getText32() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_MOVE_DOWN");
  }

  @Override
  public String getText35() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDE");
  }

  @Override
  public String getText33() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDE_ALL");
  }

  @Override
  public String getText34() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_SHOW");
  }

  @Override
  public String getText36() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_SHOW_ALL");
  }

  /**
   * Sort-tab numbering swaps its pair: DESCENDING is getText39 and ASCENDING is getText38.
   */
  @Override
  public String getText37() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TITLE");
  }

  @Override
  public String getText39() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_DESCENDING");
  }

  @Override
  public String getText38() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_ASCENDING");
  }

  /**
   * getText40 to getText48 all share the key prefix MSG_SORT_TABS_TILTLE_ exactly as written. The
   * literal is passed unchanged, so altering its spelling changes the entry requested.
   */
  @Override
  public String getText40() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_SECOND_BORDER");
  }

  @Override
  public String getText41() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_THIRD_BORDER");
  }

  @Override
  public String getText42() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_LIST");
  }

  @Override
  public String getText43() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_SET_BUTTON");
  }

  /**
   * The five custom sort names are five separate keys, one for each of getters 44 to 48, suffixed
   * 1 to 5.
   */
  @Override
  public String getText44() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_1");
  }

  @Override
  public String getText45() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_2");
  }

  @Override
  public String getText46() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_3");
  }

  @Override
  public String getText47() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_4");
  }

  @Override
  public String getText48() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_5");
  }

  /**
   * Getters 49 to 51 return the settings, search and select entries of the table popup menu.
   */
  @Override
  public String getText49() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SETTINGS");
  }

  @Override
  public String getText50() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SEARCH");
  }

  @Override
  public String getText51() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SELECT");
  }

  /**
   * The search group covers getters 52 to 61 out of order. TITLE is getText61, placed between 53
   * and 54, and CANCEL is getText59, placed between UP (56) and DOWN (57).
   */
  @Override
  public String getText52() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_NO_MORE");
  }

  @Override
  public String getText53() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_NO_MATCH_OK");
  }

  @Override
  public String getText61() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_TITLE");
  }

  @Override
  public String getText54() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_STRING");
  }

  @Override
  public String getText55() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_DIRECTION");
  }

  @Override
  public String getText56() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_UP");
  }

  @Override
  public String getText59() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_CANCEL");
  }

  @Override
  public String getText57() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_DOWN");
  }

  /**
   * FIND_NEXT and MATCH_CASE are getText58 and getText60, which completes the search numbers.
   */
  @Override
  public String getText58() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_FIND_NEXT");
  }

  @Override
  public String getText60() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_MATCH_CASE");
  }

  /**
   * Selection-dialog getters 62 to 69 follow in order. NO_MATCH_OK (62) comes before NO_MATCH
   * (63).
   */
  @Override
  public String getText62() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_NO_MATCH_OK");
  }

  @Override
  public String getText63() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_NO_MATCH");
  }

  @Override
  public String getText64() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_SELECT_STRING");
  }

  @Override
  public String getText65() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_MATCH_STRING");
  }

  @Override
  public String getText66() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_SELECT");
  }

  @Override
  public String getText67() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_CANCEL");
  }

  @Override
  public String getText68() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_MATCH_CASE");
  }

  @Override
  public String getText69() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_TITLE");
  }

  /**
   * Each alignment getter from 70 to 81 returns one MSG_ALIGNMENTS_TAB_ key. The seven position
   * words come first, followed by horizontal, preview, preview label, text alignment and vertical.
   */
  @Override
  public String getText70() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_BOTTOM");
  }

  @Override
  public String getText71() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_CENTER");
  }

  @Override
  public String getText72() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_LEADING");
  }

  @Override
  public String getText73() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_LEFT");
  }

  @Override
  public String getText74() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_RIGHT");
  }

  @Override
  public String getText75() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TOP");
  }

  @Override
  public String getText76() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TRAILING");
  }

  @Override
  public String getText77() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_HORIZONTAL");
  }

  @Override
  public String getText78() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_PREVIEW");
  }

  @Override
  public String getText79() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_PREVIEW_LABEL");
  }

  @Override
  public String getText80() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TEXT_ALIGNMENT");
  }

  @Override
  public String getText81() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_VERTICAL");
  }

  /**
   * The colour getters 82 to 94 cover HSB channel names, a preview, RGB channel names, sample text
   * and swatch labels. All of them share the MSG_COLORS_TAB_ prefix.
   */
  @Override
  public String getText82() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_BLUE");
  }

  @Override
  public String getText83() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_GREEN");
  }

  @Override
  public String getText84() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_NAME");
  }

  @Override
  public String getText85() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_RED");
  }

  @Override
  public String getText86() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_PREVIEW");
  }

  @Override
  public String getText87() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_BLUE");
  }

  @Override
  public String getText88() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_GREEN");
  }

  @Override
  public String getText89() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_NAME");
  }

  @Override
  public String getText90() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_RED");
  }

  @Override
  public String getText91() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_SAMPLE_TEXT");
  }

  @Override
  public String getText92() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_SWATCHES_NAME");
  }

  @Override
  public String getText93() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_SWATCHES_RECENT");
  }

  /**
   * Despite its place in the format area, getText94 still reads a MSG_COLORS_TAB_ key.
   */
  @Override
  public String getText94() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_FORMAT_COLNAME");
  }

  /**
   * getText95 opens the MSG_FORMAT_CATEGORY_ keys. Getters 96 to 102 then use
   * MSG_FORMAT_CATEGORY_FONTS_, while 103 to 105 use MSG_FONTS_TAB_, so font text comes from two
   * different prefixes.
   */
  @Override
  public String getText95() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FORMAT_DATE");
  }

  @Override
  public String getText96() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD");
  }

  @Override
  public String getText97() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD_ITALIC");
  }

  @Override
  public String getText98() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT");
  }

  @Override
  public String getText99() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_NAME");
  }

  @Override
  public String getText100() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_SIZE");
  }

  @Override
  public String getText101() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_STYLE");
  }

  @Override
  public String getText102() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_ITALIC");
  }

  /**
   * The plain style label and both preview strings use the MSG_FONTS_TAB_ prefix, not the
   * format-category one.
   */
  @Override
  public String getText103() {
    return ResourceBundleRegistry.getString("MSG_FONTS_TAB_PLAIN");
  }

  @Override
  public String getText104() {
    return ResourceBundleRegistry.getString("MSG_FONTS_TAB_PREVIEW");
  }

  @Override
  public String getText105() {
    return ResourceBundleRegistry.getString("MSG_FONTS_TAB_PREVIEW_LABEL");
  }

  /**
   * Getters 106 and 107 return the format and sample labels of the formats tab.
   */
  @Override
  public String getText106() {
    return ResourceBundleRegistry.getString("MSG_FORMATS_TAB_FORMAT");
  }

  @Override
  public String getText107() {
    return ResourceBundleRegistry.getString("MSG_FORMATS_TAB_SAMPLE");
  }
  
  /**
   * Getters 108 to 113 each read one MSG_BS_TAB_ key: one click, lower and higher count, minimum
   * and maximum price, and scroll sleep.
   */
  @Override
  public String getText108() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_ONE_CLICK");
  }
  
  @Override
  public String getText109() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_NUM_LOWER");
  }
  
  @Override
  public String getText110() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_NUM_HIGHER");
  }
  
  @Override
  public String getText111() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_MIN_PRICE");
  }
  
  @Override
  public String getText112() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_MAX_PRICE");
  }
  
  @Override
  public String getText113() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_SCROLL_SLEEP");
  }

  /**
   * Getters 114 to 117 cover the number category: format, maximum and minimum decimals, and
   * separator.
   */
  @Override
  public String getText114() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_FORMAT_NUMBER");
  }

  @Override
  public String getText115() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_MAX_DECIMAL");
  }

  @Override
  public String getText116() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_MIN_DECIMAL");
  }

  @Override
  public String getText117() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_SEPARATOR");
  }

  /**
   * Getters 118 to 120 return the text category's no-example, no-format and format-text strings.
   */
  @Override
  public String getText118() {
    return ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_NO_EXAMPLE_AVAILABLE");
  }

  @Override
  public String getText119() {
    return ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_NO_FORMAT_AVAILABLE");
  }

  @Override
  public String getText120() {
    return ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_FORMAT_TEXT");
  }

  /**
   * The last three getters, 121 to 123, return the filter-column choices for all rows, empty rows
   * and non-empty rows.
   */
  @Override
  public String getText121() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_ROWS");
  }

  @Override
  public String getText122() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_EMPTY_ROWS");
  }

  @Override
  public String getText123() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_NONEMPTY_ROWS");
  }
}
