// Stand-in for the host's feature action: the component a feature runs from, the listing to
// refresh when it is done, and the parameter of the menu entry or link that ran it.
package ingen.oasis.core;

import java.awt.Component;
import java.util.Objects;

public class FeatureAction {
    Component cmp;
    IPanelListing listing;
    String strParameter;

    public FeatureAction(Component cmp, IPanelListing listing) {
        this(cmp, listing, null);
    }

    public FeatureAction(Component cmp, IPanelListing listing, String strParameter) {
        this.cmp = cmp;
        this.listing = listing;
        this.strParameter = strParameter;
    }

    public Component getComponent() {
        return cmp;
    }

    public IPanelListing getPanelListing() {
        return listing;
    }

    public boolean isParameter(String str) {
        return Objects.equals(strParameter, str);
    }
}
