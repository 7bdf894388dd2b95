/*
 * Operations a report generator offers to the rest of the application: its default group and
 * heading fields, filters that take a field list and return one without internal-use,
 * grouping-only or specialized fields, printer and stop settings, the PDF printer and the document
 * generator.
 */
package ingen.oasis.interapp.reports2;

import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.print.templates.JPDFPrinter;

import java.util.ArrayList;

public interface IReportGenerator
{
	public String getDefaultGroup();
	public ArrayList<SelectedField> getReportHeadingFields();
	public ArrayList<IField> removeInternalUseOnlyFields(ArrayList<IField> alControlledFields);
	public ArrayList<IField> removeGroupingOnlyFields(ArrayList<IField> alControlledFields);
	public ArrayList<IField> removeSpecializedFields(ArrayList<IField> alControlledFields);
	public void setPrinterSelection(String strPrinterSelection);
	public void setStop(boolean booStop);
	public JPDFPrinter getPDF();
	public void setPDF(JPDFPrinter pdf);
	public DocumentGenerator getDocumentGenerator();
}
