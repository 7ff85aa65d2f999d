package de.pelverix.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class is for loading from a Mysql db
 */
public final class Database {

    private Connection connection = null;
    private String host = "", user = "", database = "", password ="";
    private int port = 0;

    /**
     * This constructor needs the Database Credits String host, INT port, String user, String password, String database
     * @param host
     * @param port
     * @param user
     * @param password
     * @param database
     */
    public Database(String host, int port, String user,  String password, String database) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.database = database;
    }

    /**
     *
     * @return true if Connection is established
     * @return false if Connection got an failure
     */
    public final boolean connect() {

        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database
                + "?autoReconnect=true&useUnicode=true&characterEncoding=UTF-8", user, password);
            System.out.println("Database connection established!");
        } catch (SQLException e) {
            System.out.println("MySQL failed to connect to database server!");
            e.printStackTrace();
        }
        // True exactly when a connection object exists; a failure is printed, not thrown.
        if(connection != null)
            return true;
        else
            return false;
    }

    /**
     *This methode closes the connections
     */
    public final Database close() {
        if (this.isConnected()) {
            try {
                connection.close();
            } catch (SQLException e) {

            } finally {
                // Cleared even when close throws, so isConnected reports false afterwards.
                connection = null;
            }
        }
        return this;
    }

    private boolean isConnected() {
        return connection != null;
    }

    public final Database executeUpdate(String SQL) {
        Statement statement = null;
        try {
            // Failures at each step are printed and swallowed; the caller gets this back either
            // way.
            statement = connection.createStatement();
        } catch (SQLException e) {
            System.out.println("MySQL failed to create Statement [Update]!" + e.getMessage());
            return this;
        }

        try {
            statement.executeUpdate(SQL);
        } catch (SQLException e) {
            System.out.println("MySQL failed to execute Update [Update]!" + e.getMessage());
        }

        try {
            statement.close();
        } catch (SQLException e) {
            System.out.println("MySQL failed to close Statement [Update]!" + e.getMessage());
        }
        return this;
    }

    /**
     * Runs an update with the values bound to the statement's placeholders
     */
    public final Database executeUpdate(String SQL, Object... values) {
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(SQL);
            for (int i = 0; i < values.length; i++) {
                // JDBC placeholders are 1-based, so values[0] binds to the first ?. Count and
                // order of values must match the ? marks.
                statement.setObject(i + 1, values[i]);
            }
        } catch (SQLException e) {
            System.out.println("MySQL failed to create Statement [Update]!" + e.getMessage());
            if (statement == null) return this;
        }

        try {
            statement.executeUpdate();
        } catch (SQLException e) {
            System.out.println("MySQL failed to execute Update [Update]!" + e.getMessage());
        }

        try {
            statement.close();
        } catch (SQLException e) {
            System.out.println("MySQL failed to close Statement [Update]!" + e.getMessage());
        }
        return this;
    }

    public final ResultSet executeQuery(String SQL) {
        ResultSet result = null;
        Statement statement = null;
        try {
            statement = connection.createStatement();
        } catch (SQLException e) {
            System.out.println("MySQL failed to create Statement [Query]! " + e.getMessage());
            return result;
        }

        try {
            result = statement.executeQuery(SQL);
        } catch (SQLException e) {
            System.out.println("MySQL failed to execute Query [Query]! " + e.getMessage());
            try {
                statement.close();
            } catch (SQLException closeFailure) {
                System.out.println("MySQL failed to close Statement [Query]! " + closeFailure.getMessage());
            }
        }
        // After a result, the statement stays open because closing it would also close the
        // returned ResultSet. Null is returned when the query fails.
        return result;
    }

    /**
     * Runs a query with the values bound to the statement's placeholders
     */
    public final ResultSet executeQuery(String SQL, Object... values) {
        ResultSet result = null;
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(SQL);
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
        } catch (SQLException e) {
            System.out.println("MySQL failed to create Statement [Query]! " + e.getMessage());
            if (statement == null) return result;
        }

        try {
            result = statement.executeQuery();
        } catch (SQLException e) {
            System.out.println("MySQL failed to execute Query [Query]! " + e.getMessage());
            try {
                statement.close();
            } catch (SQLException closeFailure) {
                System.out.println("MySQL failed to close Statement [Query]! " + closeFailure.getMessage());
            }
        }
        // Null when preparing or running fails; after a result the statement stays open for the
        // same reason as above.
        return result;
    }

}
