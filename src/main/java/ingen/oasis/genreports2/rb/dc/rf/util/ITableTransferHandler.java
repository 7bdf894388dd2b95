package ingen.oasis.genreports2.rb.dc.rf.util;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The minimal functions required to be implemented for table transfer handling.
 */
public interface ITableTransferHandler  {
	
	public void dndStart();
	
	public String dndGetSource();
	
	public void dndSetSource(String str);
	
	public String dndGetTarget();
	
	public void dndSetTarget(String str);
	
	public void dndComplete();
	
	public ArrayList<String> doNotAllow();
	
	public ArrayList<String> doNotRemove();
	
	/**
	 * Maps one table row vector to the string that names it; this is the only addition to the
	 * list-handler set.
	 */
	public String getTableEntry(Vector v);
}
