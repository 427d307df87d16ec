/*
 * Builds label and value pairs by walking two parallel arrays from LabelValueData index by index;
 * createAll returns a new list on each call, in array order.
 */
package app.frames;

import java.util.ArrayList;
import java.util.List;

import app.media.LabelValueData;

public class LabelValue {
    private String label;
    private String value;

    public static List<LabelValue> createAll () {
        List<LabelValue> all = new ArrayList<>();
        // The loop runs over labels.length, so values needs at least as many entries or values[i]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < LabelValueData.labels.length; i++) {
            LabelValue labelValue = new LabelValue();
            labelValue.setLabel(LabelValueData.labels[i]);
            labelValue.setValue(LabelValueData.values[i]);
            all.add(labelValue);
        }
        return all;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
