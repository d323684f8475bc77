/*
 * Turns a link the player typed into a checked http(s) URI and downloads the zip it names into the
 * packs folder. normalizeUserUrl and validateHttpUri can be called alone to check input, and
 * download calls validateHttpUri itself before touching the disk. The body first lands in a
 * temporary .part file inside packsDir. That file is then opened as a zip file system and built
 * into an IntroPack purely as a test, and only after that is it moved to its final name. A failure
 * at any step leaves no file behind.
 */
package valnonia.reimaginedintro.client.pack.online;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import valnonia.reimaginedintro.client.pack.IntroPack;

/** Downloads a pack zip from a direct http(s) link. */
public final class OnlinePackRepository {
    /**
     * One client is shared by every download. Redirect.NORMAL follows redirects except from https
     * to http.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();

    private OnlinePackRepository() {}

    /** Trimmed; a link without a scheme gets https://. */
    public static String normalizeUserUrl(String raw) {
        String url = raw == null ? "" : raw.trim();
        return url.isEmpty() || url.contains("://") ? url : "https://" + url;
    }

    /** Throws with a message for the player unless the link is http or https with a host. */
    public static URI validateHttpUri(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Not a valid link: " + e.getReason());
        }
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            throw new IllegalArgumentException("Only http and https links are supported");
        }
        // A link like https:/p.zip parses as a URI with a path but no authority, so getHost is
        // null and this message is thrown.
        if (uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("The link has no host");
        }
        return uri;
    }

    /** Downloads the zip into packsDir; it is kept only when it opens as a pack. Returns the saved file. */
    public static Path download(String url, Path packsDir) throws IOException, InterruptedException {
        URI uri = validateHttpUri(url);
        Files.createDirectories(packsDir);
        // The part file is created in packsDir itself, so the final move stays within one
        // directory.
        Path part = Files.createTempFile(packsDir, "download", ".part");
        try {
            HttpResponse<Path> response = CLIENT.send(HttpRequest.newBuilder(uri).GET().build(),
                    HttpResponse.BodyHandlers.ofFile(part));
            // Any status other than 200 fails, including other 2xx codes. The body already written
            // to the part file is removed by the finally block.
            if (response.statusCode() != 200) {
                throw new IOException("HTTP " + response.statusCode());
            }
            // The name is the last path segment with a trailing .zip dropped in any letter case:
            // /packs/Sky.ZIP gives Sky. A path ending in / gives an empty string, which becomes
            // pack. getPath excludes the query, so ?x=1 never enters the name.
            String last = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1).replaceAll("(?i)\\.zip$", "");
            String fileName = last.isEmpty() ? "pack" : last;
            try (FileSystem zip = FileSystems.newFileSystem(part)) {
                // The pack is built only as a check and then dropped. Any IOException or
                // RuntimeException while opening or reading it becomes the one message Not an
                // intro pack zip, which the caller can show.
                new IntroPack(fileName, zip.getPath("/"));
            } catch (IOException | RuntimeException e) {
                throw new IOException("Not an intro pack zip", e);
            }
            // An existing zip with the same name is replaced. After the move, deleteIfExists in
            // the finally block finds nothing, so only failed downloads lose their file.
            return Files.move(part, packsDir.resolve(fileName + ".zip"), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            Files.deleteIfExists(part);
        }
    }
}
