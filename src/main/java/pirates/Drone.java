package pirates;

/**
 * A drone aircraft which carries a value
 */
public class Drone extends Aircraft {
	/**
	 * The value of the drone
	 */
	public final int value;

	/**
	 * Creates a new drone object
	 * @param location Current location
	 * @param owner Player who owns the drone
	 * @param id Game id, used internally
	 * @param uniqueId Unique id
	 * @param maxSpeed Max speed it can move per turn
	 * @param initialLocation Initial location on the grid
	 * @param currentHealth Current health
	 * @param value Value of the drone
	 */
	Drone(final Location location, final Player owner, final int id, final int uniqueId,
				 final int maxSpeed, final Location initialLocation, final int currentHealth,
				 final int value) {
		// A drone gets only the aircraft fields plus its carried value. It has no revive timer or
		// attack range, unlike a pirate.
		super(location, owner, id, uniqueId, maxSpeed, initialLocation, currentHealth);
		this.value = value;
	}
}
