/*
 * Builds three lists from the turn's state before giving any orders: enemy pirates followed by
 * enemy drones, islands this player does not own, and cities it does own. Both order loops read
 * these lists. Each pirate gets at most one order a turn, and an attack is chosen over sailing.
 */
package bots;

import java.util.ArrayList;
import java.util.List;

import pirates.Aircraft;
import pirates.City;
import pirates.Drone;
import pirates.GameObject;
import pirates.Island;
import pirates.MapObject;
import pirates.Pirate;
import pirates.PirateBot;
import pirates.PirateGame;

/**
 * Example bot: each living pirate attacks an enemy aircraft in its range, else sails toward the
 * nearest island not its own; each drone sails toward the nearest of its own cities
 */
public class MyBot implements PirateBot {
	@Override
	public void doTurn(final PirateGame state) {
		// A new list is needed because getEnemyPirates hands back the game's own list, and addAll
		// would otherwise grow it.
		final List<Aircraft> enemies = new ArrayList<Aircraft>(state.getEnemyPirates());
		enemies.addAll(state.getEnemyDrones());
		final List<Island> islands = new ArrayList<Island>();
		for(Island island : state.getAllIslands()) {
			// Comparing by identity works because the game maps each owner id to a single Player
			// object.
			if(island.owner != state.getMyself()) {
				islands.add(island);
			}
		}
		final List<City> cities = new ArrayList<City>();
		for(City city : state.getAllCities()) {
			if(city.owner == state.getMyself()) {
				cities.add(city);
			}
		}
		state.debug(String.format("I see %1$s pirates, %2$s enemy aircraft, %3$s islands to take",
			state.getMyPirates().size(), enemies.size(), islands.size()));

		for(Pirate pirate : state.getMyPirates()) {
			if(!pirate.isAlive()) {
				continue;
			}
			Aircraft target = null;
			for(Aircraft enemy : enemies) {
				// There is no break, so the null check keeps the first enemy in range, and pirates
				// sit before drones in this list.
				if(target == null && pirate.inAttackRange(enemy)) {
					target = enemy;
				}
			}
			final GameObject island = nearest(pirate, islands);
			if(target != null) {
				state.attack(pirate, target);
				state.debug(pirate + " attacks " + target);
			} else if(island != null) {
				state.setSail(pirate, island.location);
				state.debug(pirate + " sails to " + island);
			}
		}
		for(Drone drone : state.getMyDrones()) {
			final GameObject city = nearest(drone, cities);
			if(city != null) {
				state.setSail(drone, city.location);
				state.debug(drone + " sails to " + city);
			}
		}
	}

	/**
	 * Strict less-than keeps the earlier object on a tie. An empty list gives null, which leaves
	 * that aircraft without an order this turn.
	 */
	private static GameObject nearest(final MapObject from, final List<? extends GameObject> objects) {
		GameObject best = null;
		for(GameObject object : objects) {
			if(best == null || from.distance(object) < from.distance(best)) {
				best = object;
			}
		}
		return best;
	}
}
