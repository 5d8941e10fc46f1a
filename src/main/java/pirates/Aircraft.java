package pirates;

/**
 * Represents an aircraft which moves across the map
 */
public abstract class Aircraft extends GameObject {
	/**
	 * Max speed of the aircraft
	 */
	public final int maxSpeed;
	/**
	 * Initial location of the aircraft
	 */
	public final Location initialLocation;
	/**
	 * Current health of the aircraft
	 */
	public final int currentHealth;

	/**
	 * Creates a new Aircraft object
	 * @param location Current location of the aircraft
	 * @param owner Player who owns the aircraft
	 * @param id Game id, used internally
	 * @param uniqueId Unique id, used internally
	 * @param maxSpeed Max speed per turn
	 * @param initialLocation Initial location on the map
	 * @param currentHealth Current health
	 */
	Aircraft(final Location location, final Player owner, final int id,
		final int uniqueId, final int maxSpeed,
		final Location initialLocation, final int currentHealth) {
		// The superclass stores location, owner and both ids. Equality, hashing and ordering rest
		// on uniqueId alone, not on anything set here.
		super(location, owner, id, uniqueId);

		// All three fields are final, so speed, start point and health never change on this object
		// after construction.
		this.maxSpeed = maxSpeed;
		this.initialLocation = initialLocation;
		this.currentHealth = currentHealth;
	}
}
