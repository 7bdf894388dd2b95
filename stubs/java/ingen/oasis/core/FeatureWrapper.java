// Stand-in for the host's feature base class: the feature's class name, menu name, version and
// description; the subclass's action() does the work.
package ingen.oasis.core;

public abstract class FeatureWrapper implements IFeature {
    String strClassName;
    String strName;

    public FeatureWrapper(String strClassName, String strName, String strVersion,
                          String strDescription, String strIcon) {
        this.strClassName = strClassName;
        this.strName = strName;
    }

    public String getName() {
        return strName;
    }
}
