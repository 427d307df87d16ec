package app.frames;

public class SettingsItem {
    private String path;
    private String summary;
    private boolean enabled;

    public SettingsItem() {
    }

    public String getPath() {
        return summary;
    }

    public String getSummary() {
        return path;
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
}
