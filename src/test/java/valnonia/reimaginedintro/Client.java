/*
 * Test helpers that start the client as a separate JVM and build game directories for it. run
 * launches net.minecraft.client.main.Main with the agent jar named by the agent.jar system
 * property and the test's own class path. It feeds the client commands on standard input, followed
 * by quit, and returns the output split at each screen dump. image, pack and config write the
 * frames, pack folders and config file that a later run reads from gameDir.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Runs the README's start, the stand-in client under the mixin agent, on packs made here. */
final class Client {
	/** Types the commands and quit; returns what it printed (also to the report), split at each screen: [1] is the first. */
	static String[] run(Path gameDir, String commands, String... options) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-javaagent:" + System.getProperty("agent.jar"), "-Dstdout.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString()));
		command.addAll(List.of(options));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Closing stdin after quit gives the client end of input. The output is read in full
		// before waitFor, so the child cannot block on a full pipe.
		process.getOutputStream().write((commands + "\nquit\n").getBytes());
		process.getOutputStream().close();
		String out = new String(process.getInputStream().readAllBytes());
		System.out.println(out);
		// A non-zero exit code fails the calling test.
		assertEquals(0, process.waitFor());
		// Index 0 holds everything before the first screen command, such as log lines. Each later
		// element begins with the dumped screen's class name.
		return out.split("\nscreen: ");
	}

	/** A one-colour image, PNG or JPEG by its ending. */
	static void image(Path file, int width, int height, int rgb) throws Exception {
		// The image is plain RGB with no alpha channel, so the same image can be written as JPEG
		// as well as PNG.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(rgb));
		graphics.fillRect(0, 0, width, height);
		Files.createDirectories(file.getParent());
		// The format name is the path's last three characters, so a.png gives png and b.jpg gives
		// jpg.
		ImageIO.write(image, file.toString().substring(file.toString().length() - 3), file.toFile());
	}

	static Path pack(Path gameDir, String id, String packJson) throws Exception {
		Path pack = Files.createDirectories(gameDir.resolve("reimagined-intro/packs/" + id));
		Files.writeString(pack.resolve("pack.json"), packJson);
		return pack;
	}

	static void config(Path gameDir, String json) throws Exception {
		Files.createDirectories(gameDir.resolve("config"));
		Files.writeString(gameDir.resolve("config/reimagined-intro.json"), json);
	}
}
