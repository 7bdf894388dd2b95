// Stand-in for the maker's multi-select model: the values that can be picked, in order, and those
// that are picked.
package norian.iui;

import java.util.ArrayList;

public class DefaultMultiSelectModel {
    final ArrayList<String> alAvailable = new ArrayList<>();
    final ArrayList<String> alSelected = new ArrayList<>();

    public void addAvailable(String str) {
        alAvailable.add(str);
    }

    public ArrayList<String> getAvailableList() {
        return alAvailable;
    }

    public void addSelected(String str) {
        if (!alSelected.contains(str)) {
            alSelected.add(str);
        }
    }

    public ArrayList<String> getSelectedList() {
        return alSelected;
    }
}
