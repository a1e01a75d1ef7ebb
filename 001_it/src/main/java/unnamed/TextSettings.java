package unnamed;

/**
 * The texts of the table dialogs, menus and filter panels, one getter per label; getMessage reads
 * any other text by its key.
 */
public interface TextSettings {

	String getAdd();

	String getAddAll();

	String getRemove();

	String getRemoveAll();

	String getMarket();

	String getInstrument();

	String getDescription();

	String getIsinCode();

	String getMarketColumn();

	String getSymbol();

	String getYyyy();

	String getMonth();

	String getHh();

	String getMm();

	String getSs();

	String getNull();

	String getNotNull();

	String getLess();

	String getGreat();

	String getActive();

	String getApply();

	String getCancel();

	String getOk();

	String getFilterDialogTitle();

	String getFiltersOff();

	String getSettingsDialogTitle();

	String getApplyButton();

	String getSettingsDialogTry();

	String getHelpLabel();

	String getCancelButton();

	String getRowTabsTitle();

	String getRowTabsVisibleList();

	String getRowTabsHiddenList();

	String getOkButton();

	String getColumnTabsTitle();

	String getColumnTabsVisibleList();

	String getColumnTabsHiddenList();

	String getColumnTabsMoveUp();

	String getColumnTabsMoveDown();

	String getColumnTabsHide();

	String getColumnTabsHideAll();

	String getColumnTabsShow();

	String getColumnTabsShowAll();

	String getSortTabsTitle();

	String getSortTabsDescending();

	String getSortTabsAscending();

	String getSortTabsSecondBorder();

	String getSortTabsThirdBorder();

	String getSortTabsCustomList();

	String getSortTabsSetButton();

	String getSortTabsCustomSortName1();

	String getSortTabsCustomSortName2();

	String getSortTabsCustomSortName3();

	String getSortTabsCustomSortName4();

	String getSortTabsCustomSortName5();

	String getGTablePopupMenuSettings();

	String getGTablePopupMenuSearch();

	String getGTablePopupMenuSelect();

	String getGTableSearchNoMore();

	String getGTableOk();

	String getGTableSearchTitle();

	String getGTableSearchString();

	String getGTableSearchDirection();

	String getUp();

	String getGTableCancel();

	String getDown();

	String getGTableFindNext();

	String getGTableSearchMatchCase();

	String getGTableSelectionOk();

	String getGTableSelectionNoMatch();

	String getGTableSelectionSelectString();

	String getGTableSelectionMatchString();

	String getGTableSelectionSelect();

	String getGTableSelectionCancel();

	String getGTableSelectionMatchCase();

	String getGTableSelectionTitle();

	String getAlignmentsBottom();

	String getAlignmentsCenter();

	String getAlignmentsLeading();

	String getAlignmentsLeft();

	String getAlignmentsRight();

	String getAlignmentsTop();

	String getAlignmentsTrailing();

	String getAlignmentsHorizontal();

	String getPreview();

	String getAlignmentsPreviewLabel();

	String getAlignmentsTextAlignment();

	String getAlignmentsVertical();

	String getColorsHsbBlue();

	String getColorsHsbGreen();

	String getColorsHsbName();

	String getColorsHsbRed();

	String getColorsPreview();

	String getColorsRgbBlue();

	String getColorsRgbGreen();

	String getColorsRgbName();

	String getColorsRgbRed();

	String getColorsSampleText();

	String getColorsSwatchesName();

	String getColorsSwatchesRecent();

	String getColorsFormatColName();

	String getFormatDate();

	String getFontsBold();

	String getFontsBoldItalic();

	String getFont();

	String getName();

	String getFontSize();

	String getFontStyle();

	String getFontsItalic();

	String getFontsPlain();

	String getFontsPreview();

	String getFontsPreviewLabel();

	String getFormatsFormat();

	String getFormatsSample();

	String getMessage(String search);

	String getBsOneClick();

	String getBsNumLower();

	String getBsNumHigher();

	String getBsMinPrice();

	String getBsMaxPrice();

	String getBsScrollSleep();

	String getNumberFormatNumber();

	String getNumberMaxDecimal();

	String getNumberMinDecimal();

	String getNumberSeparator();

	String getTextNoExampleAvailable();

	String getTextNoFormatAvailable();

	String getTextFormatText();

	String getFilterColumnAllRows();

	String getFilterColumnAllEmptyRows();

	String getFilterColumnAllNonEmptyRows();

	String getDatetimeToday();

	String getRemoveSort();

	String getFilter();

}
