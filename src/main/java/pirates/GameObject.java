package pirates;

/**
 * Represents a game object which belongs to a player
 */
public abstract class GameObject extends MapObject implements Comparable<GameObject> {
	/**
	 * Type of the object (e.g. Pirate or Island)
	 */
	public final String type;
	/**
	 * Player who owns the object
	 */
	public final Player owner;
	/**
	 * Game's id of the object
	 */
	public final int id;
	/**
	 * Unique id of the object, used for equality and hashing
	 */
	final int uniqueId;
	/**
	 * Location of the object on the board
	 */
	public final Location location;

	/**
	 * Creates a basic game object
	 * @param location Location on the grid
	 * @param owner Player who owns the object
	 * @param id Game id, used internally
	 * @param uniqueId Unique id
	 */
	GameObject(final Location location, final Player owner,
		final int id, final int uniqueId) {
		// Simple name of the runtime class, so a Decoy reports "Decoy", not "Pirate" or
		// "GameObject".
		this.type = getClass().getSimpleName();
		this.location = location;
		this.owner = owner;
		this.id = id;
		this.uniqueId = uniqueId;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public int hashCode() {
		// Two objects with the same uniqueId hash and compare equal even if location, health or
		// subclass differ.
		return uniqueId;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof GameObject && uniqueId == ((GameObject)obj).uniqueId;
	}

	@Override
	public int compareTo(final GameObject o) {
		// Orders by uniqueId through hashCode, which keeps ordering consistent with equals.
		return this.hashCode() - o.hashCode();
	}

	@Override
	public String toString() {
		// Reads owner.id, so owner must be non-null here.
		return String.format("{%1$s %2$s, Owner: %3$s, Loc: %4$s}", type, id, owner.id, location);
	}
}
