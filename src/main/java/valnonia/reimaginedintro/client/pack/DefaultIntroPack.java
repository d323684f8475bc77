package valnonia.reimaginedintro.client.pack;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Map;

/**
 * The pack shipped in the mod's resources under default_pack/. Its audio is the mod's own
 * sound resource, which plays through the normal sound lookup.
 */
public class DefaultIntroPack extends IntroPack {
    private static final String AUDIO = "/assets/reimagined-intro/sounds/intro.ogg";

    public DefaultIntroPack() throws IOException {
        super("default", resourceRoot());
    }

    private static Path resourceRoot() throws IOException {
        URI uri = URI.create(DefaultIntroPack.class.getResource("/assets/reimagined-intro/default_pack/pack.json").toString());
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // Opened by an earlier reload.
            }
        }
        return Path.of(uri).getParent();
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
