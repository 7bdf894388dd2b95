// Stand-in for the host's marker of dialogs that return the button they were closed with.
package istad.swing;

public interface DialogButtonReturn {
}
