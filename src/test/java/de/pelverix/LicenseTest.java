package de.pelverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Job 2: the licence check, refused here. */
public class LicenseTest extends HostTest {

    @Test
    public void withNoLicenceServerThePluginStaysIdle() throws Exception {
        Thread.sleep(2000);
        List<String> lines = run("join Alice", "wait 3", "Alice /vote Arena");
        assertFalse(host.server.log.contains("§aLizenz akzeptiert!"));
        assertPrinted(lines, "[Broadcast] §eAlice joined the game");
        assertPrinted(lines, "[Alice] /vote <mapname>");
        assertEquals(0, player("Alice").getLevel());
        assertTrue(rows("SELECT * FROM playerdata").isEmpty());
        assertTrue(rows("SELECT * FROM translation").isEmpty());
    }
}
