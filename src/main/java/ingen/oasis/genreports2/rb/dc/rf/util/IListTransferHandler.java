package ingen.oasis.genreports2.rb.dc.rf.util;

import java.util.ArrayList;

/**
 * The minimal set of functions required for rows in a Select Report list to be Drag N Dropped.
 */
public interface IListTransferHandler {
	
	/**
	 * dndStart and dndComplete bracket one drag; the source and target names are set in between.
	 */
	public void dndStart();
	
	public String dndGetSource();
	
	public void dndSetSource(String str);
	
	public String dndGetTarget();
	
	public void dndSetTarget(String str);
	
	public void dndComplete();
	
	public ArrayList<String> doNotAllow();
	
	public ArrayList<String> doNotRemove();
	
}
