package test;

import unnamed.ResourceBundleRegistry;
import unnamed.TextSource;

/**
 * Supplies every user-visible GUI label by looking up a fixed key in ResourceBundleRegistry, so
 * texts can be translated without touching the widgets. Each getter is a single lookup with no
 * caching or fallback of its own, so a missing or renamed key behaves however
 * ResourceBundleRegistry.getString treats unknown keys. The key literals must match the bundle
 * files character for character; several keys do not follow the getter names, so never derive a
 * key from a method name.
 */
public class GuiMessages implements TextSource {

  /**
   * Keys in this group use the MSG_MULTI_SEL_PANEL_ prefix; Add, Add all and Remove are looked up
   * separately, so a bundle must define all three.
   */
  @Override
  public String getMultiSelPanelAdd() {
    return ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_ADD");
  }
  
  @Override
  public String getMultiSelPanelAddAll() {
    return ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_ADD_ALL");
  }

  @Override
  public String getMultiSelPanelRemove() {
    return ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_REMOVE");
  }

  /**
   * Two distinct keys exist for the market: MSG_INSTRUMENT_TAB_MARKET_COLUMN here and
   * MSG_INSTRUMENT_TAB_MARKET below. Merging them would change which text one of the callers
   * shows.
   */
  @Override
  public String getInstrumentTabMarketColumn() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_MARKET_COLUMN");
  }

  @Override
  public String getInstrumentTabInstrument() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_INSTRUMENT");
  }

  @Override
  public String getInstrumentTabDescription() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_DESCRIPTION");
  }

  @Override
  public String getInstrumentTabIsin() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_ISIN");
  }

  @Override
  public String getInstrumentTabMarket() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_MARKET");
  }

  @Override
  public String getInstrumentTabSymbol() {
    return ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_SYMBOL");
  }

  /**
   * The hour, minute and second labels are three separate keys. A bundle that supplies only some
   * of them gives an incomplete time editor.
   */
  @Override
  public String getDatetimeTabHh() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_HH");
  }

  @Override
  public String getDatetimeTabMm() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_MM");
  }

  @Override
  public String getDatetimeTabSs() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_SS");
  }

  /**
   * Null and not-null are separate keys with opposite meanings; swapping the literals would
   * silently invert the labels shown to the user.
   */
  @Override
  public String getDatetimeTabNull() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_NULL");
  }

  @Override
  public String getDatetimeTabNotNull() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_NOT_NULL");
  }

  @Override
  public String getDatetimeTabLess() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_LESS");
  }

  @Override
  public String getDatetimeTabGreat() {
    return ResourceBundleRegistry.getString("MSG_DATETIME_TAB_GREAT");
  }

  @Override
  public String getFilterTabsActive() {
    return ResourceBundleRegistry.getString("MSG_FILTER_TABS_ACTIVE");
  }

  @Override
  public String getFilterTabsApply() {
    return ResourceBundleRegistry.getString("MSG_FILTER_TABS_APPLY");
  }

  @Override
  public String getFilterTabsCancel() {
    return ResourceBundleRegistry.getString("MSG_FILTER_TABS_CANCEL");
  }

  /**
   * The filter dialog's OK label has its own key, separate from the settings dialog OK and the
   * filter tab Apply and Cancel keys, so each can be worded differently.
   */
  @Override
  public String getFilterDialogOk() {
    return ResourceBundleRegistry.getString("MSG_FILTER_DIALOG_OK");
  }

  @Override
  public String getFilterDialogDefaultTitle() {
    return ResourceBundleRegistry.getString("MSG_FILTER_DIALOG_DEFAULT_TITLE");
  }

  @Override
  public String getFilterDialogFiltersOff() {
    return ResourceBundleRegistry.getString("MSG_FILTER_DIALOG_FILTERS_OFF");
  }

  @Override
  public String getSettingsDialogTitle() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_TITLE");
  }

  @Override
  public String getSettingsDialogApply() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_APPLY");
  }

  /**
   * Try is a third action beside Apply, OK and Cancel in the settings dialog and needs its own
   * bundle entry.
   */
  @Override
  public String getSettingsDialogTry() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_TRY");
  }

  @Override
  public String getSettingsDialogCancel() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_CANCEL");
  }

  @Override
  public String getSettingsDialogOk() {
    return ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_OK");
  }

  @Override
  public String getColumnTabsTitle() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_TITLE");
  }

  @Override
  public String getColumnTabsVisibleList() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_VISIBLE_LIST");
  }

  @Override
  public String getColumnTabsHiddenList() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDDEN_LIST");
  }

  @Override
  public String getColumnTabsMoveUp() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_MOVE_UP");
  }

  @Override
  public String getColumnTabsMoveDown() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_MOVE_DOWN");
  }

  @Override
  public String getColumnTabsHide() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDE");
  }

  @Override
  public String getColumnTabsHideAll() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDE_ALL");
  }

  @Override
  public String getColumnTabsShow() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_SHOW");
  }

  @Override
  public String getColumnTabsShowAll() {
    return ResourceBundleRegistry.getString("MSG_COLUMN_TABS_SHOW_ALL");
  }

  @Override
  public String getSortTabsTitle() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TITLE");
  }

  @Override
  public String getSortTabsDescending() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_DESCENDING");
  }

  @Override
  public String getSortTabsAscending() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_ASCENDING");
  }

  /**
   * From here on the sort tab keys are spelled MSG_SORT_TABS_TILTLE_, not MSG_SORT_TABS_TITLE_
   * like the title key above. The literal must match the bundle entry exactly, so changing the
   * spelling here alone breaks the lookup.
   */
  @Override
  public String getSortTabsSecondBorderTitle() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_SECOND_BORDER");
  }

  @Override
  public String getSortTabsThirdBorderTitle() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_THIRD_BORDER");
  }

  @Override
  public String getSortTabsCustomListTitle() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_LIST");
  }

  @Override
  public String getSortTabsSetButtonTitle() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_SET_BUTTON");
  }

  /**
   * Custom sort names are numbered 1 to 5, one getter per slot. Adding a sixth slot needs a new
   * interface method, a new getter and a new bundle key ending in _6.
   */
  @Override
  public String getSortTabsCustomSortName1() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_1");
  }

  @Override
  public String getSortTabsCustomSortName2() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_2");
  }

  @Override
  public String getSortTabsCustomSortName3() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_3");
  }

  @Override
  public String getSortTabsCustomSortName4() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_4");
  }

  @Override
  public String getSortTabsCustomSortName5() {
    return ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_5");
  }

  /**
   * The table popup, search, selection and filter-column keys carry a MSG_GTABLE_ prefix that the
   * getter names drop. Search for the GTABLE form when looking in a bundle.
   */
  @Override
  public String getTablePopupMenuSettings() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SETTINGS");
  }

  @Override
  public String getTablePopupMenuSearch() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SEARCH");
  }

  @Override
  public String getTablePopupMenuSelect() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SELECT");
  }

  /**
   * The search and selection dialogs each have their own no-match, match-case and cancel keys, so
   * the two dialogs can be translated independently.
   */
  @Override
  public String getTableSearchNoMore() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_NO_MORE");
  }

  @Override
  public String getTableSearchNoMatchOk() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_NO_MATCH_OK");
  }

  @Override
  public String getTableSearchTitle() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_TITLE");
  }

  @Override
  public String getTableSearchString() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_STRING");
  }

  @Override
  public String getTableSearchDirection() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_DIRECTION");
  }

  @Override
  public String getTableSearchUp() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_UP");
  }

  @Override
  public String getTableSearchCancel() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_CANCEL");
  }

  @Override
  public String getTableSearchDown() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_DOWN");
  }

  @Override
  public String getTableSearchFindNext() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_FIND_NEXT");
  }

  @Override
  public String getTableSearchMatchCase() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_MATCH_CASE");
  }

  @Override
  public String getTableSelectionNoMatchOk() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_NO_MATCH_OK");
  }

  @Override
  public String getTableSelectionNoMatch() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_NO_MATCH");
  }

  @Override
  public String getTableSelectionSelectString() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_SELECT_STRING");
  }

  @Override
  public String getTableSelectionMatchString() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_MATCH_STRING");
  }

  @Override
  public String getTableSelectionSelect() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_SELECT");
  }

  @Override
  public String getTableSelectionCancel() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_CANCEL");
  }

  @Override
  public String getTableSelectionMatchCase() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_MATCH_CASE");
  }

  @Override
  public String getTableSelectionTitle() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_TITLE");
  }

  /**
   * Leading and trailing are separate keys from left and right, so bundles need all four
   * horizontal entries as well as top, center and bottom.
   */
  @Override
  public String getAlignmentsTabBottom() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_BOTTOM");
  }

  @Override
  public String getAlignmentsTabCenter() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_CENTER");
  }

  @Override
  public String getAlignmentsTabLeading() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_LEADING");
  }

  @Override
  public String getAlignmentsTabLeft() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_LEFT");
  }

  @Override
  public String getAlignmentsTabRight() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_RIGHT");
  }

  @Override
  public String getAlignmentsTabTop() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TOP");
  }

  @Override
  public String getAlignmentsTabTrailing() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TRAILING");
  }

  @Override
  public String getAlignmentsTabHorizontal() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_HORIZONTAL");
  }

  @Override
  public String getAlignmentsTabPreview() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_PREVIEW");
  }

  @Override
  public String getAlignmentsTabPreviewLabel() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_PREVIEW_LABEL");
  }

  @Override
  public String getAlignmentsTabTextAlignment() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TEXT_ALIGNMENT");
  }

  @Override
  public String getAlignmentsTabVertical() {
    return ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_VERTICAL");
  }

  /**
   * The HSB labels reuse the words red, green and blue in their key names, but they are separate
   * keys from the RGB ones below. Each chooser panel can therefore label its own fields.
   */
  @Override
  public String getColorsTabHsbBlue() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_BLUE");
  }

  @Override
  public String getColorsTabHsbGreen() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_GREEN");
  }

  @Override
  public String getColorsTabHsbName() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_NAME");
  }

  @Override
  public String getColorsTabHsbRed() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_RED");
  }

  @Override
  public String getColorsTabPreview() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_PREVIEW");
  }

  @Override
  public String getColorsTabRgbBlue() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_BLUE");
  }

  @Override
  public String getColorsTabRgbGreen() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_GREEN");
  }

  @Override
  public String getColorsTabRgbName() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_NAME");
  }

  @Override
  public String getColorsTabRgbRed() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_RED");
  }

  @Override
  public String getColorsTabSampleText() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_SAMPLE_TEXT");
  }

  @Override
  public String getColorsTabSwatchesName() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_SWATCHES_NAME");
  }

  @Override
  public String getColorsTabSwatchesRecent() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_SWATCHES_RECENT");
  }

  /**
   * The key spells COLNAME as one word, while the getter splits it into Col and Name.
   */
  @Override
  public String getColorsTabFormatColName() {
    return ResourceBundleRegistry.getString("MSG_COLORS_TAB_FORMAT_COLNAME");
  }

  /**
   * The date-format and font labels sit under MSG_FORMAT_CATEGORY_, while the plain-style and
   * preview labels sit under MSG_FONTS_TAB_. Bold, italic and bold italic are each separate keys.
   */
  @Override
  public String getFormatCategoryFormatDate() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FORMAT_DATE");
  }

  @Override
  public String getFormatCategoryFontsBold() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD");
  }

  @Override
  public String getFormatCategoryFontsBoldItalic() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD_ITALIC");
  }

  @Override
  public String getFormatCategoryFontsFont() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT");
  }

  @Override
  public String getFormatCategoryFontsFontName() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_NAME");
  }

  @Override
  public String getFormatCategoryFontsFontSize() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_SIZE");
  }

  @Override
  public String getFormatCategoryFontsFontStyle() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_STYLE");
  }

  @Override
  public String getFormatCategoryFontsItalic() {
    return ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_ITALIC");
  }

  @Override
  public String getFontsTabPlain() {
    return ResourceBundleRegistry.getString("MSG_FONTS_TAB_PLAIN");
  }

  @Override
  public String getFontsTabPreview() {
    return ResourceBundleRegistry.getString("MSG_FONTS_TAB_PREVIEW");
  }

  @Override
  public String getFontsTabPreviewLabel() {
    return ResourceBundleRegistry.getString("MSG_FONTS_TAB_PREVIEW_LABEL");
  }

  @Override
  public String getFormatsTabFormat() {
    return ResourceBundleRegistry.getString("MSG_FORMATS_TAB_FORMAT");
  }

  @Override
  public String getFormatsTabSample() {
    return ResourceBundleRegistry.getString("MSG_FORMATS_TAB_SAMPLE");
  }
  
  /**
   * These MSG_BS_TAB_ keys label the fields of that tab: one click, lower and higher counts,
   * minimum and maximum price, and scroll sleep.
   */
  @Override
  public String getBsTabOneClick() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_ONE_CLICK");
  }
  
  @Override
  public String getBsTabNumLower() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_NUM_LOWER");
  }
  
  @Override
  public String getBsTabNumHigher() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_NUM_HIGHER");
  }
  
  @Override
  public String getBsTabMinPrice() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_MIN_PRICE");
  }
  
  @Override
  public String getBsTabMaxPrice() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_MAX_PRICE");
  }
  
  @Override
  public String getBsTabScrollSleep() {
    return ResourceBundleRegistry.getString("MSG_BS_TAB_SCROLL_SLEEP");
  }

  @Override
  public String getNumberCategoryFormatNumber() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_FORMAT_NUMBER");
  }

  /**
   * Maximum and minimum decimal counts have separate labels, so both must exist in every bundle.
   */
  @Override
  public String getNumberCategoryMaxDecimal() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_MAX_DECIMAL");
  }

  @Override
  public String getNumberCategoryMinDecimal() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_MIN_DECIMAL");
  }

  @Override
  public String getNumberCategorySeparator() {
    return ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_SEPARATOR");
  }

  /**
   * The no-example and no-format texts are separate keys, so either message can be shown on its
   * own.
   */
  @Override
  public String getTextCategoryNoExampleAvailable() {
    return ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_NO_EXAMPLE_AVAILABLE");
  }

  @Override
  public String getTextCategoryNoFormatAvailable() {
    return ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_NO_FORMAT_AVAILABLE");
  }

  @Override
  public String getTextCategoryFormatText() {
    return ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_FORMAT_TEXT");
  }

  /**
   * The filter-column choices are all rows, all empty rows and all non-empty rows; the last key is
   * spelled NONEMPTY without a separator.
   */
  @Override
  public String getFilterColumnAllRows() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_ROWS");
  }

  @Override
  public String getFilterColumnAllEmptyRows() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_EMPTY_ROWS");
  }

  @Override
  public String getFilterColumnAllNonEmptyRows() {
    return ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_NONEMPTY_ROWS");
  }
}
