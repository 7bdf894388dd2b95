// Stand-in for the host's waitable task: the work that WaitForMe runs off the event thread, told
// the monitor it reports to, and asked to stop when the user cancels.
package istad.swing;

public interface WaitForMeStatus {
    void run();
    boolean cancel();
    void setMonitor(WaitForMeMonitor mon);
}
