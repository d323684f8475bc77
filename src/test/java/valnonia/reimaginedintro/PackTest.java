/*
 * Tests the pack side of the mod: finding folder and zip packs, the pack selection and settings
 * screens, installing a pack from a link, saving the config, and building scaled frame caches.
 * Most tests write packs with Client into a temporary game directory and check the client's screen
 * dumps. A few call the config enums, FrameCacheManager, IntroPack and OnlinePackRepository
 * directly. The download test serves zips from a local HttpServer, so no outside network is used.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.config.VideoFps;
import valnonia.reimaginedintro.client.config.VideoResolution;
import valnonia.reimaginedintro.client.pack.FrameCacheManager;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.online.OnlinePackRepository;

class PackTest {
	@TempDir
	Path gameDir;

	/**
	 * Each regular file under dir becomes an entry named relative to dir, so pack.json sits at the
	 * zip's root, where download looks for the pack.
	 */
	private static Path zip(Path dir, Path zip) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			for (Path file : Files.walk(dir).filter(Files::isRegularFile).toList()) {
				out.putNextEntry(new ZipEntry(dir.relativize(file).toString()));
				Files.copy(file, out);
			}
		}
		return zip;
	}

	@Test
	void foldersAndZipsAreFoundBesideTheDefaultPackAndABrokenOneIsSkipped() throws Exception {
		Client.pack(gameDir, "folder", "{\"name\": \"Folder Pack\"}");
		// The zipped pack is built under gameDir/src, so only its zip lands in packs. With no name
		// in its pack.json, the list shows it by file name.
		zip(Client.pack(gameDir.resolve("src"), "zipped", "{}"), gameDir.resolve("reimagined-intro/packs/zipped.zip"));
		// A file named .zip that is not a zip must be skipped with a log line rather than stop the
		// scan.
		Files.writeString(gameDir.resolve("reimagined-intro/packs/bad.zip"), "not a zip");
		String[] shots = Client.run(gameDir, "wait 3000\nkey p\nscreen");
		// Default comes first and carries ✔ as the active pack, followed by Folder Pack by its
		// name and zipped.
		assertTrue(shots[0].contains("Skipping broken intro pack bad.zip")
				&& shots[1].contains("\"Default ✔\"\n  widget \"Folder Pack\"\n  widget \"zipped\"\n"));
	}

	@Test
	void thePackScreenOpensFromEveryWayInAndTheChosenPackStaysActiveAndReskinsTheTitleScreen() throws Exception {
		Path pack = Client.pack(gameDir, "folder", "{\"name\": \"Folder Pack\"}");
		Client.image(pack.resolve("panorama/panorama_0.png"), 4, 4, 0x123456);
		Client.image(pack.resolve("panorama/panorama_overlay.png"), 20, 10, 0);
		// shots[1] is the pack screen after Folder Pack is chosen. shots[2] is the same screen
		// reached through Options... and Manage Intro Packs.... shots[3] is the reskinned title
		// screen. shots[4] is the settings screen reached with o, and shots[5] is the title screen
		// after the modconfig entry's screen closes.
		String[] shots = Client.run(gameDir, "wait 3000\nkey p\nclick Folder Pack\nscreen\nclick Options...\nclick Manage Intro Packs...\nscreen\n"
				+ "click Done\nscreen\nkey o\nclick Manage Intro Packs...\nclick Done\nscreen\nclick Done\nmodconfig\nclick Done\nscreen");
		assertTrue(shots[1].contains("\"Default\"\n  widget \"Folder Pack ✔\"") && shots[2].startsWith("IntroPackSelectionScreen"));
		// 0x123456 is dumped in ABGR order as #ff563412.
		assertTrue(shots[3].contains("panorama_0.png 4x4 abgr #ff563412") && shots[3].contains("active_panorama_overlay"));
		assertTrue(shots[4].startsWith("ModConfigScreen") && shots[5].startsWith("TitleScreen"));
		// A second run on the same gameDir still marks Folder Pack active, so the choice was
		// saved.
		assertTrue(Client.run(gameDir, "wait 3000\nkey p\nscreen")[1].contains("Folder Pack ✔"));
	}

	@Test
	void installFromUrlDownloadsInTheBackgroundAndSaysWhatFailed() throws Exception {
		byte[] zip = Files.readAllBytes(zip(Client.pack(gameDir.resolve("src"), "net", "{\"name\": \"Net Pack\"}"), gameDir.resolve("net.zip")));
		// Port 0 lets the system choose a free port, which is read back from getAddress below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// /pack.zip serves the real zip and /missing.zip answers 404. Any other path answers
			// 200 with the body junk.
			byte[] body = exchange.getRequestURI().getPath().equals("/pack.zip") ? zip : "junk".getBytes();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing.zip") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Each install step opens the link dialog again and types a link to the local server.
		String install = "\nclick Install from URL...\ntype http://127.0.0.1:" + server.getAddress().getPort();
		// shots[1] is the empty dialog and shots[2] shows the ftp link rejected. shots[3] follows
		// a good install. shots[4] and shots[5] follow the 404 and the junk body, each after a
		// 2000 ms wait for the background download.
		String[] shots = Client.run(gameDir, "wait 3000\nkey p\nclick Install from URL...\nscreen\ntype ftp://host/p.zip\nclick Download & Install\n"
				+ "screen\nclick Cancel" + install + "/pack.zip\nclick Download & Install\nwait 2000\nscreen" + install + "/missing.zip\n"
				+ "click Download & Install\nwait 2000\nscreen" + install + "/junk.zip\nclick Download & Install\nwait 2000\nscreen");
		server.stop(0);
		assertTrue(shots[1].contains("\"Download & Install\" inactive") && shots[2].contains("\"Only http and https links are supported\" 96,166 #ffff5555"));
		assertTrue(shots[3].contains("\"Net Pack\"") && shots[3].contains("Installed pack.zip"));
		// The 404 comes from the status check in download, and junk fails when opened as a zip.
		// Both messages appear after Download failed:.
		assertTrue(shots[4].contains("Download failed: HTTP 404") && shots[5].contains("Download failed: Not an intro pack zip"));
		// A link without a scheme gets https://, and one without a host does not pass.
		assertEquals("https://example.com/p.zip", OnlinePackRepository.normalizeUserUrl(" example.com/p.zip "));
		assertEquals("The link has no host", assertThrows(IllegalArgumentException.class, () -> OnlinePackRepository.validateHttpUri("https:/p.zip")).getMessage());
	}

	@Test
	void theSettingsOpenFromTheKeyTheOptionsScreenAndThePackScreenAndDoneGoesBack() throws Exception {
		String[] shots = Client.run(gameDir, "wait 3000\nkey o\nscreen\nclick Done\nscreen\noptions\nclick Reimagined Intro...\nscreen\n"
				+ "click Done\nscreen\nclick Done\nkey p\nclick Options...\nscreen\nclick Done\nscreen");
		assertTrue(shots[1].startsWith("ModConfigScreen") && shots[2].startsWith("TitleScreen") && shots[3].startsWith("ModConfigScreen")
				&& shots[4].startsWith("OptionsScreen") && shots[5].startsWith("ModConfigScreen") && shots[6].startsWith("IntroPackSelectionScreen"));
	}

	@Test
	void theControlsChangeTheConfigWhichDoneSavesAndTheNextStartReads() throws Exception {
		Path pack = Client.pack(gameDir, "mine", "{}");
		Client.image(pack.resolve("intro/0.png"), 4, 4, 0);
		Files.write(pack.resolve("intro.ogg"), new byte[10]);
		Client.config(gameDir, "{\"activePack\": \"mine\"}");
		// Each click flips one control from its default, and Intro Volume 0.25 sets the volume.
		// Static is offered inactive because this pack has no animated loop frames.
		String[] shots = Client.run(gameDir, "wait 3000\nkey o\nclick Startup Intro\nclick Skip Prompt\nclick Options Button\n"
				+ "click Intro Volume 0.25\nscreen\nclick Done\noptions\nscreen");
		// Hiding the options button removes Reimagined Intro... from the options screen in the
		// same run.
		assertTrue(shots[1].contains("Static\" inactive tooltip \"The active pack does not include an animated")
				&& !shots[2].contains("Reimagined Intro..."));
		// A new run reads the saved config. With the intro off, the title screen is up after 1100
		// ms, and the settings screen shows all four changed values.
		shots = Client.run(gameDir, "wait 1100\nscreen\nwait 2000\nkey o\nscreen");
		assertTrue(shots[1].startsWith("TitleScreen") && shots[2].contains("\"Startup Intro: No\"") && shots[2].contains("\"Skip Prompt: No\"")
				&& shots[2].contains("\"Options Button: Hidden\"") && shots[2].contains("\"Intro Volume: 25%\""));
	}

	@Test
	void applyScalesTheFramesInTheBackgroundAndPlaybackReadsThemAtTheChosenFps() throws Exception {
		Path pack = Client.pack(gameDir, "big", "{\"fps\": 30}");
		for (int i = 0; i < 4; i++) {
			// Frame i has the colour 0x100000*(i+1), so frame 0 dumps as #ff000010 and frame 2 as
			// #ff000030 in ABGR order.
			Client.image(pack.resolve("intro/" + i + ".png"), 800, 600, 0x100000 * (i + 1));
		}
		Client.config(gameDir, "{\"activePack\": \"big\"}");
		// Apply builds the scaled cache in the background, and 3000 ms later the button reads
		// Ready. r replays from the cache. Escape, o and ✕ then delete the cache.
		String[] shots = Client.run(gameDir, "wait 3000\nkey o\nclick Max\nclick Max\nclick Apply\nwait 3000\nscreen\nclick Done\nkey r\n"
				+ "wait 40\nscreen\nwait 50\nscreen\nkey escape\nkey o\nclick ✕\nscreen");
		assertTrue(shots[1].contains("\"480p\"") && shots[1].contains("\"15 FPS\"") && shots[1].contains("\"Ready\" inactive"));
		// At 15 FPS the third frame (2) follows the first, where 30 would show the fourth (3).
		assertTrue(shots[2].contains("640x480 abgr #ff000010") && shots[3].contains("640x480 abgr #ff000030"));
		// After ✕, the pack's folder under reimagined-intro/cache is gone.
		assertTrue(shots[4].contains("\"Max\" tooltip \"Lower resolution") && !Files.exists(gameDir.resolve("reimagined-intro/cache/big")));
	}

	@Test
	void onlyRatesAndHeightsBelowThePacksAreOffered() throws Exception {
		// For a 60 fps source, true offers the original rate plus 30 and 15, while false offers
		// only ORIGINAL.
		assertEquals(List.of(VideoFps.ORIGINAL, VideoFps.FPS_30, VideoFps.FPS_15), VideoFps.getAvailableFps(60, true));
		assertEquals(List.of(VideoFps.ORIGINAL), VideoFps.getAvailableFps(60, false));
		// Asking for 30 on a 30 fps source gives ORIGINAL, since the rate would not change.
		assertEquals(VideoFps.ORIGINAL, VideoFps.FPS_30.clampToSourceFps(30));
		// A 10x720 frame in gameDir/intro makes gameDir itself the pack. P720 is not below its 720
		// rows, so ORIGINAL is kept.
		Client.image(gameDir.resolve("intro/0.png"), 10, 720, 0);
		assertEquals(VideoResolution.ORIGINAL, FrameCacheManager.clampResolutionForPack(IntroPack.open(gameDir), VideoResolution.P720));
	}
}
