/*
 * Compiles a bot's Java source into a temporary folder, loads the class bots.MyBot from it and
 * then drives that bot from standard input. main decodes two base64 arguments (bot path, then temp
 * folder), checks that both exist, builds the runner and calls run. Each input line is a JSON
 * object with "type" and "data": a "setup" line creates the PirateGame, and each "turn" line
 * updates it and calls doTurn. finishTurn is called after every line.
 */
package pirates;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;
import javax.xml.bind.DatatypeConverter;

/**
 * Runner for java pirate bots
 */
class JavaRunner {
	/**
	 * Set by the constructor once compilation and loading succeed; run calls it on every turn.
	 */
	private PirateBot bot = null;

	private JavaRunner(final File botToRun, final File tempFolder) throws Exception {

		final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager fileManager = null;
		try { // Compile the code
			fileManager = compiler.getStandardFileManager(null, null, null);
			fileManager.setLocation(StandardLocation.CLASS_OUTPUT, Collections.singletonList(tempFolder));

			// A null writer sends compiler diagnostics to System.err; call returns false if any
			// source fails to compile.
			final JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, null, null, null, getJavaSourceFiles(botToRun, fileManager));
			if(!task.call()) {
				throw new Exception("Failed compiling bot code");
			}

			// Load and instantiate compiled class.
			final ClassLoader parentLoader = JavaRunner.class.getClassLoader();
			// The parent is this class's loader, so the bot sees the same PirateBot and PirateGame
			// classes and the cast below can succeed. The bot must declare bots.MyBot with an
			// accessible no-argument constructor for newInstance to work.
			final URLClassLoader classLoader = new URLClassLoader(new URL[]{tempFolder.toURI().toURL()}, parentLoader);
			final Class cls = classLoader.loadClass("bots.MyBot");
			bot = (PirateBot)cls.newInstance();

		} finally {
			// Closes the file manager even when compiling or loading throws.
			if(fileManager != null) {
				fileManager.close();
			}
		}
	}

	private Iterable<? extends JavaFileObject> getJavaSourceFiles(final File botToRun, final StandardJavaFileManager manager) throws IOException {
		Iterable<? extends JavaFileObject> compilationUnit = null;
		// A directory contributes every .java file beneath it. A single file is read into memory
		// and compiled under the name MyBot.
		if(botToRun.isDirectory()) {
			List<File> files = getFilesRecursive(botToRun, new ArrayList<File>());
			if(files != null) {
				compilationUnit = manager.getJavaFileObjects(files.toArray(new File[files.size()]));
			}
		} else {
			final String code = readFile(botToRun);
			final JavaSourceFromString file = new JavaSourceFromString("MyBot", code);
			compilationUnit = Collections.singletonList(file);
		}
		return compilationUnit;
	}

	/**
	 * Adds .java files depth-first to current and returns that same list. It returns null only
	 * when the top-level listing fails; a failed listing of a nested directory is skipped because
	 * its result is unused.
	 */
	private static List<File> getFilesRecursive(final File cur, final List<File> current) {
		final File[] files = cur.listFiles();
		if(files == null) {
			return null;
		} else {
			for(File file : files) {
				if(file.isDirectory()) {
					getFilesRecursive(file, current);
				} else if(file.getName().endsWith(".java")) {
					current.add(file);
				}
			}

		}
		return current;
	}

	/**
	 * Reads commands from standard input until the end of input
	 */
	private void run() throws Exception {
		// Keeps the real stdout for the game and replaces System.out with a sink that discards
		// every byte, so prints from the bot never reach the output.
		final PrintStream orgStream = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(final int b) throws IOException {
				//DO NOTHING
			}
		}));
		BufferedReader reader = null;
		PirateGame state = null;
		String line;
		try {
			reader = new BufferedReader(new InputStreamReader(System.in));
			while ((line = reader.readLine()) != null) {
				final JsonObject parsed = parseData(line);
				if(parsed.get("type") == null){
					throw new Exception("Missing type parameter from json dictionary.");
				}
				if(parsed.get("data") == null){
					throw new Exception("Missing data parameter from json dictionary.");
				}
				// The type is matched case-insensitively, so "Setup" and "SETUP" both start a
				// game.
				if(parsed.get("type").asString().toLowerCase().equals("setup")) {
					state = new PirateGame(parsed.get("data").asObject(), orgStream);
				} else if(parsed.get("type").asString().toLowerCase().equals("turn")) {
					// A turn line that arrives before any setup line is rejected.
					if(state == null) {
						throw new NullPointerException("game is not initiated!");
					}
					state.update(parsed.get("data").asObject());
					// When recovery is on, an exception from doTurn is reported through
					// state.debug with its stack trace and the loop goes on. Otherwise it reaches
					// the catch block below and ends the run.
					if(state.shouldRecoverErrors()) {
						try {
							bot.doTurn(state);
						} catch (Exception ex){
							final StringWriter sw = new StringWriter();
							final PrintWriter pw = new PrintWriter(sw);
							ex.printStackTrace(pw);
							state.debug(String.format("Exception occurred during doTurn: %s\n%s", ex.getMessage(), sw.toString()));
						}
					} else {
						bot.doTurn(state);
					}
				} else {
					throw new Exception("Unrecognized json dictionary type, " + parsed.get("type").toString() + ".");
				}
				// Runs after both setup and turn lines, so setup also completes a turn cycle.
				state.finishTurn(false);

			}
		} catch (Exception ex) {
			// On any failure it closes the input, calls finishTurn(true) if a game exists, then
			// rethrows.
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
					System.err.flush();
				}
			}
			if(state != null) {
				state.finishTurn(true);
			}
			throw ex;
		}
	}

	public static void main(String[] args) throws Exception {

		final String botPath;
		try {
			// The argument is base64 that decodes to a UTF-8 path.
			botPath = new String(DatatypeConverter.parseBase64Binary(args[0]), "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
			System.err.println(String.format("Couldn't decode bot's name from base 64 '[%1$s]'", args[0]));
			System.exit(-2);
			return; // System.exit does not return
		}

		final String tempPath;
		try {
			tempPath = new String(DatatypeConverter.parseBase64Binary(args[1]), "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
			System.err.println(String.format("Couldn't decode temp folder's name from base 64 '[%1$s]'", args[1]));
			System.exit(-2);
			return; // System.exit does not return
		}

		final File tempFolder = new File(tempPath);
		// A missing folder or bot file is reported on stderr, and main returns without running.
		if(!tempFolder.exists()) {
			System.err.println(String.format("Folder [%1$s] not found", tempFolder));
			return;
		}

		final File botToRun = new File(botPath);
		if(!botToRun.exists()) {
			System.err.println(String.format("File [%1$s] not found", botPath));
			return;
		}

		final JavaRunner runner = new JavaRunner(botToRun, tempFolder);
		runner.run();
	}

	private static String readFile(final File path) throws IOException {
		// File length in bytes only sizes the buffer. Lines are rejoined with the platform
		// separator, which is also appended after the last line.
		final StringBuilder contents = new StringBuilder((int)path.length());
		final String LS = System.getProperty("line.separator");
		final Scanner reader = new Scanner(path);
		try {
			while (reader.hasNextLine()){
				contents.append(reader.nextLine()).append(LS);
			}
		} finally {
			reader.close();
		}
		return contents.toString();
	}

	private JsonObject parseData(final String line) throws IOException {
		return Json.parse(line).asObject();
	}

	static String formatData(final JsonObject data) {
		// The trailing newline keeps each JSON message on its own line, matching the line-by-line
		// reading in run.
		return data.toString() + "\n";
	}

	static JsonArray intArrayToJsonArray(final int[] arr) {
		final JsonArray res = new JsonArray();
		for(int i : arr) {
			res.add(i);
		}
		return res;
	}

	private class JavaSourceFromString extends SimpleJavaFileObject {
		final String code;

		JavaSourceFromString(String name, String code) {
			super(URI.create("string:///" + name.replace('.','/') + Kind.SOURCE.extension), Kind.SOURCE);
			this.code = code;
		}

		@Override
		public CharSequence getCharContent(boolean ignoreEncodingErrors) {
			return code;
		}
	}
}
