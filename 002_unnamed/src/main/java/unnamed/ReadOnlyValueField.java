package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Campo di testo che assume l'aspetto di una label di valore trasparente,
 * senza border, non editabile e con il caret nascosto.
 */
class ReadOnlyValueField extends JTextField
{

  final AboutDialog dialog;

  /**
   * Costruisce un campo valore con la size preferita e il font forniti.
   *
   * @param preferredSize la size preferita utilizzata nel layout, se non null.
   * @param font il font associato al campo, se non null.
   */
  public ReadOnlyValueField(AboutDialog dialog, Dimension preferredSize, Font font)
  {
    // A null size or font keeps the JTextField default, so callers can override either one alone.
    this(dialog);
    if (preferredSize != null)
      {
        setPreferredSize(preferredSize);
      }
    if (font != null)
      {
        setFont(font);
      }
  }

  /**
   * Costruisce un campo inizialmente vuoto, con il model di default e
   * 0 colonne.
   */
  public ReadOnlyValueField(AboutDialog dialog)
  {
    this(dialog, null, null, 0);
  }

  /**
   * Costruisce un campo inizialmente vuoto con il numero di colonne
   * indicato.
   *
   * @param columns the number of columns to use to calculate
   *   the preferred width.
   */
  public ReadOnlyValueField(AboutDialog dialog, int columns)
  {
    this(dialog, null, null, columns);
  }

  /**
   * Costruisce un campo inizializzato con il testo indicato.
   *
   * @param text the initial String to display
   */
  public ReadOnlyValueField(AboutDialog dialog, String text)
  {
    this(dialog, null, text, 0);
  }

  /**
   * Costruisce un campo inizializzato con il testo e le colonne indicati.
   *
   * @param text the initial String to display
   * @param columns the number of columns to use to calculate
   *   the preferred width
   */
  public ReadOnlyValueField(AboutDialog dialog, String text, int columns)
  {
    this(dialog, null, text, columns);
  }

  /**
   * Costruisce il campo valore con il document, il testo e le colonne
   * forniti.
   */
  public ReadOnlyValueField(AboutDialog dialog, Document doc, String text, int columns)
  {
    super(doc, text, columns);

    this.dialog = dialog;

    setOpaque(false);
    // Non-editable, with no border and no background painted, the field looks like a label but its
    // text can still be selected and copied.
    setEditable(false);
    setBorder(BorderFactory.createEmptyBorder());
    // Nasconde il caret.
    getCaret().setVisible(false);
  }

  /**
   * Imposta il testo e riporta il caret all'inizio, in modo che un testo
   * piu' lungo della width imposta sia mostrato dal suo inizio.
   *
   * @param text the text to be displayed, or <code>null</code>
   */
  @Override
  public void setText(String text)
  {
    super.setText(text);
    // Moving to position 0 shows the start of a long value instead of its end. This requires the
    // text to be set first, since the caret position must lie within the current text length.
    setCaretPosition(0);
  }
}
