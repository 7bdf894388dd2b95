/*
 * Empty class with only a public no-argument constructor and no state.
 */
package ingen.oasis.quotes;

public class Location
{
    public Location()
    { }
}
