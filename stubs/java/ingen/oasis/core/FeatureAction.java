// Stand-in for the host's feature action: the component a feature runs from and the listing to
// refresh when it is done.
package ingen.oasis.core;

import java.awt.Component;

public class FeatureAction {
    Component cmp;
    IPanelListing listing;

    public FeatureAction(Component cmp, IPanelListing listing) {
        this.cmp = cmp;
        this.listing = listing;
    }

    public Component getComponent() {
        return cmp;
    }

    public IPanelListing getPanelListing() {
        return listing;
    }
}
