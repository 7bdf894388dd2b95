/*
 * Callback through which report generation publishes a progress message and its completion
 * percentage.
 */
package ingen.oasis.genreports2.rb;

public interface IGeneratorStatus 
{
    void setStatus( String msg, int intPercentage );
}
