package pirates;

/**
 * Represents a basic object that exists on the map
 */
public abstract class MapObject {

	/**
	 * Returns the object's location on the map
	 * @return Location on the map
	 */
	public abstract Location getLocation();

	/**
	 * Returns the Manhattan distance from [this] object
	 * to a specified [obj]
	 * @param obj Object we want to check the distance from
	 * @return Manhattan distance between the objects
	 */
	public int distance(final MapObject obj) {
		final Location myLocation = getLocation();
		final Location objLocation = obj.getLocation();
		// Example: (2,5) to (4,1) is 2 + 4 = 6. A diagonal neighbour is at distance 2.
		return Math.abs(myLocation.row - objLocation.row) + Math.abs(myLocation.col - objLocation.col);
	}

	/**
	 * Returns the distance from [this] object to a specified [obj], and checks
	 * if it equals to or is less than [range]
	 * @param obj Object we want to check the distance from
	 * @param range Range we are checking distance with
	 * @return True if distance from [this] to [obj] is less than or equals to [range], false otherwise
	 */
	public boolean inRange(final MapObject obj, final int range) {
		// Inclusive bound: range 0 is true only at the same location.
		return distance(obj) <= range;
	}
}
