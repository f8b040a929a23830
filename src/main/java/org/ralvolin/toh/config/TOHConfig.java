package org.ralvolin.toh.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

import org.ralvolin.toh.TOH;

/**
 * The mod's settings, kept in config/toh.json. Until load runs, every setting has its default.
 */
public class TOHConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Values values = new Values();

    // Field names are the JSON keys; missing keys keep these defaults.
    private static class Values {
        boolean enabled = true;
        boolean autoGrab = true;
        boolean breakLeaves = true;
        boolean muteLeafSound = false;
        boolean grabLogs = true;
        boolean grabSaplings = true;
        boolean grabApples = true;
        boolean grabSticks = true;
        boolean grabOther = true;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("toh.json");
    }

    /**
     * Reads the file when present, else writes it with the defaults. A file that cannot be read
     * logs a warning and leaves the defaults.
     */
    public static void load() {
        values = new Values();
        if (Files.notExists(file())) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file())) {
            Values read = GSON.fromJson(reader, Values.class);
            if (read != null) values = read;
        } catch (IOException | JsonParseException e) {
            TOH.LOGGER.warn("[TOH] Could not read " + file() + ", using defaults: " + e);
        }
    }

    private static void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(values));
        } catch (IOException e) {
            TOH.LOGGER.warn("[TOH] Could not write " + file() + ": " + e);
        }
    }

    /** Whether breaking a log fells the whole tree. */
    public static boolean isEnabled() {
        return values.enabled;
    }

    /** Switches felling on or off and saves the file. */
    public static void setEnabled(boolean enabled) {
        values.enabled = enabled;
        save();
    }

    /** Whether a felled tree's drops go into the player's inventory. */
    public static boolean isAutoGrab() {
        return values.autoGrab;
    }

    /** Whether a felled tree's leaves break too. */
    public static boolean isBreakLeaves() {
        return values.breakLeaves;
    }

    /** Whether leaves break without their break effects. */
    public static boolean isMuteLeafSound() {
        return values.muteLeafSound;
    }

    /** Whether auto-grab takes logs and wood. */
    public static boolean isGrabLogs() {
        return values.grabLogs;
    }

    /** Whether auto-grab takes saplings. */
    public static boolean isGrabSaplings() {
        return values.grabSaplings;
    }

    /** Whether auto-grab takes apples. */
    public static boolean isGrabApples() {
        return values.grabApples;
    }

    /** Whether auto-grab takes sticks. */
    public static boolean isGrabSticks() {
        return values.grabSticks;
    }

    /** Whether auto-grab takes any other drop. */
    public static boolean isGrabOther() {
        return values.grabOther;
    }
}
