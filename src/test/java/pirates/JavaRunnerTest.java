/*
 * Runs bots the way the engine does. Engine messages are fed through System.in, JavaRunner.main
 * gets base64 paths to the bot source and to a class folder, and each line written to System.out
 * is parsed as a JSON object into lines. Setup plus two turns yields three lines, so each message
 * gets one output line, and a run that stops early writes fewer. The tests cover the example bot
 * read from a file and from its folder, bad protocol messages, doTurn exceptions with and without
 * recovery, and source that fails to compile.
 */
package pirates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs bots through JavaRunner.main as the engine does, reading the lines it writes
 */
class JavaRunnerTest {
	private static final File EXAMPLE_BOT = new File("examples/bots/MyBot.java");
	private static final String SETUP = "{\"type\":\"setup\",\"data\":{\"player_id\":0,\"enemy_id\":1,\"neutral_id\":2,\"recover_errors\":%s}}";
	private static final String EMPTY_TURN = "{\"type\":\"turn\",\"data\":{\"pirates\":[],\"drones\":[],\"islands\":[],\"cities\":[]}}";

	@TempDir
	File temp;
	private List<JsonObject> lines;

	/**
	 * The real streams are restored and the output is parsed inside finally, so tests that expect
	 * main to throw can still inspect what was written.
	 */
	private void run(final File bot, final String input) throws Exception {
		final PrintStream orgOut = System.out;
		final InputStream orgIn = System.in;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final File classes = new File(temp, "classes");
		classes.mkdir();
		System.setOut(new PrintStream(out, true));
		System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
		try {
			JavaRunner.main(new String[]{base64(bot.getAbsolutePath()), base64(classes.getAbsolutePath())});
		} finally {
			System.setOut(orgOut);
			System.setIn(orgIn);
			lines = out.toString().lines().map(line -> Json.parse(line).asObject()).collect(Collectors.toList());
		}
	}

	private static String base64(final String path) {
		return Base64.getEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes a bots.MyBot source with the given text as the body of doTurn, so each test can
	 * script what a turn does.
	 */
	private File bot(final String doTurnBody) throws Exception {
		final File file = new File(temp, "MyBot.java");
		Files.writeString(file.toPath(), "package bots; import pirates.*; public class MyBot implements PirateBot {"
			+ " public void doTurn(final PirateGame state) { " + doTurnBody + " } }");
		return file;
	}

	private JsonObject last() {
		return lines.get(lines.size() - 1);
	}

	@Test
	void runsExampleBotFromFileAndFolder() throws Exception {
		final String game = Files.readString(new File("stubs/game.jsonl").toPath());
		run(EXAMPLE_BOT, game);
		final List<JsonObject> fromFile = lines;
		run(EXAMPLE_BOT.getParentFile(), game);
		assertEquals(4, fromFile.size());
		assertEquals(fromFile, lines);
		// The entry after the setup's line is the first turn, whose first debug message is the
		// example bot's count of its two pirates.
		assertTrue(lines.get(1).get("debug").asArray().get(0).asString().startsWith("I see 2 pirates"));
		assertFalse(last().get("error").asBoolean());
	}

	@Test
	void protocolErrorsEndTheRunWithErrorLine() throws Exception {
		// A turn with no setup before it throws NullPointerException before anything is written.
		assertThrows(NullPointerException.class, () -> run(EXAMPLE_BOT, EMPTY_TURN));
		assertTrue(lines.isEmpty());
		for(String bad : new String[]{"{\"data\":{}}", "{\"type\":\"turn\"}", "{\"type\":\"move\",\"data\":{}}"}) {
			assertThrows(Exception.class, () -> run(EXAMPLE_BOT, String.format(SETUP, true) + "\n" + bad + "\n" + EMPTY_TURN));
			// Two lines are written: the setup's line and an error line for the bad message, so
			// the turn that follows never runs.
			assertEquals(2, lines.size(), bad);
			assertTrue(last().get("error").asBoolean(), bad);
		}
	}

	@Test
	void recoveredErrorBecomesDebugAndNextTurnRuns() throws Exception {
		run(bot("state.debug(\"turn\"); throw new IllegalStateException(\"boom\");"),
			String.format(SETUP, true) + "\n" + EMPTY_TURN + "\n" + EMPTY_TURN);
		// The last turn's debug keeps the message logged before the throw, then the exception
		// text, and error stays false.
		assertEquals(3, lines.size());
		assertEquals("turn", last().get("debug").asArray().get(0).asString());
		assertTrue(last().get("debug").asArray().get(1).asString().startsWith("Exception occurred during doTurn: boom"));
		assertFalse(last().get("error").asBoolean());
	}

	@Test
	void unrecoveredErrorEndsTheRun() throws Exception {
		assertThrows(IllegalStateException.class, () -> run(bot("throw new IllegalStateException(\"boom\");"),
			String.format(SETUP, false) + "\n" + EMPTY_TURN + "\n" + EMPTY_TURN));
		// Without recovery, the first turn's exception escapes main, so only the setup line and an
		// error line appear.
		assertEquals(2, lines.size());
		assertTrue(last().get("error").asBoolean());
	}

	@Test
	void botThatFailsToCompileIsRejected() throws Exception {
		final Exception ex = assertThrows(Exception.class, () -> run(bot("int x = ;"), String.format(SETUP, true)));
		assertEquals("Failed compiling bot code", ex.getMessage());
		// A compile failure writes no line at all, not even one for the setup.
		assertTrue(lines.isEmpty());
	}
}
