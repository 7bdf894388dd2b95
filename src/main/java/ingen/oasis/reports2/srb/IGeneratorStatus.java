/*
 * Receives a status text and count from the report generators while they load data.
 */
package ingen.oasis.reports2.srb;

//-----------------------------------------------------------------------------
//- IGeneratorStatus interface 
//-----------------------------------------------------------------------------
//- Monitor status of report generator
//-----------------------------------------------------------------------------

public interface IGeneratorStatus
{
	/**
	 * The QueryToCube classes pass a percentage of the estimated row count as nCount.
	 */
	public abstract void setStatus(String strStatus, int nCount);
}
