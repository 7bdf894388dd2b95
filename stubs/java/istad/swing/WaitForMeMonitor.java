// Stand-in for the host's wait monitor: handed to a task that WaitForMe runs.
package istad.swing;

public class WaitForMeMonitor {
}
