package test;

import unnamed.Messages2;
import unnamed.TextSettings;

/**
 * Serves each UI text by looking up its key in Messages2; several getters share keys such as "OK",
 * "CANCEL", "APPLY" and "PREVIEW", so changing one of those entries changes every label that uses
 * it.
 */
public class MessageBundleStrings implements TextSettings {

	@Override
	public String getAdd() {
		return  Messages2.getString("ADD");
	}

	@Override
	public String getAddAll() {
		return  Messages2.getString("MSG_MULTI_SEL_PANEL_ADD_ALL");
	}

	@Override
	public String getRemove() {
		return  Messages2.getString("REMOVE");
	}

	@Override
	public String getRemoveAll() {
		return  Messages2.getString("MSG_MULTI_SEL_PANEL_REMOVE_ALL");
	}

	@Override
	public String getMarket() {
		return  Messages2.getString("MARKET");
	}

	@Override
	public String getInstrument() {
		return  Messages2.getString("MSG_INSTRUMENT_TAB_INSTRUMENT");
	}

	@Override
	public String getDescription() {
		return  Messages2.getString("DESCRIPTION");
	}

	@Override
	public String getIsinCode() {
		return  Messages2.getString("ISIN_CODE");
	}

	@Override
	public String getMarketColumn() {
		return  Messages2.getString("MARKET");
	}

	@Override
	public String getSymbol() {
		return  Messages2.getString("SYMBOL");
	}

	@Override
	public String getYyyy() {
		return  Messages2.getString("MSG_DATETIME_TAB_YYYY");
	}

	@Override
	public String getMonth() {
		return  Messages2.getString("MSG_DATETIME_TAB_MONTH");
	}

	@Override
	public String getHh() {
		return  Messages2.getString("MSG_DATETIME_TAB_HH");
	}

	@Override
	public String getMm() {
		return  Messages2.getString("MSG_DATETIME_TAB_MM");
	}

	@Override
	public String getSs() {
		return  Messages2.getString("MSG_DATETIME_TAB_SS");
	}

	@Override
	public String getNull() {
		return  Messages2.getString("MSG_DATETIME_TAB_NULL");
	}

	@Override
	public String getNotNull() {
		return  Messages2.getString("MSG_DATETIME_TAB_NOT_NULL");
	}

	@Override
	public String getLess() {
		return  Messages2.getString("MSG_DATETIME_TAB_LESS");
	}

	@Override
	public String getGreat() {
		return  Messages2.getString("MSG_DATETIME_TAB_GREAT");
	}

	@Override
	public String getActive() {
		return  Messages2.getString("ACTIVE");
	}

	@Override
	public String getApply() {
		return  Messages2.getString("APPLY");
	}

	@Override
	public String getCancel() {
		return  Messages2.getString("CANCEL");
	}

	@Override
	public String getOk() {
		return  Messages2.getString("OK");
	}

	@Override
	public String getFilterDialogTitle() {
		return  Messages2.getString("MSG_FILTER_DIALOG_DEFAULT_TITLE");
	}

	@Override
	public String getFiltersOff() {
		return  Messages2.getString("FILTERS_OFF");
	}

	@Override
	public String getSettingsDialogTitle() {
		return  Messages2.getString("MSG_SETTINGS_DIALOG_TITLE");
	}

	@Override
	public String getApplyButton() {
		return  Messages2.getString("APPLY");
	}

	@Override
	public String getSettingsDialogTry() {
		return  Messages2.getString("MSG_SETTINGS_DIALOG_TRY");
	}

	@Override
	public String getCancelButton() {
		return  Messages2.getString("CANCEL");
	}

	@Override
	public String getRowTabsTitle() {
		return  Messages2.getString("MSG_ROW_TABS_TITLE");
	}

	@Override
	public String getRowTabsVisibleList() {
		return  Messages2.getString("MSG_ROW_TABS_VISIBLE_LIST");
	}

	@Override
	public String getRowTabsHiddenList() {
		return  Messages2.getString("MSG_ROW_TABS_HIDDEN_LIST");
	}

	@Override
	public String getOkButton() {
		return  Messages2.getString("OK");
	}

	@Override
	public String getColumnTabsTitle() {
		return  Messages2.getString("MSG_COLUMN_TABS_TITLE");
	}

