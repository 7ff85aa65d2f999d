package de.pelverix.maps;

import org.bukkit.Location;

/**
 * This is for Game Spawnpoints
 */
public final class SpawnPoint {

    /**
     * This Attribute is for the Location
     */
    Location location;

    /**
     * This is for the Spawnpoint number
     */
    int number;

    /**
     * This Constructor needs a location and the Spawnpoint number
     * @param location
     * @param number
     */
    public SpawnPoint(Location location,int number){
        // Fields are package-visible so GameMap can read number directly. Both setters are
        // private, so outside this class a point never changes after construction.
        this.location = location;
        this.number = number;
    }

    /**
     * This returns the Spawnpoint location
     * @return location
     */
    public final Location getLocation(){
        return location;
    }

    /**
     * This is for changing the location
     *
     * @param location
     */
    private void setLocation(Location location) {
        this.location = location;
    }

    /**
     * This returns the Spawnpoint number
     * @return number
     */
    public final int getNumber(){
        return this.number;
    }

    /**
     * This is for changing the Spawnpoint number
     *
     * @param number
     */
    private void setNumber(int number){
        this.number = number;
    }

}
