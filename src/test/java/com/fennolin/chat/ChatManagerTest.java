/*
 * Drives the plug-in end to end through the stub Server. Each test wipes the data folder, writes
 * any files it needs, calls start to build a fresh Server that loads the plug-in, then feeds
 * console lines through run and compares the captured standard output. Every message a player
 * receives prints as "[NAME] TEXT", so expected strings are built from the player name, PREFIX and
 * the text. The plug-in's files in DIR are also read back directly to check what it saved.
 */
package com.fennolin.chat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loads the plug-in as the stand-in server does and plays console lines, checking what is printed. */
class ChatManagerTest {
	/**
	 * Must match the folder Server.load gives the plug-in, plugins/ plus the name in plugin.yml;
	 * otherwise the file checks read a different folder from the one the plug-in writes.
	 */
	private static final File DIR = new File("plugins/ChatManager");
	private static final String PREFIX = "[ChatManager] ";
	/**
	 * Becomes System.out in start, so every player message, kick notice and entity listing printed
	 * by the stubs is captured here.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced by each start, so players, ops, armor stands and scheduled tasks never carry over
	 * between starts.
	 */
	private Server server;

	@BeforeEach
	void removeFiles() {
		// listFiles gives null while DIR does not exist yet, as on a first run; only entries
		// directly in DIR are deleted, so the plug-in recreates its defaults.
		File[] files = DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	/** Starts on the shipped config.yml with each pair of edits applied, its statics as a class load leaves them. */
	private void start(String... edits) throws Exception {
		// With no edits, config.yml stays deleted and the plug-in copies the shipped one itself.
		// With edits, the edited copy is written first and is the one kept.
		if (edits.length > 0) {
			String config = resource("config.yml");
			for (int i = 0; i < edits.length; i += 2) {
				// Edits come as pairs of old and new text, and each pair replaces every
				// occurrence; an odd count throws ArrayIndexOutOfBoundsException.
				config = config.replace(edits[i], edits[i + 1]);
			}
			write("config.yml", config);
		}
		chat.WORDS = YamlConfiguration.loadConfiguration(chat.WordsFile);
		chat.words.clear();
		chat.chat = false;
		System.setOut(new PrintStream(out, true, UTF_8));
		server = new Server();
		server.load(getClass().getClassLoader());
	}

	/**
	 * Clears earlier output first, so the result holds only what these lines printed. Each line
	 * also advances the scheduler one tick, except wait lines, which advance 20 ticks per second.
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString(UTF_8);
	}

	private static int count(String text, String part) {
		// The -1 limit keeps trailing empty pieces, so the match count is the piece count minus
		// one: "x,x," split on "," gives 3 pieces and 2 matches. The default limit would drop the
		// last piece and give 1. Because part is a regular expression, callers escape the
		// brackets.
		return text.split(part, -1).length - 1;
	}

	private String resource(String name) throws IOException {
		return new String(getClass().getResourceAsStream("/" + name).readAllBytes(), UTF_8);
	}

	private static void write(String name, String text) throws IOException {
		DIR.mkdirs();
		Files.writeString(new File(DIR, name).toPath(), text);
	}

	private static String read(String name) throws IOException {
		return Files.readString(new File(DIR, name).toPath());
	}

	@Test
	void startCreatesTheFilesAndLoadsTheBlacklistAndChatFlag() throws Exception {
		write("blacklist.yml", "words:\n- bad\n");
		start();
		assertEquals(resource("config.yml"), read("config.yml"));
		assertEquals(resource("messages.yml"), read("messages.yml"));
		assertEquals(List.of("bad"), chat.words);
		// bob is the only player, so the broadcast chat line reaches just him.
		assertEquals("[bob] <bob> hello\n", run("bob: hello"));
	}

	@Test
	void helpSendsEachEntryAsALine() throws Exception {
		start();
		String help = "";
		// Each comma-separated entry of the help message arrives as its own prefixed line.
		for (String entry : chat.MESSAGES.getString("help").split(",")) {
			help += "[bob] " + PREFIX + entry + "\n";
		}
		assertEquals(help, run("bob: /chatmanager"));
	}

	@Test
	void clearSendsBlankLinesToEveryPlayerThenTheFooter() throws Exception {
		start();
		String text = run("op alice", "bob: hi", "alice: /chatmanager clear");
		// Each blank line is a single space after the name tag. alice receives these lines too,
		// but only bob's are counted.
		assertEquals(150, count(text, "\\[bob\\]  \n"));
		assertTrue(text.contains("[bob] " + PREFIX + "The chat was cleared by alice.\n"));
	}

	@Test
	void clearOfOnePlayer() throws Exception {
		start();
		String text = run("op alice", "bob: hi", "carol: hey", "alice: /chatmanager clear bob");
		assertEquals(150, count(text, "\\[bob\\]  \n"));
		assertEquals(0, count(text, "\\[carol\\]  \n"));
		assertTrue(text.endsWith("[bob] " + PREFIX + "Your chat was cleared by alice.\n[alice] " + PREFIX + "You cleared the chat of bob.\n"));
		// dave never chatted, so the stub server has no player of that name.
		assertEquals("[alice] " + PREFIX + "dave is not online.\n", run("alice: /chatmanager clear dave"));
	}

	@Test
	void reloadLoadsTheFilesAndWordsAsEditedOnDisk() throws Exception {
		start();
		run("op alice", "alice: /chatmanager rl");
		assertTrue(new File(DIR, "blacklist.yml").exists());
		write("blacklist.yml", "words:\n- bad\n");
		write("messages.yml", resource("messages.yml").replace("The files were reloaded.", "Reloaded."));
		write("config.yml", resource("config.yml").replace("chat: true", "chat: false"));
		assertEquals("[alice] " + PREFIX + "Reloaded.\n", run("alice: /chatmanager reload"));
		// Reload reads the edited blacklist without rewriting it.
		assertEquals("words:\n- bad\n", read("blacklist.yml"));
		assertEquals(List.of("bad"), chat.words);
		assertFalse(chat.chat);
	}

	@Test
	void toggleFlipsStoresAndBroadcastsTheFlag() throws Exception {
		start();
		String off = PREFIX + "The chat is now off.\n";
		run("bob: hi", "op alice");
		// The sender gets the notice directly, then the broadcast reaches players in join order,
		// bob before alice, so alice sees it twice.
		assertEquals("[alice] " + off + "[bob] " + off + "[alice] " + off, run("alice: /chatmanager toggle"));
		assertTrue(read("config.yml").contains("chat: false"));
		assertTrue(run("alice: /chatmanager toggle").startsWith("[alice] " + PREFIX + "The chat is now on.\n[bob] "));
		// A new start rewrites config.yml from the shipped file, which undoes the toggle. The new
		// Server also forgets bob and the op, so alice is made op again.
		start("broadcast_chat_toggle: true", "broadcast_chat_toggle: false");
		assertEquals("[alice] " + off, run("op alice", "alice: /chatmanager toggle"));
	}

	@Test
	void wordsAddLowercasesAndStoresNewWords() throws Exception {
		start();
		// Foo is stored lowercased, so the later foo counts as already present.
		assertEquals("[alice] " + PREFIX + "foo was added to the blacklist.\n[alice] " + PREFIX + "bar was added to the blacklist.\n[alice] "
				+ PREFIX + "foo is already on the blacklist.\n", run("op alice", "alice: /chatmanager words add Foo bar foo"));
		assertEquals("words:\n- foo\n- bar\n", read("blacklist.yml"));
	}

	@Test
	void wordsRemoveDropsListedWords() throws Exception {
		write("blacklist.yml", "words:\n- foo\n- bar\n");
		start();
		assertEquals("[alice] " + PREFIX + "foo was removed from the blacklist.\n[alice] " + PREFIX + "baz is not on the blacklist.\n",
				run("op alice", "alice: /chatmanager words remove FOO baz"));
		assertEquals("words:\n- bar\n", read("blacklist.yml"));
	}

	@Test
	void chatOffCancelsMessagesOfPlayersWithoutBypass() throws Exception {
		start("chat: true", "chat: false");
		// In the stub, bob has no permission and is refused, while alice, as op, bypasses the
		// block. Her line reaches bob and then alice, in join order.
		assertEquals("[bob] " + PREFIX + "The chat is switched off.\n[bob] <alice> hi\n[alice] <alice> hi\n", run("bob: hi", "op alice", "alice: hi"));
	}

	@Test
	void repeatedMessageInAnyCaseIsCancelled() throws Exception {
		start();
		assertEquals("[bob] <bob> Hello\n[bob] " + PREFIX + "Please do not repeat your message.\n", run("bob: Hello", "bob: hELLO"));
	}

	@Test
	void blacklistReplaceFillsWholeWords() throws Exception {
		write("blacklist.yml", "words:\n- bad\n");
		start();
		// Only the whole word BAD becomes three stars, one per letter; badly keeps its letters.
		assertEquals("[bob] <bob> a *** day, badly \n", run("bob: a BAD day, badly"));
	}

	@Test
	void blacklistOfAnotherTypeBlocks() throws Exception {
		write("blacklist.yml", "words:\n- bad\n");
		start("blacklist_type: REPLACE", "blacklist_type: BLOCK");
		assertEquals("[bob] " + PREFIX + "Your message was blocked: bad is not allowed.\n", run("bob: so BAD"));
	}

	@Test
	void spamKicksAtFiveCountedMessagesWithin120Ticks() throws Exception {
		start();
		// The six messages take six ticks and wait 6 adds 120 more. The kick reason spans two
		// printed lines and reports 5 counted.
		assertTrue(run("bob: 0", "bob: 1", "bob: 2", "bob: 3", "bob: 4", "bob: 5", "wait 6")
				.endsWith("[bob] kicked: You were kicked for spam.\nMessages counted: 5\n"));
	}

	@Test
	void spamCountIsSetBackAfterEachCheck() throws Exception {
		start();
		// Each round sends one message, then waits 10 seconds (200 ticks), and no round may end in
		// a kick.
		for (int i = 0; i < 6; i++) {
			assertFalse(run("bob: " + i, "wait 10").contains("kicked"));
		}
	}

	@Test
	void hologramShowsAboveThePlayerMovesUpAndGoes() throws Exception {
		start();
		String stand = "armor stand \u00a7ealice: \u00a7r%s at world 0.0,%s,0.0, invisible, no gravity\n";
		// alice's chat lines are stripped to leave only the listing. The older stand is listed
		// first and sits 0.3 above the newer one at 64.5.
		assertEquals(String.format(stand, "hi", "64.8") + String.format(stand, "hey", "64.5"),
				run("alice: hi", "alice: hey", "entities").replaceAll("\\[alice\\].*\n", ""));
		// After five seconds (100 ticks), both stands are gone.
		assertEquals("", run("wait 5", "entities"));
		start("chat: true", "chat: false");
		assertEquals("", run("bob: hi", "entities").replaceAll("\\[bob\\].*\n", ""));
	}

	@Test
	void eachCommandWithoutItsPermissionSendsNoPerm() throws Exception {
		start();
		String[] args = { "clear", "clear alice", "reload", "toggle", "words add x", "words remove x" };
		String[] names = { "chat_clear", "chat_clear_other", "chat_reload", "chat_toggle", "words_add", "words_remove" };
		for (int i = 0; i < args.length; i++) {
			String command = chat.MESSAGES.getString("command." + names[i]);
			assertEquals("[bob] " + PREFIX + "You may not use " + command + ".\n", run("bob: /chatmanager " + args[i]));
		}
	}

	@Test
	void consoleGetsNothingAndPrefixOffLeavesMessagesBare() throws Exception {
		start("prefix: true", "prefix: false");
		run("bob: hi");
		// Nothing is printed, not even blank lines to bob from the console's clear or a toggle
		// broadcast.
		assertEquals("", run("/chatmanager", "/chatmanager clear", "/chatmanager toggle"));
		assertEquals("[bob] You may not use /chatmanager toggle.\n", run("bob: /chatmanager toggle"));
	}
}