	@Override
	public String getColumnTabsVisibleList() {
		return  Messages2.getString("MSG_COLUMN_TABS_VISIBLE_LIST");
	}

	@Override
	public String getColumnTabsHiddenList() {
		return  Messages2.getString("MSG_COLUMN_TABS_HIDDEN_LIST");
	}

	@Override
	public String getColumnTabsMoveUp() {
		return  Messages2.getString("MSG_COLUMN_TABS_MOVE_UP");
	}

	@Override
	public String getColumnTabsMoveDown() {
		return  Messages2.getString("MSG_COLUMN_TABS_MOVE_DOWN");
	}

	@Override
	public String getColumnTabsHide() {
		return  Messages2.getString("MSG_COLUMN_TABS_HIDE");
	}

	@Override
	public String getColumnTabsHideAll() {
		return  Messages2.getString("MSG_COLUMN_TABS_HIDE_ALL");
	}

	@Override
	public String getColumnTabsShow() {
		return  Messages2.getString("MSG_COLUMN_TABS_SHOW");
	}

	@Override
	public String getColumnTabsShowAll() {
		return  Messages2.getString("MSG_COLUMN_TABS_SHOW_ALL");
	}

	@Override
	public String getSortTabsTitle() {
		return  Messages2.getString("MSG_SORT_TABS_TITLE");
	}

	@Override
	public String getSortTabsDescending() {
		return  Messages2.getString("MSG_SORT_TABS_DESCENDING");
	}

	@Override
	public String getSortTabsAscending() {
		return  Messages2.getString("MSG_SORT_TABS_ASCENDING");
	}

