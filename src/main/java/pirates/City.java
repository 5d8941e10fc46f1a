package pirates;

/**
 * A city map object extends GameObject, and includes information regarding a specific city
 */
public class City extends GameObject {

	/**
	 * Range of distance, starting from the city's location, in which other
	 * map objects can unload at the city
	 */
	public final int unloadRange;
	/**
	 * City's value multiplier.
	 */
	public final int valueMultiplier;

	/**
	 * Package-private, so cities are built only inside this package; location and owner go to
	 * GameObject.
	 */
	City(final Location location, final Player owner, final int id,
		final int uniqueId, final int unloadRange, final int valueMultiplier) {
		super(location, owner, id, uniqueId);
		this.unloadRange = unloadRange;
		this.valueMultiplier = valueMultiplier;
	}

	/**
	 * Returns true if a specified map object is in the city's unload range
	 * @param object Map object which is being checked
	 * @return True if the object is in range, false otherwise
	 */
	public boolean inUnloadRange(final MapObject object) {
		// Inclusive Manhattan check: with unloadRange 2, an object one row and one column away is
		// in range.
		return inRange(object, unloadRange);
	}
}
