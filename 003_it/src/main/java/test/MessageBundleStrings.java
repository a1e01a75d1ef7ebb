/*
 * Gives the table its user-visible labels by looking each one up in ResourceBundleRegistry under a
 * fixed key at every call. getMessage passes any key through, and getRemoveSort returns a fixed
 * text without a lookup. Several getters share one key, so a bundle entry such as "OK", "CANCEL",
 * "APPLY", "PREVIEW" or "MARKET" feeds every label that uses it.
 */
package test;

import unnamed.ResourceBundleRegistry;
import unnamed.TextSettings;

public class MessageBundleStrings implements TextSettings {

	/**
	 * These are the add and remove labels. The plain forms use the short keys "ADD" and "REMOVE",
	 * while the "all" forms read keys with the MSG_MULTI_SEL_PANEL_ prefix.
	 */
	@Override
	public String getAdd() {
		return  ResourceBundleRegistry.getString("ADD");
	}

	@Override
	public String getAddAll() {
		return  ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_ADD_ALL");
	}

	@Override
	public String getRemove() {
		return  ResourceBundleRegistry.getString("REMOVE");
	}

	@Override
	public String getRemoveAll() {
		return  ResourceBundleRegistry.getString("MSG_MULTI_SEL_PANEL_REMOVE_ALL");
	}

	/**
	 * Shares the "MARKET" key with getMarketColumn, so both labels always show the same text.
	 */
	@Override
	public String getMarket() {
		return  ResourceBundleRegistry.getString("MARKET");
	}

	/**
	 * Reads the instrument tab's key rather than a plain general key like its neighbours getMarket
	 * and getDescription.
	 */
	@Override
	public String getInstrument() {
		return  ResourceBundleRegistry.getString("MSG_INSTRUMENT_TAB_INSTRUMENT");
	}

	@Override
	public String getDescription() {
		return  ResourceBundleRegistry.getString("DESCRIPTION");
	}

	@Override
	public String getIsinCode() {
		return  ResourceBundleRegistry.getString("ISIN_CODE");
	}

	@Override
	public String getMarketColumn() {
		return  ResourceBundleRegistry.getString("MARKET");
	}

	@Override
	public String getSymbol() {
		return  ResourceBundleRegistry.getString("SYMBOL");
	}

