/*
 * Mutable holder pairing an IField with an int width and an int priority, and the constructor sets
 * all three through the same setters. ReportFormUtil.isRowBreak reads getField().getName(), so the
 * field must be non-null there.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import ingen.oasis.interapp.reports.IField;

public class SelectedField {

	// member variables for property values ----------------
	private IField Field;
	private int nWidth;
	private int nPriority;

	// constructors ----------------------------------------
	public SelectedField(IField Field, int nWidth, int nPriority) {
		setField(Field);
		setWidth(nWidth);
		setPriority(nPriority);

	}

	// gets ------------------------------------------------
	public IField getField() {
		return Field;
	}

	public int getPriority() {
		return nPriority;
	}

	public int getWidth() {
		return nWidth;
	}

	// sets ------------------------------------------------
	public void setField(IField val) {
		Field = val;
	}

	public void setPriority(int val) {
		nPriority = val;
	}

	public void setWidth(int val) {
		nWidth = val;
	}

}
