/*
 * Holds two parallel arrays of preset filters for the video editor, matched by index.
 */
package app.media;

/**
 * The filter presets of the video editor: labels[i] is a CGE filter rule and values[i] its display
 * name. The first is no filter.
 */
public class LabelValueData {

    /**
     * Indexes must line up with values, so an entry added or moved here needs the same change
     * there; the empty rule at 0 applies nothing.
     */
    public static String[] labels = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.15",
            "@adjust contrast 1.5",
            "@adjust saturation 1.8",
            "@adjust exposure -0.5",
            "@adjust hue 90",
    };

    /**
     * Must stay the same length as labels.
     */
    public static String[] values = {
            "Normal",
            "Mono",
            "Bright",
            "Contrast",
            "Vivid",
            "Dark",
            "Hue",
    };
}
