/*
 * Text sizes, each with a settings label and a zoom value. next() cycles NORMAL, LARGE, LARGER,
 * SMALL and back to NORMAL.
 */
package cn.brilelix.statecouncil.util;

// The web page text size; Prefs keeps the ordinal.
public enum FontSize {
    /**
     * Saved values are ordinals, so reordering these constants changes what they mean.
     */
    NORMAL("标准", 100), LARGE("大", 125), LARGER("特大", 150), SMALL("小", 85);

    private final String label;
    private final int textZoom;

    FontSize(String label, int textZoom) {
        this.label = label;
        this.textZoom = textZoom;
    }

    public FontSize next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public int textZoom() {
        return textZoom;
    }

    @Override
    public String toString() {
        return label;
    }
}
