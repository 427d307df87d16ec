/*
 * Holds nine fixed interval values in ascending order, from 600000 to 21600000, and
 * getSelectedInterval returns the one at the index given to the constructor.
 */
package app.frames;

import java.util.ArrayList;
import java.util.List;

public class TimeIntervalOptions {
    private int selectedIndex;
    private List<Integer> intervals;

    public TimeIntervalOptions(int selectedIndex) {
        populateIntervals();
        this.selectedIndex = selectedIndex;
    }

    private void populateIntervals() {
        intervals = new ArrayList<Integer>();
        intervals.add(600000);
        intervals.add(900000);
        intervals.add(1800000);
        intervals.add(3600000);
        intervals.add(7200000);
        intervals.add(10800000);
        intervals.add(14400000);
        intervals.add(18000000);
        intervals.add(21600000);
    }

    public int getSelectedInterval() {
        // Index 0 gives 600000 and index 8 gives 21600000; any index outside 0 to 8 throws
        // IndexOutOfBoundsException.
        return intervals.get(getSelectedIndex());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
