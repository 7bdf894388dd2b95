// Stand-in for the host's listing interface: a window or panel that lists records and takes the
// host's commands.
package ingen.oasis.core;

public interface IPanelListing {
    void CMDRefresh();
}