	/**
	 * The lookup keys below spell "TILTLE"; they have to match the bundle entries as written, so
	 * correcting the spelling here alone breaks the lookup.
	 */
	@Override
	public String getSortTabsSecondBorder() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_SECOND_BORDER");
	}

	@Override
	public String getSortTabsThirdBorder() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_THIRD_BORDER");
	}

	@Override
	public String getSortTabsCustomList() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_CUSTOM_LIST");
	}

	@Override
	public String getSortTabsSetButton() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_SET_BUTTON");
	}

	@Override
	public String getSortTabsCustomSortName1() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_1");
	}

	@Override
	public String getSortTabsCustomSortName2() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_2");
	}

	@Override
	public String getSortTabsCustomSortName3() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_3");
	}

	@Override
	public String getSortTabsCustomSortName4() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_4");
	}

	@Override
	public String getSortTabsCustomSortName5() {
		return  Messages2.getString("MSG_SORT_TABS_TILTLE_CUSTOM_SORT_NAME_5");
	}

	@Override
	public String getGTablePopupMenuSettings() {
		return  Messages2.getString("MSG_GTABLE_POPUP_MENU_SETTINGS");
	}

	@Override
	public String getGTablePopupMenuSearch() {
		return  Messages2.getString("MSG_GTABLE_POPUP_MENU_SEARCH");
	}

	@Override
	public String getGTablePopupMenuSelect() {
		return  Messages2.getString("MSG_GTABLE_POPUP_MENU_SELECT");
	}

	@Override
	public String getGTableSearchNoMore() {
		return  Messages2.getString("MSG_GTABLE_SEARCH_NO_MORE");
	}

	@Override
	public String getGTableOk() {
		return  Messages2.getString("OK");
	}

	@Override
	public String getGTableSearchTitle() {
		return  Messages2.getString("MSG_GTABLE_SEARCH_TITLE");
	}

	@Override
	public String getGTableSearchString() {
		return  Messages2.getString("MSG_GTABLE_SEARCH_STRING");
	}

	@Override
	public String getGTableSearchDirection() {
		return  Messages2.getString("MSG_GTABLE_SEARCH_DIRECTION");
	}

	@Override
	public String getUp() {
		return  Messages2.getString("UP");
	}

	@Override
	public String getGTableCancel() {
		return  Messages2.getString("CANCEL");
	}

	@Override
	public String getDown() {
		return  Messages2.getString("DOWN");
	}

	@Override
	public String getGTableFindNext() {
		return  Messages2.getString("MSG_GTABLE_SEARCH_FIND_NEXT");
	}

	@Override
	public String getGTableSearchMatchCase() {
		return  Messages2.getString("MSG_GTABLE_SEARCH_MATCH_CASE");
	}

	@Override
	public String getGTableSelectionOk() {
		return  Messages2.getString("OK");
	}

	@Override
	public String getGTableSelectionNoMatch() {
		return  Messages2.getString("MSG_GTABLE_SELECTION_NO_MATCH");
	}

	@Override
	public String getGTableSelectionSelectString() {
		return  Messages2.getString("MSG_GTABLE_SELECTION_SELECT_STRING");
	}

	@Override
	public String getGTableSelectionMatchString() {
		return  Messages2.getString("MSG_GTABLE_SELECTION_MATCH_STRING");
	}

	@Override
	public String getGTableSelectionSelect() {
		return  Messages2.getString("MSG_GTABLE_SELECTION_SELECT");
	}

	@Override
	public String getGTableSelectionCancel() {
		return  Messages2.getString("CANCEL");
	}

	@Override
	public String getGTableSelectionMatchCase() {
		return  Messages2.getString("MSG_GTABLE_SELECTION_MATCH_CASE");
	}

	@Override
	public String getGTableSelectionTitle() {
		return  Messages2.getString("MSG_GTABLE_SELECTION_TITLE");
	}

	@Override
	public String getAlignmentsBottom() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_BOTTOM");
	}

	@Override
	public String getAlignmentsCenter() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_CENTER");
	}

	@Override
	public String getAlignmentsLeading() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_LEADING");
	}

	@Override
	public String getAlignmentsLeft() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_LEFT");
	}

	@Override
	public String getAlignmentsRight() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_RIGHT");
	}

	@Override
	public String getAlignmentsTop() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_TOP");
	}

	@Override
	public String getAlignmentsTrailing() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_TRAILING");
	}

	@Override
	public String getAlignmentsHorizontal() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_HORIZONTAL");
	}

	@Override
	public String getPreview() {
		return  Messages2.getString("PREVIEW");
	}

	@Override
	public String getAlignmentsPreviewLabel() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_PREVIEW_LABEL");
	}

	@Override
	public String getAlignmentsTextAlignment() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_TEXT_ALIGNMENT");
	}

	@Override
	public String getAlignmentsVertical() {
		return  Messages2.getString("MSG_ALIGNMENTS_TAB_VERTICAL");
	}

	@Override
	public String getColorsHsbBlue() {
		return  Messages2.getString("MSG_COLORS_TAB_HSB_BLUE");
	}

	@Override
	public String getColorsHsbGreen() {
		return  Messages2.getString("MSG_COLORS_TAB_HSB_GREEN");
	}

	@Override
	public String getColorsHsbName() {
		return  Messages2.getString("MSG_COLORS_TAB_HSB_NAME");
	}

	@Override
	public String getColorsHsbRed() {
		return  Messages2.getString("MSG_COLORS_TAB_HSB_RED");
	}

	@Override
	public String getColorsPreview() {
		return  Messages2.getString("PREVIEW");
	}

	@Override
	public String getColorsRgbBlue() {
		return  Messages2.getString("MSG_COLORS_TAB_RGB_BLUE");
	}

	@Override
	public String getColorsRgbGreen() {
		return  Messages2.getString("MSG_COLORS_TAB_RGB_GREEN");
	}

	@Override
	public String getColorsRgbName() {
		return  Messages2.getString("MSG_COLORS_TAB_RGB_NAME");
	}

	@Override
	public String getColorsRgbRed() {
		return  Messages2.getString("MSG_COLORS_TAB_RGB_RED");
	}

	@Override
	public String getColorsSampleText() {
		return  Messages2.getString("MSG_COLORS_TAB_SAMPLE_TEXT");
	}

	@Override
	public String getColorsSwatchesName() {
		return  Messages2.getString("MSG_COLORS_TAB_SWATCHES_NAME");
	}

	@Override
	public String getColorsSwatchesRecent() {
		return  Messages2.getString("MSG_COLORS_TAB_SWATCHES_RECENT");
	}

	@Override
	public String getColorsFormatColName() {
		return  Messages2.getString("MSG_COLORS_TAB_FORMAT_COLNAME");
	}

	@Override
	public String getFormatDate() {
		return  Messages2.getString("MSG_FORMAT_CATEGORY_FORMAT_DATE");
	}

	@Override
	public String getFontsBold() {
		return  Messages2.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD");
	}

	@Override
	public String getFontsBoldItalic() {
		return  Messages2.getString("MSG_FORMAT_CATEGORY_FONTS_BOLD_ITALIC");
	}

	@Override
	public String getFont() {
		return  Messages2.getString("FONT");
	}

	@Override
	public String getName() {
		return  Messages2.getString("NAME");
	}

	@Override
	public String getFontSize() {
		return  Messages2.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_SIZE");
	}

	@Override
	public String getFontStyle() {
		return  Messages2.getString("MSG_FORMAT_CATEGORY_FONTS_FONT_STYLE");
	}

	@Override
	public String getFontsItalic() {
		return  Messages2.getString("MSG_FORMAT_CATEGORY_FONTS_ITALIC");
	}

	@Override
	public String getFontsPlain() {
		return  Messages2.getString("MSG_FONTS_TAB_PLAIN");
	}

	@Override
	public String getFontsPreview() {
		return  Messages2.getString("PREVIEW");
	}

	@Override
	public String getFontsPreviewLabel() {
		return  Messages2.getString("MSG_FONTS_TAB_PREVIEW_LABEL");
	}

	@Override
	public String getFormatsFormat() {
		return  Messages2.getString("MSG_FORMATS_TAB_FORMAT");
	}

	@Override
	public String getFormatsSample() {
		return  Messages2.getString("MSG_FORMATS_TAB_SAMPLE");
	}

	@Override
	public String getMessage(String search) {
		// Passes the caller's key straight through, so any bundle entry can be read by name.
		return  Messages2.getString(search); 
	}

	@Override
	public String getBsOneClick() {
		return  Messages2.getString("MSG_BS_TAB_ONE_CLICK");
	}

	@Override
	public String getBsNumLower() {
		return  Messages2.getString("MSG_BS_TAB_NUM_LOWER");
	}

	@Override
	public String getBsNumHigher() {
		return  Messages2.getString("MSG_BS_TAB_NUM_HIGHER");
	}

	@Override
	public String getBsMinPrice() {
		return  Messages2.getString("MSG_BS_TAB_MIN_PRICE");
	}

	@Override
	public String getBsMaxPrice() {
		return  Messages2.getString("MSG_BS_TAB_MAX_PRICE");
	}

	@Override
	public String getBsScrollSleep() {
		return  Messages2.getString("MSG_BS_TAB_SCROLL_SLEEP");
	}

	@Override
	public String getNumberFormatNumber() {
		return  Messages2.getString("MSG_NUMBER_CATEGORY_FORMAT_NUMBER");
	}

	@Override
	public String getNumberMaxDecimal() {
		return  Messages2.getString("MSG_NUMBER_CATEGORY_MAX_DECIMAL");
	}

	@Override
	public String getNumberMinDecimal() {
		return  Messages2.getString("MSG_NUMBER_CATEGORY_MIN_DECIMAL");
	}

	@Override
	public String getNumberSeparator() {
		return  Messages2.getString("MSG_NUMBER_CATEGORY_SEPARATOR");
	}

	@Override
	public String getTextNoExampleAvailable() {
		return  Messages2.getString("MSG_TEXT_CATEGORY_NO_EXAMPLE_AVAILABLE");
	}

	@Override
	public String getTextNoFormatAvailable() {
		return  Messages2.getString("MSG_TEXT_CATEGORY_NO_FORMAT_AVAILABLE");
	}

	@Override
	public String getTextFormatText() {
		return  Messages2.getString("MSG_TEXT_CATEGORY_FORMAT_TEXT");
	}

	@Override
	public String getFilterColumnAllRows() {
		return  Messages2.getString("MSG_GTABLE_FILTERCOLUMN_ALL_ROWS");
	}

	@Override
	public String getFilterColumnAllEmptyRows() {
		return  Messages2.getString("MSG_GTABLE_FILTERCOLUMN_ALL_EMPTY_ROWS");
	}

	@Override
	public String getFilterColumnAllNonEmptyRows() {
		return  Messages2.getString("MSG_GTABLE_FILTERCOLUMN_ALL_NONEMPTY_ROWS");
	}

	@Override
	public String getDatetimeToday() {
		return  Messages2.getString("MSG_DATETIME_TAB_TODAY");
	}

	@Override
	public String getRemoveSort() {
		// The only fixed text here; it does not go through Messages2 and so stays in English for
		// every locale.
		return "Remove Sort";
	}

	@Override
	public String getFilter() {		
		return  Messages2.getString("FILTER");
	}

}
