/*
 * Builds a PirateGame straight from stubs/game.jsonl, using its first line as setup data and one
 * later line as the turn, and captures output in a byte buffer. One test checks the state built
 * from a turn, one checks the JSON written by finishTurn, and one checks distance, range, liveness
 * and equality on objects built by hand.
 */
package pirates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The state built from the engine's data, the orders written back, and the map rules bots rely on
 */
class PirateGameTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PirateGame game;

	/**
	 * The turn argument indexes a line of the stub file. Index 0 is the setup, so a fresh game
	 * sees only the one chosen turn.
	 */
	private void play(final int turn) throws Exception {
		final List<String> messages = Files.readAllLines(Paths.get("stubs/game.jsonl"));
		game = new PirateGame(Json.parse(messages.get(0)).asObject().get("data").asObject(), new PrintStream(out));
		game.update(Json.parse(messages.get(turn)).asObject().get("data").asObject());
	}

	@Test
	void stateFromTurnHasOwnersDecoyAndSorting() throws Exception {
		play(1);
		final Player me = game.getMyself();
		// The lists are sorted by id, so here the indexes match the ids.
		assertEquals(0, game.getMyPirates().get(0).id);
		assertEquals(1, game.getMyPirates().get(1).id);
		assertSame(me, game.getMyPirates().get(1).owner);
		assertEquals("(2, 3)", game.getMyPirates().get(0).location.toString());
		// Index 1 is the enemy pirate that carried turns_until_death, so it was built as a Decoy.
		final Pirate decoy = game.getEnemyPirates().get(1);
		assertEquals("Decoy", decoy.type);
		assertEquals(4, ((Decoy)decoy).turnsUntilDeath);
		assertEquals(1, game.getEnemyPirates().get(0).owner.id);
		assertSame(me, game.getMyDrones().get(0).owner);
		assertEquals(2, game.getEnemyDrones().get(0).value);
		final List<Island> islands = game.getAllIslands();
		assertEquals(2, islands.get(0).owner.id);
		assertSame(me, islands.get(1).owner);
		// This is the same Player instance, because owners are looked up in one map keyed by id
		// rather than created for each object.
		assertSame(decoy.owner, islands.get(2).owner);
		assertNotSame(me, game.getAllCities().get(1).owner);
	}

	@Test
	void ordersGoOutInOrderAndAreClearedAfterTheTurn() throws Exception {
		play(2);
		final Pirate pirate = game.getMyPirates().get(0);
		game.setSail(pirate, new Location(3, 3));
		game.attack(pirate, game.getEnemyDrones().get(0));
		game.debug("hi");
		game.finishTurn(false);
		game.finishTurn(true);
		final String[] lines = out.toString().split("\n");
		// Orders stay in call order, and 10 and 21 are the unique ids of that pirate and that
		// enemy drone in the turn's data.
		assertEquals("{\"orders\":[{\"type\":\"sail\",\"object\":10,\"location\":[3,3]},{\"type\":\"attack\",\"object\":10,\"target\":21}],"
			+ "\"debug\":[\"hi\"],\"error\":false}", lines[0]);
		// The second finishTurn writes empty arrays, which shows both arrays were cleared.
		assertEquals("{\"orders\":[],\"debug\":[],\"error\":true}", lines[1]);
	}

	@Test
	void mapRules() {
		final Player owner = new Player(0);
		final Location start = new Location(0, 0);
		final Pirate pirate = new Pirate(new Location(2, 5), owner, 0, 1, 2, start, 3, 0, 1);
		final Drone far = new Drone(new Location(4, 1), owner, 0, 2, 1, start, 1, 1);
		// 6 is |2-4| + |5-1|, the row and column differences added. The range check is inclusive,
		// so 6 passes and 5 fails.
		assertEquals(6, pirate.distance(far));
		assertTrue(pirate.inRange(far, 6));
		assertFalse(pirate.inRange(far, 5));

		// With attack range 1, (2, 6) is one step away and (3, 6) is two.
		assertTrue(pirate.inAttackRange(new Drone(new Location(2, 6), owner, 0, 3, 1, start, 1, 1)));
		assertFalse(pirate.inAttackRange(new Drone(new Location(3, 6), owner, 0, 3, 1, start, 1, 1)));
		final City city = new City(start, owner, 0, 4, 2, 1);
		// Unload range 2 accepts (1, 1) at distance 2 and rejects (1, 2) at distance 3. Control
		// range 3 does the same with (2, 1) and (3, 1).
		assertTrue(city.inUnloadRange(new Drone(new Location(1, 1), owner, 0, 3, 1, start, 1, 1)));
		assertFalse(city.inUnloadRange(new Drone(new Location(1, 2), owner, 0, 3, 1, start, 1, 1)));
		final Island island = new Island(start, owner, 0, 5, 3, 1);
		assertTrue(island.inControlRange(new Drone(new Location(2, 1), owner, 0, 3, 1, start, 1, 1)));
		assertFalse(island.inControlRange(new Drone(new Location(3, 1), owner, 0, 3, 1, start, 1, 1)));

		assertTrue(pirate.isAlive());
		// Zero health with two turns left to revive counts as not alive.
		assertFalse(new Pirate(start, owner, 1, 6, 2, start, 0, 2, 1).isAlive());

		final Decoy sameId = new Decoy(new Location(9, 9), new Player(1), 7, 1, 1, start, 1, 0, 1, 3);
		// Location, owner, id and type all differ and only unique id 1 matches, yet the two are
		// equal with equal hashes. The drone far, with unique id 2, is not equal.
		assertEquals(pirate, sameId);
		assertEquals(pirate.hashCode(), sameId.hashCode());
		assertNotEquals(pirate, far);
	}
}
