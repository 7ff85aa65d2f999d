package de.pelverix.maps;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

import org.bukkit.Bukkit;

import de.pelverix.storage.DatabaseConfig;

/**
 * This manages all maps
 */
public final class MapManager {

    /**
     * This is for the  Database Stuff
     */
    private DatabaseConfig databaseConfig;

    /**
     * This is the MapList
     */
    private ArrayList<GameMap> maps;

    /**
     * Constructor for MapManager
     * @param databaseConfig
     */
    public MapManager(DatabaseConfig databaseConfig){
        this.databaseConfig = databaseConfig;
        this.maps = new ArrayList<>();
        // Tables are created before any load so the first query finds them.
        this.createTables();
    }

    /**
     * This loads the Maps
     */
    public final MapManager loadMaps(){
        // Every map name triggers its own spawnpoint query and may load its world.
        ResultSet resultSet = this.databaseConfig.getDatabase().executeQuery("SELECT name FROM maps");
        ArrayList<GameMap> maps = new ArrayList<>();
        try {
            while (resultSet.next()) {
                String name = resultSet.getString("name");
                Bukkit.getConsoleSender().sendMessage("§aDownloaded Map: §c" + name);
                maps.add(new GameMap(name,this.databaseConfig).loadSpawnPoints());
            }
            resultSet.getStatement().close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The previous list is replaced, not merged. Maps added earlier are dropped unless they
        // were stored.
        this.maps = maps;
        return this;
    }

    /**
     * This gets a map by it's name
     * @param mapName
     * @return wanted
     */
    public final GameMap getMap(String mapName){
        // Duplicate names return the last one; null when the name is unknown. Objects.equals also
        // matches a null name.
        GameMap wanted = null;
        for(GameMap map : maps){
            if(Objects.equals(map.mapName, mapName)){
                wanted = map;
            }
        }
        return wanted;
    }

    /**
     * This method adds a spawnpoint
     * @param mapName
     * @param point
     */
    public final MapManager addSpawnPoint(String mapName, SpawnPoint point){
        Bukkit.getConsoleSender().sendMessage("§aAdded spawnpoint to map: " + mapName);
        // An unknown map is first uploaded and listed, then looked up again so the point lands on
        // that new instance.
        if(this.getMap(mapName)!=null){
            this.getMap(mapName).addSpawnPoint(point);
        }else {
            this.createMap(mapName).getMap(mapName).addSpawnPoint(point);
        }
        return this;
    }

    /**
     * This creates a new GameMap
     * @param mapName
     */
    public final MapManager createMap(String mapName){
        this.maps.add(new GameMap(mapName,this.databaseConfig).uploadMap());
        return this;
    }

    /**
     * This returns an ArrayList with all maps
     * @return maps
     */
    public final ArrayList<GameMap> getMaps(){
        // This is the live list, so changes made through it affect getMap.
        return this.maps;
    }

    /**
     * This method creates Database tables if they dont exist
     */
    private MapManager createTables(){
        this.databaseConfig.getDatabase().executeUpdate("CREATE TABLE IF NOT EXISTS `maps` (name VARCHAR(80));");
        // INT(80) is a MySQL display width, not a value range.
        this.databaseConfig.getDatabase().executeUpdate("CREATE TABLE IF NOT EXISTS `spawnpoints` (map VARCHAR(80), number INT(80), x INT(80), y INT(80), z INT(80));");
        this.databaseConfig.getDatabase().executeUpdate("CREATE TABLE IF NOT EXISTS `playerdata` (uuid VARCHAR(80), POINTS INT(80), KILLS INT(80), DEATHS INT(80), PLAYED INT(80), WINS INT(80), CHESTS_OPENED INT(80), JOINED INT(80));");
        return this;
    }

}
