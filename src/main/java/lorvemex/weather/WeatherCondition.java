package lorvemex.weather;

/**
 * Weather condition
 */
public enum WeatherCondition {
    /**
     * The codes match the group codes from WeatherFetchTask.toGroupCode. That method never returns
     * Default's -1.
     */
    Default(-1, "Default"),
    Rainy(500, "Rainy"),
    Cloudy(801, "Cloudy"),
    Snowy(600, "Snowy"),
    ThunderStorm(200, "Stormy"),
    Atmosphere(700, "Foggy"),
    Drizzle(300, "Drizzly"),
    Clear(800, "Clear");
    private int code;
    private String label;

    WeatherCondition(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Get WeatherCondition from index
     * @return WeatherCondition
     */
    public static WeatherCondition byIndex(int index) {
        // index is the declaration position, so reordering the constants changes the result. An
        // index outside 0–7 throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }

    /**
     * Get weatherCondition from the code number
     * @param code
     * @return WeatherCondition
     */
    public static WeatherCondition fromCode(int code) {
        // Returns null when no constant has the code, for example 0.
        for (WeatherCondition condition : values())
            if (condition.getCode() == code) return condition;
        return null;
    }

    /**
     * Get weatherCondition label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get WeatherCondition code
     */
    public int getCode() {
        return code;
    }


}
