// Stand-in for the host's feature interface: a named action that the host window can run, and the
// implementation object behind it.
package ingen.oasis.core;

public interface IFeature {
    String getName();
    void action(FeatureAction action);
    IFeatureImplementation getImplementation(String strParameters);
}
