/*
 * Maps a stored position onto the fixed list 1, 2, 0; getSelectedChoice returns the entry at
 * selectedIndex, so index 2 yields 0.
 */
package app.frames;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOptions {
    private int selectedIndex;
    private List<Integer> choices;

    public ChoiceOptions(int selectedIndex) {
        populateChoices();
        this.selectedIndex = selectedIndex;
    }

    private void populateChoices() {
        choices = new ArrayList<>();
        choices.add(1);
        choices.add(2);
        choices.add(0);
    }

    public int getSelectedChoice() {
        // An index outside 0 to 2 throws IndexOutOfBoundsException from List.get.
        return choices.get(getSelectedIndex());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
