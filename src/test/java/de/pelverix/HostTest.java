package de.pelverix;

import static org.junit.Assert.assertTrue;

import de.pelverix.license.GameLicense;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;

import standin.Host;

/**
 * Starts the plugin in the stand-in host against a fresh database sg_test on the MariaDB here, as
 * the README sets a server up, and reads back what the host printed and what the tables hold.
 */
public abstract class HostTest {
    protected static final String URL = "jdbc:mysql://127.0.0.1:3306/";
    protected Host host;
    private int seen;

    @Before
    public void startHost() throws Exception {
        sql(URL, "DROP DATABASE IF EXISTS sg_test", "CREATE DATABASE sg_test CHARACTER SET utf8mb4");
        writeMysqlYml("MySQL:\n  host: 127.0.0.1\n  port: 3306\n  user: root\n  password: ''\n  database: sg_test\n");
        host = new Host(null);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    protected static void writeMysqlYml(String text) throws IOException {
        File file = new File("plugins/SurvivalGames/mysql.yml");
        if (text == null) {
            Files.deleteIfExists(file.toPath());
            return;
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** What an accepted licence check does. */
    protected void acceptLicense() {
        new GameLicense("test", "test").onLicenseAccepted();
    }

    /**
     * Stores the maps Arena, with spawn points 1 and 2, and Desert, with spawn point 1, as an op
     * does, then enables the plugin afresh so that it loads them, and accepts the licence again.
     */
    protected void setUpMaps() {
        acceptLicense();
        run("join Admin", "op Admin", "Admin /sg createmap Arena", "move Admin 10 64 10", "Admin /sg setspawnpoint Arena 1",
                "move Admin -10 64 -10", "Admin /sg setspawnpoint Arena 2", "move Admin 0 64 30", "Admin /sg setspawnpoint Desert 1", "quit Admin");
        host.server.reload();
        acceptLicense();
        printed();
    }

    /** Does the console lines and gives what they printed. */
    protected List<String> run(String... lines) {
        for (String line : lines) {
            host.execute(line);
        }
        return printed();
    }

    /** What was printed since the last call. */
    protected List<String> printed() {
        List<String> log = new ArrayList<>(host.server.log);
        List<String> lines = new ArrayList<>(log.subList(seen, log.size()));
        seen = log.size();
        return lines;
    }

    protected static void assertPrinted(List<String> lines, String expected) {
        assertTrue("expected \"" + expected + "\" in " + lines.subList(Math.max(0, lines.size() - 20), lines.size()), lines.contains(expected));
    }

    protected Player player(String name) {
        return host.server.getPlayerExact(name);
    }

    protected static void sql(String url, String... statements) throws SQLException {
        try (Connection connection = DriverManager.getConnection(url, "root", ""); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /** The rows of a query on sg_test, each row's columns joined by spaces. */
    protected static List<String> rows(String query) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(URL + "sg_test", "root", "");
             ResultSet result = connection.createStatement().executeQuery(query)) {
            int columns = result.getMetaData().getColumnCount();
            while (result.next()) {
                StringBuilder row = new StringBuilder(String.valueOf(result.getObject(1)));
                for (int i = 2; i <= columns; i++) {
                    row.append(' ').append(result.getObject(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
