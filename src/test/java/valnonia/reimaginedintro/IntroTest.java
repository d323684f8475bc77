/*
 * End-to-end tests of the startup intro. Each test writes a pack and a config into a temporary
 * game directory, runs the client through Client.run with timed waits and key presses, and checks
 * the screen dumps it prints. They cover the hand-off from the loading overlays to the intro and
 * on to the title screen, the intro sound and its volume, skipping and replaying, and the pack's
 * panorama faces, overlay and looping title background. Pixel colours in the dumps appear in ABGR
 * order, so the red 0x110000 frame shows as #ff000011.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntroTest {
	/**
	 * JUnit creates a fresh directory for each test method, so packs and config from one test
	 * never reach another.
	 */
	@TempDir
	Path gameDir;

	/** The active pack: three frames at 10 fps, the middle one a JPEG, and 777 bytes of audio. */
	private void introPack() throws Exception {
		// 10 fps means 100 ms per frame, which the 100 ms waits in the first test step through one
		// frame at a time.
		Path pack = Client.pack(gameDir, "mine", "{\"fps\": 10}");
		Client.image(pack.resolve("intro/a.png"), 32, 18, 0x110000);
		Client.image(pack.resolve("intro/b.jpg"), 32, 18, 0xFFFFFF);
		Client.image(pack.resolve("intro/c.png"), 32, 18, 0x330000);
		// 777 zero bytes are not real Ogg data. The sound test only checks that exactly 777 bytes
		// were streamed.
		Files.write(pack.resolve("intro.ogg"), new byte[777]);
		Client.config(gameDir, "{\"activePack\": \"mine\", \"introVolume\": 0.5}");
	}

	@Test
	void theLoadingOverlaysHandOffToTheIntroWhichShowsTheFramesInOrderThenTheTitleScreen() throws Exception {
		introPack();
		// After 1300 ms the intro shows frame a (shots[1]). Each 100 ms wait moves one frame at 10
		// fps, giving b in white and then c. A final 200 ms later the intro is over and the title
		// screen is dumped (shots[4]).
		String[] shots = Client.run(gameDir, "wait 1300\nscreen\nwait 100\nscreen\nwait 100\nscreen\nwait 200\nscreen");
		// shots[0] is the log before the first dump, which must show the progress finished and the
		// early window closed.
		assertTrue(shots[0].contains("\"Minecraft Progress\" completed") && shots[0].contains("Early display window closed"));
		assertTrue(shots[1].startsWith("IntroScreen") && shots[1].contains("#ff000011") && shots[1].contains("ESC to skip")
				&& shots[2].contains("#ffffffff") && shots[3].contains("#ff000033") && shots[4].startsWith("TitleScreen"));
		// The vanilla overlay hides the logo and centres the bar only when an intro will play.
		shots = Client.run(gameDir, "wait 1100\nscreen\nwait 200\nscreen", "--vanillaOverlay");
		// With an intro to come, the dump has no mojangstudios logo and the bar's fill starts at
		// 63,115. With the intro disabled below, the logo returns and the bar sits at 63,175.
		assertTrue(!shots[1].contains("mojangstudios") && shots[1].contains("fill 63,115 ") && shots[2].startsWith("IntroScreen"));
		// enableIntro false keeps the pack active but skips the intro, so the title screen opens
		// straight after the overlay.
		Client.config(gameDir, "{\"activePack\": \"mine\", \"enableIntro\": false}");
		shots = Client.run(gameDir, "wait 1100\nscreen\nwait 2500\nscreen", "--vanillaOverlay");
		assertTrue(shots[1].contains("mojangstudios") && shots[1].contains("fill 63,175 ") && shots[2].startsWith("TitleScreen \"Title Screen\"\n"));
	}

	@Test
	void theSoundIsThePacksAudioAtTheConfiguredVolumeOrTheModsOwnForTheDefaultPack() throws Exception {
		introPack();
		// The pack's own intro.ogg is streamed at the configured 0.5.
		assertTrue(Client.run(gameDir, "wait 1500")[0].contains("Playing reimagined-intro:intro at volume 0.5: streamed 777 bytes"));
		// An empty config selects the default pack, whose sound is the mod's bundled intro.ogg at
		// full volume. Its size is read from the test class path for comparison.
		Client.config(gameDir, "{}");
		int own = getClass().getResourceAsStream("/assets/reimagined-intro/sounds/intro.ogg").readAllBytes().length;
		assertTrue(Client.run(gameDir, "wait 1500")[0].contains("at volume 1.0: streamed " + own + " bytes"));
	}

	@Test
	void escSkipsToTheTitleScreenAndStopsTheSoundAndThePromptFollowsTheConfig() throws Exception {
		introPack();
		// One escape during the intro must both stop the sound and open the title screen.
		String[] shots = Client.run(gameDir, "wait 1300\nkey escape\nscreen");
		assertTrue(shots[0].contains("Stopped reimagined-intro:intro") && shots[1].startsWith("TitleScreen"));
		Client.config(gameDir, "{\"activePack\": \"mine\", \"showSkipPrompt\": false}");
		shots = Client.run(gameDir, "wait 1300\nscreen");
		assertTrue(shots[1].startsWith("IntroScreen") && !shots[1].contains("ESC to skip"));
	}

	@Test
	void theReplayKeyPlaysTheIntroAgainAndEscOnTheTitleScreenStopsTheSound() throws Exception {
		introPack();
		// By 2000 ms the title screen is up while the sound is still playing, and escape there
		// stops it. r then replays the intro, whose first frame #ff000011 shows 20 ms later, so
		// Stopped must be logged after Playing.
		String[] shots = Client.run(gameDir, "wait 2000\nkey escape\nkey r\nwait 20\nscreen");
		assertTrue(shots[0].indexOf("Stopped") > shots[0].indexOf("Playing") && shots[1].startsWith("IntroScreen")
				&& shots[1].contains("#ff000011"));
		// A pack with only pack.json has no intro frames, so r on the title screen changes nothing
		// and the title screen stays.
		Client.pack(gameDir, "still", "{}");
		Client.config(gameDir, "{\"activePack\": \"still\"}");
		assertTrue(Client.run(gameDir, "wait 3500\nkey r\nscreen")[1].startsWith("TitleScreen \"Title Screen\"\n"));
	}

	@Test
	void thePacksFacesReplaceTheVanillaOnesAndAMissingOrBrokenFaceFallsBack() throws Exception {
		Path pack = Client.pack(gameDir, "sky", "{}");
		Client.image(pack.resolve("panorama/panorama_0.png"), 4, 4, 0x0000FF);
		// Text saved under a .png name cannot be decoded, which must log a failure and fall back
		// for face 3 only.
		Files.writeString(pack.resolve("panorama/panorama_3.png"), "not an image");
		Client.config(gameDir, "{\"activePack\": \"sky\"}");
		String out = String.join("\n", Client.run(gameDir, "wait 3000\nscreen"));
		// The pack's blue face 0 is dumped as ABGR #ffff0000 with linear filtering. Faces 2 and 3
		// show the 8x8 default faces, face 3 because its load failed.
		assertTrue(out.contains("panorama_0.png 4x4 abgr #ffff0000 linear") && out.contains("panorama_2.png 8x8 abgr #ffc87850\n")
				&& out.contains("panorama_3.png 8x8 abgr #ffc87878\n") && out.contains("Failed to load custom panorama face 3 from pack: sky"));
	}

	@Test
	void thePacksOverlayCoversTheScreenAtItsOwnAspectAndA16By128OneKeepsTheVanillaPlacement() throws Exception {
		// Wide is 200x100, a 2:1 image, while Tall is 16x128.
		Client.image(Client.pack(gameDir, "wide", "{\"name\": \"Wide\"}").resolve("panorama/panorama_overlay.png"), 200, 100, 0);
		Client.image(Client.pack(gameDir, "tall", "{\"name\": \"Tall\"}").resolve("panorama/panorama_overlay.png"), 16, 128, 0);
		String[] shots = Client.run(gameDir, "wait 3000\nkey p\nclick Wide\nclick Done\nscreen\nkey p\nclick Tall\nclick Done\nscreen\n"
				+ "key p\nclick Default\nclick Done\nscreen");
		// On the 427x240 GUI, a 2:1 overlay scaled to cover the screen is 480x240, centred at x =
		// (427-480)/2 = -26 by integer division. The 16x128 overlay is instead stretched to
		// 427x240 at 0,0 over its whole texture, and Default draws the vanilla overlay again.
		assertTrue(shots[1].contains("active_panorama_overlay -26,0 480x240")
				&& shots[2].contains("active_panorama_overlay 0,0 427x240 uv 0.0,0.0 16x128")
				&& shots[3].contains("background/panorama_overlay.png 0,0"));
	}

	@Test
	void theAnimatedTitleScreenLoopsThePacksFramesAndStaticBringsThePanoramaBack() throws Exception {
		Path pack = Client.pack(gameDir, "loop", "{\"fps\": 10}");
		for (int i = 1; i <= 3; i++) {
			// Frame i has the colour 0x00000i, which an ABGR dump writes as #ff0i0000, so the
			// regex below can pull the frame number out of each dump.
			Client.image(pack.resolve("loop/" + i + ".png"), 32, 32, i);
		}
		Client.config(gameDir, "{\"activePack\": \"loop\"}");
		String[] shots = Client.run(gameDir, "wait 3000\nscreen\nwait 100\nscreen\nwait 100\nscreen\nwait 100\nscreen\n"
				+ "key o\nclick Title Screen\nclick Done\nscreen");
		String frames = "";
		for (int i = 1; i <= 4; i++) {
			// A square 32x32 frame scaled to cover the 427-wide screen is 427 tall, centred at y =
			// (240-427)/2 = -93.
			frames += shots[i].replaceAll("(?s).*video_frame 0,-93 427x427 .* #ff0(\\d)0000.*", "$1");
		}
		// Four dumps 100 ms apart at 10 fps must show consecutive frames that wrap after 3,
		// starting from any frame. After the Title Screen setting is switched, the cubemap draws
		// again and no video frame does.
		assertTrue(frames.matches("1231|2312|3123") && shots[5].contains("cubemap face") && !shots[5].contains("video_frame"));
	}
}
