/*
 * Keeps one map's name and its spawn points, and reads or writes them through the Database held by
 * the shared DatabaseConfig. loadSpawnPoints replaces the in-memory list with the stored rows for
 * this map. addSpawnPoint stores one point right away. uploadMap inserts the map row and then
 * every in-memory point. The mutating methods return this, so calls can be chained.
 */
package de.pelverix.maps;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;

import de.pelverix.storage.DatabaseConfig;

/**
 * This Class is for Maps
 */
public final class GameMap {

    /**
     * This Attribute is for the Config
     */
    DatabaseConfig databaseConfig;

    /**
     * This is for the MapName
     */
    String mapName;

    /**
     * This is for SpawnPoints
     */
    List<SpawnPoint> spawnPoints;

    /**
     * This Constructor needs two attributes
     * @param name
     * @param config
     */
    public GameMap(String name, DatabaseConfig config){
        this.mapName = name;
        this.databaseConfig = config;
        this.spawnPoints = new ArrayList<>();
    }

    /**
     * This loads SpawnPoints from the Database
     */
    public final GameMap loadSpawnPoints(){
        ResultSet resultSet = this.databaseConfig.getDatabase().executeQuery("SELECT * FROM spawnpoints WHERE map=?", this.mapName);
        // Rows are collected into a new list, and the field is swapped only at the end, so rows
        // read before an SQLException are still kept.
        List<SpawnPoint> spawnPoints = new ArrayList<>();
        try {
            while (resultSet.next()) {
                World world;
                // Per row, the world named after the map is reused if loaded; otherwise
                // WorldCreator loads or creates it with a normal environment and structures.
                if(Bukkit.getWorld(mapName)!=null){
                    world = Bukkit.getWorld(mapName);
                }else {
                    WorldCreator wc = new WorldCreator(mapName);
                    wc.environment(World.Environment.NORMAL);
                    wc.generateStructures(true);
                    world = wc.createWorld();
                }
                // Stored integer coordinates become a block-aligned location with yaw and pitch 0.
                Location location = new Location(world, resultSet.getInt("x"),resultSet.getInt("y"),resultSet.getInt("z"),0,0);
                spawnPoints.add(new SpawnPoint(location,resultSet.getInt("number")));
            }
            // Closing the statement also closes the result set, which Database.executeQuery leaves
            // open.
            resultSet.getStatement().close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Bukkit.getConsoleSender().sendMessage("§aSpawnpoints for map: §c" + this.mapName + " §a-> §c" + spawnPoints.size() + " Spawnpoints§a!");
        this.spawnPoints = spawnPoints;
        return this;
    }

    /**
     * This returns an SpawnPoint
     * @param number
     */
    public final SpawnPoint getSpawnPoint(int number){
        SpawnPoint wanted = null;
        for(SpawnPoint p : this.spawnPoints){
            // There is no break, so with duplicate numbers the last match wins, for example
            // numbers 1, 2, 2 give the third point for 2. It returns null when nothing matches.
            if(p.number == number)
                wanted = p;
        }
        return wanted;
    }

    /**
     * This returns the MapName
     * @return mapName
     */
    public final String getMapName(){
        return this.mapName;
    }

    /**
     * This is for Adding SpawnPoints
     * @param p
     */
    public final GameMap addSpawnPoint(SpawnPoint p){
        this.spawnPoints.add(p);
        // Block coordinates are floored, so x 10.7 is stored as 10 and -0.5 as -1.
        this.databaseConfig.getDatabase().executeUpdate("INSERT INTO `spawnpoints` (`map`, `number`, `x`, `y`, `z`) VALUES (?, ?, ?, ?, ?);", this.mapName, p.getNumber(), p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
        return this;
    }

    /**
     * This Method Uploads the Map to the Database
     */
    public final GameMap uploadMap(){
        Bukkit.getConsoleSender().sendMessage("§aUpload Map: " + this.mapName);
        this.databaseConfig.getDatabase().executeUpdate("INSERT INTO `maps` (`name`) VALUES (?);", this.mapName);
        int number = 0;
        for(SpawnPoint p : this.spawnPoints){
            // Stored numbers follow list order from 1 rather than each point's own number, so
            // three points become 1, 2, 3.
            number++;
            this.databaseConfig.getDatabase().executeUpdate("INSERT INTO `spawnpoints` (`map`, `number`, `x`, `y`, `z`) VALUES (?, ?, ?, ?, ?);", this.mapName, number, p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
        }
        Bukkit.getConsoleSender().sendMessage("§aUploaded Map: " + this.mapName);
        return this;
    }

}
