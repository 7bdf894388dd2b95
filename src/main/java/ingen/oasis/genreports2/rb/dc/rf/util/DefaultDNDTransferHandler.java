/*
 * Keeps a drag-and-drop's source and target list names as strings for the dnd accessors; start and
 * complete do nothing, and both exclusion lists come back empty.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The Default TransferHandler which implements the IListTransferHandler Interface.
 */
public class DefaultDNDTransferHandler extends TableTransferHandler implements IListTransferHandler {

	private String strSourceListName;
	private String strTargetListName;

	
	public void dndStart()
	{
	}
	
	/**
	 * @inheritDoc
	 */
	public String dndGetSource() {
		return strSourceListName;
	}
	
	/**
	 * @inheritDoc
	 */
	public void dndSetSource(String str) {
		strSourceListName = str;
	}
	
	/**
	 * @inheritDoc
	 */
	public String dndGetTarget() {
		return strTargetListName;
	}
	
	/**
	 * @inheritDoc
	 */
	public void dndSetTarget(String str) {
		strTargetListName = str;
	}
	
	/**
	 * @inheritDoc
	 */
	public void dndComplete() {
	}
	
	/**
	 * @inheritDoc
	 */
	public ArrayList<String> doNotAllow(){
		// A new empty list on every call, so nothing is listed.
		return new ArrayList<String>();
	}

	/**
	 * @inheritDoc
	 */
	public ArrayList<String> doNotRemove(){
		return new ArrayList<String>();
	}
		
	public String getTableEntry(Vector v)
	{
		// Uses the row's first column as its entry; throws ArrayIndexOutOfBoundsException on an
		// empty vector and ClassCastException if that value is not a String.
		return (String) v.get(0);
	}


}
