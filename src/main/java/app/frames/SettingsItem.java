package app.frames;

public class SettingsItem {
    private String path;
    private String summary;
    private boolean enabled;

    public SettingsItem() {
    }

    public String getPath() {
        return path;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Writes the same field as setEnabled, so isEnabled reflects whichever of the two was called
     * last.
     */
    public void setChecked(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The duration label is the item's title, which the adapters read through getPath(); the
     * video file path goes in the summary.
     */
    public void setDuration(String duration) {
        this.path = duration;
    }
}
