package pirates;

/**
 * A location on the map, given by its row and column
 */
public class Location {
	/**
	 * Row of the location
	 */
	public final int row;
	/**
	 * Column of the location
	 */
	public final int col;

	/**
	 * Creates a new location
	 * @param row Row on the map
	 * @param col Column on the map
	 */
	public Location(final int row, final int col) {
		this.row = row;
		this.col = col;
	}

	@Override
	public String toString() {
		// Prints as "(row, col)", e.g. "(2, 3)" for row 2, column 3.
		return String.format("(%1$s, %2$s)", row, col);
	}
}
