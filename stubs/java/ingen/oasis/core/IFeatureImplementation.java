// Stand-in for the host's marker of a feature's implementation object (a report, for instance).
package ingen.oasis.core;

public interface IFeatureImplementation {
}
