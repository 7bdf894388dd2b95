/*
 * Turns the year choices back on for both the from and the to combo, after the parent constructor
 * has set them up.
 */
package ingen.oasis.controls.date;

/**
 * Same layout and rules as LabeledFTTimeframeComboMonth, with the year choices put back on both
 * combos: a range of months or years.
 */
public class LabeledFTTimeframeComboYear extends LabeledFTTimeframeComboMonth
{
  public LabeledFTTimeframeComboYear()
  {
    super();
    this.fieldTo.setYear(true);
    this.fieldFrom.setYear(true);
  }
}
