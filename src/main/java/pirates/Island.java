package pirates;

/**
 * An island map object extends GameObject, and includes information regarding a specific island
 */
public class Island extends GameObject {

	/**
	 * Range of distance, starting from the island's location, in which other
	 * map objects are within the island's control
	 */
	public final int controlRange;
	/**
	 * Number of turns until a drone is created on the island.
	 */
	public final int turnsToDroneCreation;

	/**
	 * Package-private, so islands are built only inside this package; location and owner go to
	 * GameObject.
	 */
	Island(final Location location, final Player owner, final int id,
					final int uniqueId, final int controlRange, final int turnsToDroneCreation) {
		super(location, owner, id, uniqueId);
		this.controlRange = controlRange;
		this.turnsToDroneCreation = turnsToDroneCreation;
	}

	/**
	 * Returns true if a specified map object is in the island's control range
	 * @param object Map object which is being checked
	 * @return True if the object is in range, false otherwise
	 */
	public boolean inControlRange(final MapObject object) {
		// Inclusive Manhattan check: with controlRange 3, an object two rows and one column away
		// is controlled, but one at three rows and one column is not.
		return inRange(object, controlRange);
	}
}
