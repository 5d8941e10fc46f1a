package pirates;

import java.util.Comparator;

/**
 * Compares two aircraft by their id
 */
class AircraftComparator implements Comparator<Aircraft> {
	@Override
	public int compare(final Aircraft p, final Aircraft q) {
		// Orders by game id, ascending, unlike equals, which uses uniqueId.
		return p.id - q.id;
	}
}
