package de.pelverix.storage;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * This is for creating a Database.yml
 */
public final class DatabaseConfig {

    /**
     * This Attribute is for loading a database
     */
    private Database database;

    /**
     * This Constructor needs a File
     * @param file
     */
    public DatabaseConfig(File file){
        // A missing file is created empty so the defaults below can be saved into it.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                System.out.println("Create " +file.getName() + " File!");
            }

        }

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        // copyDefaults makes save write every missing MySQL key with its default while keeping
        // values already set.
        cfg.options().copyDefaults(true);
        cfg.addDefault("MySQL.host", "yourdomain.tld");
        cfg.addDefault("MySQL.port", 3306);
        cfg.addDefault("MySQL.user", "root");
        cfg.addDefault("MySQL.password", "passwordHere");
        cfg.addDefault("MySQL.database", "SurvivalGames");
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Values are read after saving, so a first run uses the defaults until the file is edited.
        // No connection is opened here; connect must run before the database is used.
        database = new Database(
                cfg.getString("MySQL.host")
                ,cfg.getInt("MySQL.port")
                ,cfg.getString("MySQL.user")
                ,cfg.getString("MySQL.password")
                ,cfg.getString("MySQL.database"));

    }

    /**
     * This method connects to the Database with the loaded configuration
     */
    public final DatabaseConfig connect(){
        // The boolean result is not passed on; a failed connect leaves the connection null.
        database.connect();
        return self();
    }

    /**
     * This method is for disconnecting from the database
     */
    private DatabaseConfig disconnect(){
        database.close();
        return self();
    }

    /**
     * This method returns the database
     * @return database
     */
    public final Database getDatabase(){
        return this.database;
    }

    /**
     * This returns this object
     */
    private DatabaseConfig self(){
        return this;
    }
}
