/*
 * Defines three key mappings in one category, R to replay the intro, O for options and P for
 * packs, and passes them to whatever registration function the caller supplies.
 */
package valnonia.reimaginedintro.client;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** The title-screen keys; their names are translated in the mod's lang file. */
public final class ModKeybinds {
    private static final String CATEGORY = "key.categories.reimagined-intro";

    public static final KeyMapping REPLAY_INTRO = new KeyMapping("key.reimagined-intro.replay_intro", GLFW.GLFW_KEY_R, CATEGORY);
    public static final KeyMapping OPEN_OPTIONS = new KeyMapping("key.reimagined-intro.open_options", GLFW.GLFW_KEY_O, CATEGORY);
    public static final KeyMapping OPEN_PACKS = new KeyMapping("key.reimagined-intro.open_packs", GLFW.GLFW_KEY_P, CATEGORY);

    private ModKeybinds() {}

    public static void registerAll(Consumer<KeyMapping> register) {
        register.accept(REPLAY_INTRO);
        register.accept(OPEN_OPTIONS);
        register.accept(OPEN_PACKS);
    }

    /**
     * Reads the current binding, so a key the player has rebound shows its new name.
     */
    public static Component getOpenOptionsKeyDisplay() {
        return OPEN_OPTIONS.getTranslatedKeyMessage();
    }
}
