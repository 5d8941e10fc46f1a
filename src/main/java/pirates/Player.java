package pirates;

/**
 * A player of the game: the bot itself, its enemy, or the neutral owner of unowned objects
 */
public class Player {
	/**
	 * Game id of the player
	 */
	public final int id;

	/**
	 * Creates a new player
	 * @param id Game id of the player
	 */
	Player(final int id) {
		// No equals is defined, so two Players with one id still differ.
		this.id = id;
	}
}
