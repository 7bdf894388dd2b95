/*
 * Holds one chosen field with its split-evaluation and page-break flags, edited by
 * GroupByOptionsTable.
 */
package ingen.oasis.genreports2.rb.dc.rf.groupby;

import ingen.oasis.interapp.reports.IField;

public class SelectedField
{
	private boolean bEvaluatesSplit;
	private IField Field;
	private boolean bPageBreak;

	public SelectedField(	IField Field, boolean bEvaluatesSplit, boolean bPageBreak )
	{
		setField(Field);
		setEvaluatesSplit(bEvaluatesSplit);
		setPageBreak( bPageBreak );
	}

	/**
	 * Both flags stay false here, since each setter is handed the field's own still-default value.
	 */
	public SelectedField(IField Field)
	{
		setField(Field);
		setEvaluatesSplit(bEvaluatesSplit);
		setPageBreak( bPageBreak );
	}

	public IField getField()			{ return Field; }
	public boolean getEvaluatesSplit()	{ return bEvaluatesSplit; }
	public boolean getPageBreak()		{ return bPageBreak; }

	public void setField( IField val) 		{ Field = val; }
	public void setEvaluatesSplit( boolean bVal )	{ bEvaluatesSplit = bVal; }
	public void setPageBreak( boolean bVal )		{ bPageBreak = bVal; }
}
