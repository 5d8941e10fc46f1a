package pirates;

/**
 * A pirate aircraft which can attack other map objects within its attack range
 */
public class Pirate extends Aircraft {
	/**
	 * Turns remaining until the pirate revives; zero when alive
	 */
	public final int turnsToRevive;
	/**
	 * Range of distance, starting from the location on the grid, in which a pirate
	 * can attack other attackable game objects
	 */
	public final int attackRange;

	/**
	 * Creates a new pirate object
	 * @param location Current location
	 * @param owner Player who owns the pirate
	 * @param id Game id, used internally
	 * @param uniqueId Unique id, used internally
	 * @param maxSpeed Max speed it can move per turn
	 * @param initialLocation Initial location on the grid
	 * @param currentHealth Current health
	 * @param turnsToRevive Turns remaining until revival
	 * @param attackRange Attack range
	 */
	Pirate(final Location location, final Player owner, final int id, final int uniqueId,
				 final int maxSpeed, final Location initialLocation, final int currentHealth,
				 final int turnsToRevive, final int attackRange) {
		// Aircraft holds speed, start point and health. A pirate adds a revive countdown and an
		// attack range.
		super(location, owner, id, uniqueId, maxSpeed, initialLocation, currentHealth);

		this.turnsToRevive = turnsToRevive;
		this.attackRange = attackRange;
	}

	/**
	 * Returns whether the pirate is alive or not
	 * @return True if pirate does not need to be revived, otherwise false
	 */
	public boolean isAlive() {
		// Only exactly zero counts as alive; any other count means the pirate is waiting to
		// revive.
		return turnsToRevive == 0;
	}

	/**
	 * Checks if a specified object [object] is in pirate's attack range
	 * @param object Which map object to check
	 * @return Whether the specified object is in range or not
	 */
	public boolean inAttackRange(final MapObject object) {
		// Inclusive Manhattan check: attackRange 1 reaches the four orthogonal neighbours but not
		// the diagonals, which are distance 2.
		return inRange(object, attackRange);
	}
}
