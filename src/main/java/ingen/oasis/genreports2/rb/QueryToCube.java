/*
 * Base for loaders that fill a Cube for a business case and type keys, reporting progress through
 * IGeneratorStatus; addToCube does nothing unless a subclass overrides it.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.reports2.srb.cube.Cube;

public abstract class QueryToCube
{
    public ReportGenerator rg;
    public QueryToCube(ReportGenerator rg)
    { this.rg=rg; }    
    public abstract void queryToCube(
        IGeneratorStatus status,
        String strBusinessCase,
        Cube cube,
        String strTypeKeys
        ) throws Exception;
    public void addToCube(
        Cube cube,
        Object[] arrParams
        ) throws Exception
    { }
}