	/**
	 * getYyyy through getSs read the date and time tab keys ending in YYYY, MONTH, HH, MM and SS,
	 * all under the MSG_DATETIME_TAB_ prefix.
	 */
	@Override
	public String getYyyy() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_YYYY");
	}

	@Override
	public String getMonth() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_MONTH");
	}

	@Override
	public String getHh() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_HH");
	}

	@Override
	public String getMm() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_MM");
	}

	@Override
	public String getSs() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_SS");
	}

	/**
	 * The null, not-null, less and greater labels also come from the MSG_DATETIME_TAB_ keys, next
	 * to the date and time parts above.
	 */
	@Override
	public String getNull() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_NULL");
	}

	@Override
	public String getNotNull() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_NOT_NULL");
	}

	@Override
	public String getLess() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_LESS");
	}

	@Override
	public String getGreat() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_GREAT");
	}

	/**
	 * From here to getOk the keys are plain words with no MSG_ prefix.
	 */
	@Override
	public String getActive() {
		return  ResourceBundleRegistry.getString("ACTIVE");
	}

	/**
	 * Shares the "APPLY" key with getApplyButton.
	 */
	@Override
	public String getApply() {
		return  ResourceBundleRegistry.getString("APPLY");
	}

	/**
	 * One of four getters on the "CANCEL" key, together with getCancelButton, getGTableCancel and
	 * getGTableSelectionCancel.
	 */
	@Override
	public String getCancel() {
		return  ResourceBundleRegistry.getString("CANCEL");
	}

	/**
	 * One of four getters on the "OK" key, together with getOkButton, getGTableOk and
	 * getGTableSelectionOk.
	 */
	@Override
	public String getOk() {
		return  ResourceBundleRegistry.getString("OK");
	}

	/**
	 * The filter dialog's title comes from a MSG_ key, while the "filters off" text uses the plain
	 * "FILTERS_OFF" key.
	 */
	@Override
	public String getFilterDialogTitle() {
		return  ResourceBundleRegistry.getString("MSG_FILTER_DIALOG_DEFAULT_TITLE");
	}

	@Override
	public String getFiltersOff() {
		return  ResourceBundleRegistry.getString("FILTERS_OFF");
	}

	/**
	 * Settings dialog labels: the title, the try button and the help label read
	 * MSG_SETTINGS_DIALOG_ keys, and the apply and cancel buttons reuse the plain keys.
	 */
	@Override
	public String getSettingsDialogTitle() {
		return  ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_TITLE");
	}

	@Override
	public String getApplyButton() {
		return  ResourceBundleRegistry.getString("APPLY");
	}

	@Override
	public String getSettingsDialogTry() {
		return  ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_TRY");
	}

	public String getHelpLabel() {
		return  ResourceBundleRegistry.getString("MSG_SETTINGS_DIALOG_HELP");
	}

	@Override
	public String getCancelButton() {
		return  ResourceBundleRegistry.getString("CANCEL");
	}

	/**
	 * Row tab labels: the title and the visible and hidden lists, each under a MSG_ROW_TABS_ key.
	 */
	@Override
	public String getRowTabsTitle() {
		return  ResourceBundleRegistry.getString("MSG_ROW_TABS_TITLE");
	}

	@Override
	public String getRowTabsVisibleList() {
		return  ResourceBundleRegistry.getString("MSG_ROW_TABS_VISIBLE_LIST");
	}

	@Override
	public String getRowTabsHiddenList() {
		return  ResourceBundleRegistry.getString("MSG_ROW_TABS_HIDDEN_LIST");
	}

	@Override
	public String getOkButton() {
		return  ResourceBundleRegistry.getString("OK");
	}

	/**
	 * Column tab labels: the title, the two lists and the move, hide and show buttons, each under
	 * a MSG_COLUMN_TABS_ key.
	 */
	@Override
	public String getColumnTabsTitle() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_TITLE");
	}

	@Override
	public String getColumnTabsVisibleList() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_VISIBLE_LIST");
	}

	@Override
	public String getColumnTabsHiddenList() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDDEN_LIST");
	}

	@Override
	public String getColumnTabsMoveUp() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_MOVE_UP");
	}

	@Override
	public String getColumnTabsMoveDown() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_MOVE_DOWN");
	}

	@Override
	public String getColumnTabsHide() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDE");
	}

	@Override
	public String getColumnTabsHideAll() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_HIDE_ALL");
	}

	@Override
	public String getColumnTabsShow() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_SHOW");
	}

	@Override
	public String getColumnTabsShowAll() {
		return  ResourceBundleRegistry.getString("MSG_COLUMN_TABS_SHOW_ALL");
	}

	/**
	 * Sort tab labels begin with the title and the two direction words under MSG_SORT_TABS_ keys.
	 */
	@Override
	public String getSortTabsTitle() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TITLE");
	}

	@Override
	public String getSortTabsDescending() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_DESCENDING");
	}

	@Override
	public String getSortTabsAscending() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_ASCENDING");
	}

	/**
	 * From here to getSortTabsCustomSortName5 the keys carry the MSG_SORT_TABS_TILTLE_ prefix
	 * exactly as written, and bundle entries are looked up by that text.
	 */
	@Override
	public String getSortTabsSecondBorder() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_SECOND_BORDER");
	}

	@Override
	public String getSortTabsThirdBorder() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_THIRD_BORDER");
	}

	@Override
	public String getSortTabsCustomList() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_LIST");
	}

	@Override
	public String getSortTabsSetButton() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_SET_BUTTON");
	}

	/**
	 * The five custom sort names each read their own numbered key, 1 to 5.
	 */
	@Override
	public String getSortTabsCustomSortName1() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_1");
	}

	@Override
	public String getSortTabsCustomSortName2() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_2");
	}

	@Override
	public String getSortTabsCustomSortName3() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_3");
	}

	@Override
	public String getSortTabsCustomSortName4() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_4");
	}

	@Override
	public String getSortTabsCustomSortName5() {
		return  ResourceBundleRegistry.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_5");
	}

	/**
	 * Popup menu entries of the table: settings, search and select, under MSG_GTABLE_POPUP_MENU_
	 * keys.
	 */
	@Override
	public String getGTablePopupMenuSettings() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SETTINGS");
	}

	@Override
	public String getGTablePopupMenuSearch() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SEARCH");
	}

	@Override
	public String getGTablePopupMenuSelect() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_POPUP_MENU_SELECT");
	}

	/**
	 * The search dialog mixes MSG_GTABLE_SEARCH_ keys with the plain "OK", "UP", "DOWN" and
	 * "CANCEL" keys that other dialogs share.
	 */
	@Override
	public String getGTableSearchNoMore() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_NO_MORE");
	}

	@Override
	public String getGTableOk() {
		return  ResourceBundleRegistry.getString("OK");
	}

	@Override
	public String getGTableSearchTitle() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_TITLE");
	}

	@Override
	public String getGTableSearchString() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_STRING");
	}

	@Override
	public String getGTableSearchDirection() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_DIRECTION");
	}

	@Override
	public String getUp() {
		return  ResourceBundleRegistry.getString("UP");
	}

	@Override
	public String getGTableCancel() {
		return  ResourceBundleRegistry.getString("CANCEL");
	}

	@Override
	public String getDown() {
		return  ResourceBundleRegistry.getString("DOWN");
	}

	@Override
	public String getGTableFindNext() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_FIND_NEXT");
	}

	@Override
	public String getGTableSearchMatchCase() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SEARCH_MATCH_CASE");
	}

	/**
	 * The selection dialog labels start here. The OK and cancel texts reuse the shared plain keys,
	 * and the rest read MSG_GTABLE_SELECTION_ keys.
	 */
	@Override
	public String getGTableSelectionOk() {
		return  ResourceBundleRegistry.getString("OK");
	}

	@Override
	public String getGTableSelectionNoMatch() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_NO_MATCH");
	}

	@Override
	public String getGTableSelectionSelectString() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_SELECT_STRING");
	}

	@Override
	public String getGTableSelectionMatchString() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_MATCH_STRING");
	}

	@Override
	public String getGTableSelectionSelect() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_SELECT");
	}

	@Override
	public String getGTableSelectionCancel() {
		return  ResourceBundleRegistry.getString("CANCEL");
	}

	@Override
	public String getGTableSelectionMatchCase() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_MATCH_CASE");
	}

	@Override
	public String getGTableSelectionTitle() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_SELECTION_TITLE");
	}

	/**
	 * Alignment tab labels: the edges, centre, leading and trailing, the two directions and the
	 * preview label, under MSG_ALIGNMENTS_TAB_ keys.
	 */
	@Override
	public String getAlignmentsBottom() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_BOTTOM");
	}

	@Override
	public String getAlignmentsCenter() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_CENTER");
	}

	@Override
	public String getAlignmentsLeading() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_LEADING");
	}

	@Override
	public String getAlignmentsLeft() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_LEFT");
	}

	@Override
	public String getAlignmentsRight() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_RIGHT");
	}

	@Override
	public String getAlignmentsTop() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TOP");
	}

	@Override
	public String getAlignmentsTrailing() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TRAILING");
	}

	@Override
	public String getAlignmentsHorizontal() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_HORIZONTAL");
	}

	/**
	 * One of three getters on the "PREVIEW" key, together with getColorsPreview and
	 * getFontsPreview.
	 */
	@Override
	public String getPreview() {
		return  ResourceBundleRegistry.getString("PREVIEW");
	}

	@Override
	public String getAlignmentsPreviewLabel() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_PREVIEW_LABEL");
	}

	@Override
	public String getAlignmentsTextAlignment() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_TEXT_ALIGNMENT");
	}

	@Override
	public String getAlignmentsVertical() {
		return  ResourceBundleRegistry.getString("MSG_ALIGNMENTS_TAB_VERTICAL");
	}

	/**
	 * Colour tab labels. Four getters read the HSB keys and four read the RGB keys, each ending in
	 * BLUE, GREEN, NAME or RED.
	 */
	@Override
	public String getColorsHsbBlue() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_BLUE");
	}

	@Override
	public String getColorsHsbGreen() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_GREEN");
	}

	@Override
	public String getColorsHsbName() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_NAME");
	}

	@Override
	public String getColorsHsbRed() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_HSB_RED");
	}

	@Override
	public String getColorsPreview() {
		return  ResourceBundleRegistry.getString("PREVIEW");
	}

	@Override
	public String getColorsRgbBlue() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_BLUE");
	}

	@Override
	public String getColorsRgbGreen() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_GREEN");
	}

	@Override
	public String getColorsRgbName() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_NAME");
	}

	@Override
	public String getColorsRgbRed() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_RGB_RED");
	}

	/**
	 * The sample text, the swatch labels and the format column name each have their own
	 * MSG_COLORS_TAB_ key.
	 */
	@Override
	public String getColorsSampleText() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_SAMPLE_TEXT");
	}

	@Override
	public String getColorsSwatchesName() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_SWATCHES_NAME");
	}

	@Override
	public String getColorsSwatchesRecent() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_SWATCHES_RECENT");
	}

	@Override
	public String getColorsFormatColName() {
		return  ResourceBundleRegistry.getString("MSG_COLORS_TAB_FORMAT_COLNAME");
	}

	/**
	 * Reads a key under the MSG_FORMAT_CATEGORY_ prefix, like the bold and italic font labels that
	 * follow.
	 */
	@Override
	public String getFormatDate() {
		return  ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FORMAT_DATE");
	}

	/**
	 * Font labels mix two key prefixes: MSG_FORMAT_CATEGORY_FONTS_ for bold, italic, size and
	 * style, and MSG_FONTS_TAB_ for plain and the preview label. getFont and getName use the plain
	 * keys "FONT" and "NAME".
	 */
	@Override
	public String getFontsBold() {
		return  ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD");
	}

	@Override
	public String getFontsBoldItalic() {
		return  ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD_ITALIC");
	}

	@Override
	public String getFont() {
		return  ResourceBundleRegistry.getString("FONT");
	}

	@Override
	public String getName() {
		return  ResourceBundleRegistry.getString("NAME");
	}

	@Override
	public String getFontSize() {
		return  ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_SIZE");
	}

	@Override
	public String getFontStyle() {
		return  ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_STYLE");
	}

	@Override
	public String getFontsItalic() {
		return  ResourceBundleRegistry.getString("MSG_FORMAT_CATEGORY_FONTS_ITALIC");
	}

	@Override
	public String getFontsPlain() {
		return  ResourceBundleRegistry.getString("MSG_FONTS_TAB_PLAIN");
	}

	@Override
	public String getFontsPreview() {
		return  ResourceBundleRegistry.getString("PREVIEW");
	}

	@Override
	public String getFontsPreviewLabel() {
		return  ResourceBundleRegistry.getString("MSG_FONTS_TAB_PREVIEW_LABEL");
	}

	/**
	 * Format tab labels for the format and sample fields.
	 */
	@Override
	public String getFormatsFormat() {
		return  ResourceBundleRegistry.getString("MSG_FORMATS_TAB_FORMAT");
	}

	@Override
	public String getFormatsSample() {
		return  ResourceBundleRegistry.getString("MSG_FORMATS_TAB_SAMPLE");
	}

	/**
	 * Passes the caller's key straight to the registry, so any entry of the bundle can be read.
	 * What comes back for an unknown or null key is up to ResourceBundleRegistry.
	 */
	@Override
	public String getMessage(String search) {
		return  ResourceBundleRegistry.getString(search); 
	}

	/**
	 * Labels of the tab with MSG_BS_TAB_ keys: one click, the lower and higher numbers, the min
	 * and max price, and the scroll sleep.
	 */
	@Override
	public String getBsOneClick() {
		return  ResourceBundleRegistry.getString("MSG_BS_TAB_ONE_CLICK");
	}

	@Override
	public String getBsNumLower() {
		return  ResourceBundleRegistry.getString("MSG_BS_TAB_NUM_LOWER");
	}

	@Override
	public String getBsNumHigher() {
		return  ResourceBundleRegistry.getString("MSG_BS_TAB_NUM_HIGHER");
	}

	@Override
	public String getBsMinPrice() {
		return  ResourceBundleRegistry.getString("MSG_BS_TAB_MIN_PRICE");
	}

	@Override
	public String getBsMaxPrice() {
		return  ResourceBundleRegistry.getString("MSG_BS_TAB_MAX_PRICE");
	}

	@Override
	public String getBsScrollSleep() {
		return  ResourceBundleRegistry.getString("MSG_BS_TAB_SCROLL_SLEEP");
	}

	/**
	 * Number category labels: the format, the max and min decimals, and the separator.
	 */
	@Override
	public String getNumberFormatNumber() {
		return  ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_FORMAT_NUMBER");
	}

	@Override
	public String getNumberMaxDecimal() {
		return  ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_MAX_DECIMAL");
	}

	@Override
	public String getNumberMinDecimal() {
		return  ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_MIN_DECIMAL");
	}

	@Override
	public String getNumberSeparator() {
		return  ResourceBundleRegistry.getString("MSG_NUMBER_CATEGORY_SEPARATOR");
	}

	/**
	 * Text category labels for the "no example" and "no format" cases and the format text.
	 */
	@Override
	public String getTextNoExampleAvailable() {
		return  ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_NO_EXAMPLE_AVAILABLE");
	}

	@Override
	public String getTextNoFormatAvailable() {
		return  ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_NO_FORMAT_AVAILABLE");
	}

	@Override
	public String getTextFormatText() {
		return  ResourceBundleRegistry.getString("MSG_TEXT_CATEGORY_FORMAT_TEXT");
	}

	/**
	 * The three filter column choices (all rows, all empty rows and all non-empty rows) each read
	 * a MSG_GTABLE_FILTERCOLUMN_ key.
	 */
	@Override
	public String getFilterColumnAllRows() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_ROWS");
	}

	@Override
	public String getFilterColumnAllEmptyRows() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_EMPTY_ROWS");
	}

	@Override
	public String getFilterColumnAllNonEmptyRows() {
		return  ResourceBundleRegistry.getString("MSG_GTABLE_FILTERCOLUMN_ALL_NONEMPTY_ROWS");
	}

	/**
	 * The today label comes from the date and time tab's keys.
	 */
	@Override
	public String getDatetimeToday() {
		return  ResourceBundleRegistry.getString("MSG_DATETIME_TAB_TODAY");
	}

	/**
	 * Unlike every other getter here, this returns a fixed English text with no registry lookup,
	 * so it does not change with the bundle in use.
	 */
	@Override
	public String getRemoveSort() {
		return "Remove Sort";
	}

	@Override
	public String getFilter() {		
		return  ResourceBundleRegistry.getString("FILTER");
	}

}
