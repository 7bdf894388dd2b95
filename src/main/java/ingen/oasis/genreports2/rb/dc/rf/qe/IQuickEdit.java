/*
 * Declares the callback a dialog provides so page-option labels can have it re-apply report
 * orientation.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe;

public interface IQuickEdit
{

	public void setReportOrientation() throws Exception;
}
