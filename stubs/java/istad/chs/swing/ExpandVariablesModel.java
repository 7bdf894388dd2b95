// Stand-in for the host's variable source: the text of a named variable (FirstName, Project, ...).
package istad.chs.swing;

public interface ExpandVariablesModel {
    String getVariable(String strName);
}
