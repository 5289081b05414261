/*
 * Calls the Utility checks directly with good and bad samples. It then fills a fresh
 * MySQLiteHelper with hand-set flag values to show which rows each cursor returns, what
 * getLastSyncedRowVersion returns, and which rows removeDeletedDevicesAfterSync drops.
 */
package ixlenor.mysysadmintips.com.easywol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks of the device dialog and the accounts forms, and the device store's rules. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());

    @Test
    public void addressIsAnIpv4AddressOrADnsName() {
        // An IPv4 address needs exactly four parts, each at most 255. A DNS name must not start
        // with a hyphen and must not contain spaces.
        assertTrue(Utility.validateIpDns("192.168.1.255"));
        assertTrue(Utility.validateIpDns("nas-01.home.example"));
        assertFalse(Utility.validateIpDns("256.1.1.1"));
        assertFalse(Utility.validateIpDns("10.0.0"));
        assertFalse(Utility.validateIpDns("-nas.example"));
        assertFalse(Utility.validateIpDns("my nas"));
        assertFalse(Utility.validateIpDns(""));
        // A string of only spaces counts as empty.
        assertFalse(Utility.validateNotEmpty("  "));
    }

    @Test
    public void macIsNormalizedOrTheErrorLiteral() {
        // Colons, dashes or no separators are all accepted and give the same upper-case,
        // colon-separated result.
        assertEquals("AA:BB:CC:DD:EE:0F", Utility.validateNormalizeMac("aa:bb:cc:dd:ee:0f"));
        assertEquals("AA:BB:CC:DD:EE:0F", Utility.validateNormalizeMac("aa-bb-cc-dd-ee-0f"));
        assertEquals("AA:BB:CC:DD:EE:0F", Utility.validateNormalizeMac("aabbccddee0f"));
        // MainActivity compares the answer with == "Error".
        assertSame("Error", Utility.validateNormalizeMac("aa:bb-cc:dd:ee:0f"));
        // Mixed separators, five groups and non-hex digits all give the "Error" literal.
        assertSame("Error", Utility.validateNormalizeMac("aa:bb:cc:dd:ee"));
        assertSame("Error", Utility.validateNormalizeMac("gg:bb:cc:dd:ee:0f"));
    }

    @Test
    public void portEmailAndRowVersionChecks() {
        // Ports run from 1 to 65535, and non-numeric input is rejected.
        assertTrue(Utility.validatePort("1"));
        assertTrue(Utility.validatePort("65535"));
        assertFalse(Utility.validatePort("0"));
        assertFalse(Utility.validatePort("65536"));
        assertFalse(Utility.validatePort("nine"));
        assertTrue(Utility.validateEmail("ann@mail.example"));
        assertFalse(Utility.validateEmail("ann@"));
        assertTrue(Utility.validateInt("12"));
        assertFalse(Utility.validateInt("no such id"));
    }

    /**
     * Closes the cursor after reading its size, so no test leaves one open.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void theListHidesDeletedDevicesAndSyncTakesTheDirtyOnes() {
        db.addDevice(new Device("Desk", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", 4, 0, 0, 7, 0));
        db.addDevice(new Device("Laptop", "BROADCAST", "9", "11:22:33:44:55:66", 5, 0, 0, 3, 0));
        // Laptop becomes deleted and dirty, while Desk keeps the flags it was added with.
        db.markDeleted(2);
        db.setDirtyStatus(2, 1);

        assertEquals(2, count(db.getAllDevicesAsCursor()));
        Cursor listed = db.getNotDeletedDevicesAsCursor();
        assertTrue(listed.moveToFirst());
        assertEquals("Desk", listed.getString(listed.getColumnIndexOrThrow("name")));
        assertEquals(1, listed.getCount());
        listed.close();
        Cursor toSync = db.getDevicesToSyncAsCursor();
        assertTrue(toSync.moveToFirst());
        // In the sync cursor, column 1 holds the name.
        assertEquals("Laptop", toSync.getString(1));
        assertEquals(1, toSync.getCount());
        toSync.close();
        // Desk's 7 comes back, not Laptop's 3.
        assertEquals(7, db.getLastSyncedRowVersion());
    }

    @Test
    public void removalAfterSyncKeepsWhatSyncHasNotSent() {
        // An empty store reports 0.
        assertEquals(0, db.getLastSyncedRowVersion());
        db.addDevice(new Device("Sent", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", 4, 0, 1, 7, 0));
        db.addDevice(new Device("Unsent", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", 5, 1, 1, 8, 0));
        db.addDevice(new Device("Kept", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", 6, 0, 0, 9, 0));

        db.removeDeletedDevicesAfterSync();

        // Only the first row, whose second flag is 0 and third is 1, is removed. The row with both
        // flags at 1 and the row with both at 0 are kept.
        assertNull(db.getDevice(1));
        assertNotNull(db.getDevice(2));
        assertNotNull(db.getDevice(3));
    }
}
