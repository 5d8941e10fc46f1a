package pirates;

/**
 * Represents a pirate bot
 */
public interface PirateBot {
	/**
	 * Perform the actions your pirate bot wants to take here.
	 * @see PirateGame for game information
	 * @param state the game state object
	 */
	void doTurn(final PirateGame state);
}
