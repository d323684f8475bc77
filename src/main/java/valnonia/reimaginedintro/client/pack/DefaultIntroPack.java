/*
 * The built-in pack, with the id "default" that matches the config's default activePack. Its root
 * is the resource folder that holds pack.json, and its audio comes from the mod's sound file
 * rather than from intro.ogg in that folder.
 */
package valnonia.reimaginedintro.client.pack;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Path;

/** The pack in the mod's resources; its audio is the mod's own intro sound. */
public class DefaultIntroPack extends IntroPack {
    private static final String AUDIO = "/assets/reimagined-intro/sounds/intro.ogg";

    public DefaultIntroPack() throws IOException {
        super("default", Path.of(URI.create(DefaultIntroPack.class.getResource("/assets/reimagined-intro/default_pack/pack.json").toString())).getParent());
    }

    @Override
    public boolean hasAudio() {
        return DefaultIntroPack.class.getResource(AUDIO) != null;
    }

    @Override
    public InputStream openAudio() {
        return DefaultIntroPack.class.getResourceAsStream(AUDIO);
    }
}
