// Stand-in for the host's web API progress monitor: what a handler could report its progress to
// while it works on a request.
package ingen.oasis.interapp.api;

public interface IMonitor {
}
