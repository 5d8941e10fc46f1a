package pirates;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game state handed to the bot each turn, and the way its debug messages and orders reach the
 * engine
 */
public class PirateGame {
	private static final AircraftComparator AIRCRAFT_ORDER = new AircraftComparator();

	private final PrintStream out;
	private final boolean recoverErrors;
	private final Player myself;
	/**
	 * One Player per id, so owners can be compared with ==; an owner id outside the three gives a
	 * null owner.
	 */
	private final Map<Integer, Player> players = new HashMap<Integer, Player>();
	private List<Pirate> myPirates = new ArrayList<Pirate>();
	private List<Pirate> enemyPirates = new ArrayList<Pirate>();
	private List<Drone> myDrones = new ArrayList<Drone>();
	private List<Drone> enemyDrones = new ArrayList<Drone>();
	private List<Island> islands = new ArrayList<Island>();
	private List<City> cities = new ArrayList<City>();
	private JsonArray debugMessages = new JsonArray();
	private JsonArray orders = new JsonArray();

	/**
	 * Creates the game from the engine's setup data
	 * @param data Setup data: player_id, enemy_id, neutral_id and recover_errors
	 * @param out Stream the turn's messages and orders are written to
	 */
	PirateGame(final JsonObject data, final PrintStream out) {
		this.out = out;
		// A missing key throws NullPointerException.
		this.recoverErrors = data.get("recover_errors").asBoolean();
		this.myself = new Player(data.get("player_id").asInt());
		players.put(myself.id, myself);
		// An id equal to an earlier one replaces that entry, so objects with that id no longer
		// match myself.
		for(String key : new String[]{"enemy_id", "neutral_id"}) {
			final int id = data.get(key).asInt();
			players.put(id, new Player(id));
		}
	}

	/**
	 * Replaces the state with the objects of a new turn
	 * @param data Turn data: the pirates, drones, islands and cities
	 */
	void update(final JsonObject data) {
		// New lists, not cleared ones, so lists the bot kept from the last turn keep their
		// contents.
		myPirates = new ArrayList<Pirate>();
		enemyPirates = new ArrayList<Pirate>();
		myDrones = new ArrayList<Drone>();
		enemyDrones = new ArrayList<Drone>();
		islands = new ArrayList<Island>();
		cities = new ArrayList<City>();
		for(JsonValue value : data.get("pirates").asArray()) {
			final JsonObject o = value.asObject();
			// Any turns_until_death field, even zero, makes the pirate a Decoy.
			final Pirate pirate = o.get("turns_until_death") == null
				? new Pirate(location(o, "location"), owner(o), intOf(o, "id"), intOf(o, "unique_id"),
					intOf(o, "max_speed"), location(o, "initial_location"), intOf(o, "current_health"),
					intOf(o, "turns_to_revive"), intOf(o, "attack_range"))
				: new Decoy(location(o, "location"), owner(o), intOf(o, "id"), intOf(o, "unique_id"),
					intOf(o, "max_speed"), location(o, "initial_location"), intOf(o, "current_health"),
					intOf(o, "turns_to_revive"), intOf(o, "attack_range"), intOf(o, "turns_until_death"));
			(pirate.owner == myself ? myPirates : enemyPirates).add(pirate);
		}
		for(JsonValue value : data.get("drones").asArray()) {
			final JsonObject o = value.asObject();
			final Drone drone = new Drone(location(o, "location"), owner(o), intOf(o, "id"), intOf(o, "unique_id"),
				intOf(o, "max_speed"), location(o, "initial_location"), intOf(o, "current_health"), intOf(o, "value"));
			(drone.owner == myself ? myDrones : enemyDrones).add(drone);
		}
		for(JsonValue value : data.get("islands").asArray()) {
			final JsonObject o = value.asObject();
			islands.add(new Island(location(o, "location"), owner(o), intOf(o, "id"), intOf(o, "unique_id"),
				intOf(o, "control_range"), intOf(o, "turns_to_drone_creation")));
		}
		for(JsonValue value : data.get("cities").asArray()) {
			final JsonObject o = value.asObject();
			cities.add(new City(location(o, "location"), owner(o), intOf(o, "id"), intOf(o, "unique_id"),
				intOf(o, "unload_range"), intOf(o, "value_multiplier")));
		}
		// Sorted only after all are added; islands and cities keep the engine's order.
		myPirates.sort(AIRCRAFT_ORDER);
		enemyPirates.sort(AIRCRAFT_ORDER);
		myDrones.sort(AIRCRAFT_ORDER);
		enemyDrones.sort(AIRCRAFT_ORDER);
	}

	private static int intOf(final JsonObject o, final String name) {
		return o.get(name).asInt();
	}

	private static Location location(final JsonObject o, final String name) {
		// Given as a [row, col] array.
		final JsonArray rowCol = o.get(name).asArray();
		return new Location(rowCol.get(0).asInt(), rowCol.get(1).asInt());
	}

	private Player owner(final JsonObject o) {
		return players.get(intOf(o, "owner"));
	}

	/**
	 * Whether an exception in the bot's turn becomes a debug message instead of ending the run
	 */
	boolean shouldRecoverErrors() {
		return recoverErrors;
	}

	/**
	 * Adds a debug message to this turn's output
	 * @param message Message to send to the engine
	 */
	public void debug(final String message) {
		debugMessages.add(message);
	}

	/**
	 * Orders an aircraft to sail toward a destination this turn
	 * @param aircraft Aircraft to move
	 * @param destination Location to sail to
	 */
	public void setSail(final Aircraft aircraft, final Location destination) {
		// Orders name objects by uniqueId, not id.
		orders.add(new JsonObject().add("type", "sail").add("object", aircraft.uniqueId)
			.add("location", JavaRunner.intArrayToJsonArray(new int[]{destination.row, destination.col})));
	}

	/**
	 * Orders a pirate to attack an aircraft this turn
	 * @param pirate Pirate who attacks
	 * @param target Aircraft attacked
	 */
	public void attack(final Pirate pirate, final Aircraft target) {
		orders.add(new JsonObject().add("type", "attack").add("object", pirate.uniqueId).add("target", target.uniqueId));
	}

	/**
	 * Writes this turn's orders and debug messages as one line, then clears them
	 * @param error Whether the run failed
	 */
	void finishTurn(final boolean error) {
		// Flushed so the engine gets the line now, not when the buffer fills.
		out.print(JavaRunner.formatData(new JsonObject().add("orders", orders).add("debug", debugMessages).add("error", error)));
		out.flush();
		// Replaced even after an error, so the next turn starts with no orders or messages.
		orders = new JsonArray();
		debugMessages = new JsonArray();
	}

	/**
	 * @return The player this bot plays as
	 */
	public Player getMyself() {
		return myself;
	}

	/**
	 * @return This bot's pirates, decoys included, sorted by id
	 */
	public List<Pirate> getMyPirates() {
		// The live list: changes the bot makes to it show in the game until the next update.
		return myPirates;
	}

	/**
	 * @return The enemy's pirates, decoys included, sorted by id
	 */
	public List<Pirate> getEnemyPirates() {
		return enemyPirates;
	}

	/**
	 * @return This bot's drones, sorted by id
	 */
	public List<Drone> getMyDrones() {
		return myDrones;
	}

	/**
	 * @return The enemy's drones, sorted by id
	 */
	public List<Drone> getEnemyDrones() {
		return enemyDrones;
	}

	/**
	 * @return All islands on the map
	 */
	public List<Island> getAllIslands() {
		return islands;
	}

	/**
	 * @return All cities on the map
	 */
	public List<City> getAllCities() {
		return cities;
	}
}
