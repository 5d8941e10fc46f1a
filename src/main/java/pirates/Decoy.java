package pirates;

/**
 * A decoy is a pirate which dies after a given number of turns
 */
public class Decoy extends Pirate {
	/**
	 * Number of turns until the decoy dies
	 */
	public final int turnsUntilDeath;

	Decoy(final Location location, final Player owner, final int id, final int uniqueId,
				 final int maxSpeed, final Location initialLocation, final int currentHealth,
				 final int turnsToRevive, final int attackRange, final int turnsUntilDeath) {
		// Every pirate field passes through unchanged, so isAlive and inAttackRange behave as for
		// any pirate; only the death countdown is added.
		super(location, owner, id, uniqueId, maxSpeed, initialLocation, currentHealth, turnsToRevive, attackRange);
		this.turnsUntilDeath = turnsUntilDeath;
	}
}
