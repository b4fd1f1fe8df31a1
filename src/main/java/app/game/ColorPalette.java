/*
 * Keeps a fixed table of 16 bright/dim color pairs and a current index, which is persisted through
 * GamePrefs under "_CURRENT_COLOR". initPalette must run first, because it creates both target
 * lists and loads the stored index. Targets added after that are colored at once and kept. A later
 * setCurrentIndex stores the new index and recolors every registered target with the new pair.
 */
package app.game;

import java.util.ArrayList;
import java.util.Iterator;

import entity.ColorTarget;
import graphics.Color;

public abstract class ColorPalette {
    protected static final ColorPair[] palettes = {
            new ColorPair(new Color(0x6E/255f, 0x6E/255f, 0x14/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0xa0/255f, 0x50/255f, 0x01/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0xa0/255f, 0, 0), new Color(0, 0xf/255f, 0x55/255f)),
            new ColorPair(new Color(0x78/255f, 0, 0xa/255f), new Color(0, 0xf/255f, 0x55/255f)),
            new ColorPair(new Color(0x66/255f, 0x30/255f, 0x01/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0x43/255f, 0x3A/255f, 0x71/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0x8c/255f, 0xf/255f, 0x8c/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0xb4/255f, 0, 0x96/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0, 0xf/255f, 0x55/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0, 0x52/255f, 0x9e/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0x1e/255f, 0x82/255f, 0x88/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0x1e/255f, 0x82/255f, 0x37/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0x19/255f, 0x4c/255f, 0x19/255f), new Color(0x78/255f, 0, 0xa/255f)),
            new ColorPair(new Color(0x5c/255f, 0x5c/255f, 0x5c/255f), new Color(0x55/255f, 0, 0x19/255f)),
            new ColorPair(new Color(0x3e/255f, 0x3e/255f, 0x3e/255f), new Color(0x55/255f, 0, 0x19/255f)),
            new ColorPair(new Color(0, 0, 0), new Color(0x55/255f, 0, 0x19/255f))
    };

    /**
     * Index into palettes; wherever it is set, a value at or above the table length is replaced by
     * 8.
     */
    protected static int currentIndex;
    /**
     * Targets that follow the primary color of the current pair; null until initPalette runs.
     */
    protected static ArrayList brightTargets = null;
    protected static ArrayList dimTargets = null;

    public static void addBrightTarget(ColorTarget target) {
        addColorTarget(target, true);
    }

    /**
     * Colors the target from the current pair right away and keeps it for later recoloring; true
     * picks the primary color and false the secondary.
     */
    public static void addColorTarget(ColorTarget target, boolean isBrightColor) {
        Color brightColor = palettes[currentIndex].getPrimary();
        Color dimColor = palettes[currentIndex].getSecondary();

        if (isBrightColor) {
            target.setColor(brightColor);
            brightTargets.add(target);
        } else {
            target.setColor(dimColor);
            dimTargets.add(target);
        }
    }

    public static Color getColor(int index) {
        // Only the upper bound is checked: with 16 pairs, getColor(20) returns the primary of pair
        // 8.
        return palettes[index >= palettes.length ? 8 : index].getPrimary();
    }

    public static int getPaletteCount() {
        return palettes.length;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void initPalette() {
        brightTargets = new ArrayList();
        dimTargets = new ArrayList();

        // The stored index defaults to 8 when the key is absent.
        currentIndex = GamePrefs.getInt("_CURRENT_COLOR", 8);
        if (currentIndex >= palettes.length) {
            currentIndex = 8;
        }
    }

    /**
     * The parameter shadows the static field, so the clamped value is copied into the field
     * explicitly below.
     */
    public static void setCurrentIndex(int currentIndex) {
        if (currentIndex >= palettes.length) {
            currentIndex = 8;
        }

        ColorPalette.currentIndex = currentIndex;
        // The index is persisted with a synchronous commit before the targets are recolored.
        GamePrefs.putInt("_CURRENT_COLOR", currentIndex);

        Color brightColor = palettes[currentIndex].getPrimary();
        Color dimColor = palettes[currentIndex].getSecondary();

        Iterator iter = brightTargets.iterator();
        while (iter.hasNext()) {
            ((ColorTarget) iter.next()).setColor(brightColor);
        }

        iter = dimTargets.iterator();
        while (iter.hasNext()) {
            ((ColorTarget) iter.next()).setColor(dimColor);
        }
    }
}
