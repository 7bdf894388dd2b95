// Stand-in for the host's report status interface: the running state of one report run.
package ingen.oasis.interapp.reports;

import java.awt.Component;

public interface IStatus {
    boolean isRunning();
    boolean isComplete();
    boolean isRequestStop();
    boolean isStopped();
    void setRunning(boolean b);
    void setComplete(boolean b);
    void setRequestStop(boolean b);
    void setStatus(String str);
    void setStatus(String str, int nCount);
    void setStopped(boolean b);
    void setTotalCount(int nTotalCount);
    Component getComponent();
}
