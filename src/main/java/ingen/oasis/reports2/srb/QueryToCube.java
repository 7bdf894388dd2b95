package ingen.oasis.reports2.srb;

import ingen.oasis.reports2.srb.cube.Cube;

/**
 * Subclasses run a query, turn each row into a record and add the selected ones to the cube. rg
 * supplies the context, count estimate, stop flag and transaction filter.
 */
public abstract class QueryToCube 
{
	ReportGenerator rg;

	/** Base class to abstract out what the processes that actually load data into the cube. */
	public QueryToCube(ReportGenerator rg)
	{
		this.rg = rg;
	}
	
	/** Process the query.
	 * 
	 * @param gs - Receives progress status, may be null.
	 * @param strProgress - A string to use as part of the gs progress status.
	 * @param cube - The cube to put the results into.
	 * @param strQuery - The query to run that will execute and store in the cube. */

	abstract public void queryToCube(IGeneratorStatus gs, String strProgress, Cube cube, String strQuery) throws Exception;
    
}
