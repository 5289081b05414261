package ixlenor.mysysadmintips.com.easywol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Waking a device with a real UDP magic packet, and when the app then asks for a rating. The app's
 * classes are instrumented so that System.currentTimeMillis in RateMeMaybe follows Ui.idleFor.
 */
@Config(instrumentedPackages = "ixlenor.mysysadmintips.com.easywol")
@RunWith(RobolectricTestRunner.class)
public class WakeTest {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Short of a limit by this much; the clock also moves a few ms as dialogs open and close. */
    private static final long HOUR = 60L * 60 * 1000;
    private static final String MAC = "0A:1B:2C:8D:EE:FF";
    /**
     * Values above 0x7F need the cast to fit a signed byte.
     */
    private static final byte[] MAC_BYTES = {0x0A, 0x1B, 0x2C, (byte) 0x8D, (byte) 0xEE, (byte) 0xFF};

    private DatagramSocket receiver;

    @After
    public void closeReceiver() {
        if (receiver != null) receiver.close();
    }

    /** A receiver on a free port of the given local address, and one device that points at it. */
    private MainActivity deviceAndStart(String bindTo, String deviceAddress) throws Exception {
        // Port 0 lets the system pick a free port, which the device then uses.
        receiver = new DatagramSocket(0, InetAddress.getByName(bindTo));
        // Receive fails after 5 seconds instead of hanging the test when nothing arrives.
        receiver.setSoTimeout(5000);
        new MySQLiteHelper(RuntimeEnvironment.getApplication()).addDevice(new Device(
                "Desk", deviceAddress, String.valueOf(receiver.getLocalPort()), MAC, -1, 1, 0, -1, 0));
        return Ui.startMain();
    }

    /** Taps the first row and waits for the task's toast. */
    private static void tapAndWait(MainActivity activity) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        // Counting toasts before the tap tells the new toast from ones already shown.
        int toasts = ShadowToast.shownToastCount();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        Ui.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private byte[] receive() throws Exception {
        // Larger than the 102 bytes expected, so a longer packet would fail the length check
        // rather than be cut.
        DatagramPacket packet = new DatagramPacket(new byte[200], 200);
        receiver.receive(packet);
        byte[] data = new byte[packet.getLength()];
        System.arraycopy(packet.getData(), 0, data, 0, data.length);
        return data;
    }

    private static void assertMagicPacket(byte[] data) {
        // 6 bytes of 0xFF, then 16 copies of the 6-byte MAC: 6 + 16 × 6 = 102.
        assertEquals(102, data.length);
        for (int i = 0; i < 6; i++) assertEquals((byte) 0xFF, data[i]);
        for (int copy = 0; copy < 16; copy++) {
            byte[] mac = new byte[6];
            System.arraycopy(data, 6 + copy * 6, mac, 0, 6);
            assertArrayEquals("MAC copy " + copy, MAC_BYTES, mac);
        }
    }

    @Test
    public void tappingADeviceSendsTheMagicPacketToItsAddressAndPort() throws Exception {
        MainActivity activity = deviceAndStart("127.0.0.1", "127.0.0.1");

        tapAndWait(activity);

        assertMagicPacket(receive());
        assertEquals(activity.getString(R.string.msg_Command_Successfully_Sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successfulSendsOverTwoWeeksBringTheRatingPrompt() throws Exception {
        MainActivity activity = deviceAndStart("127.0.0.1", "127.0.0.1");
        // Ten sends, two days apart: the days are met at the 8th, the uses only at the 10th.
        for (int send = 1; send <= 10; send++) {
            tapAndWait(activity);
            assertMagicPacket(receive());
            // The prompt is not there right after the toast; it is expected within the 500 ms
            // idled next.
            assertEquals(0, ShadowDialog.getShownDialogs().size());
            Ui.idleFor(500);
            if (send < 10) {
                assertEquals("after send " + send, 0, ShadowDialog.getShownDialogs().size());
                // Less the 500 ms already idled, so each send comes two days after the last: the
                // 10th is 18 days after the first.
                Ui.idleFor(2 * DAY - 500);
            }
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.rate_me_dialog_title), shadowOf(Ui.dialog()).getTitle().toString());
    }

    @Test
    public void broadcastGoesToTheSubnetBroadcastOfTheWifiNetwork() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, first octet in the lowest byte
        dhcp.netmask = 0x000000FF;   // 255.0.0.0
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Bound to the broadcast address itself, the receiver gets nothing sent to 127.0.0.1 or 255.255.255.255.
        MainActivity activity = deviceAndStart("127.255.255.255", "BROADCAST");

        tapAndWait(activity);

        assertMagicPacket(receive());
        assertEquals(activity.getString(R.string.msg_Command_Successfully_Sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressThatDoesNotResolveIsReportedFromTheContextMenu() throws Exception {
        // .invalid is a reserved top-level domain, so the name never resolves.
        MainActivity activity = deviceAndStart("127.0.0.1", "nosuchhost.invalid");
        int toasts = ShadowToast.shownToastCount();

        Ui.contextMenu(activity, 0, R.string.contMenu_Send_WOL_Command);
        Ui.waitFor(() -> ShadowToast.shownToastCount() > toasts);

        assertEquals(activity.getString(R.string.msg_ERROR_Invalid_IP_or_DNS_address), ShadowToast.getTextOfLatestToast());
    }

    // RateMeMaybe on its own: first prompt after 3 uses and 5 days, later ones 4 uses and 2 days after "not now".

    private static void runRateMe(Activity activity, int times) {
        for (int i = 0; i < times; i++) {
            // A new instance for each use, as each launch of the app would make.
            RateMeMaybe rmm = new RateMeMaybe(activity);
            rmm.setPromptMinimums(3, 5, 4, 2);
            rmm.setDialogTitle("Rate");
            rmm.setDialogMessage("Please");
            rmm.setPositiveBtn("Rate");
            rmm.setNeutralBtn("Not now");
            rmm.setNegativeBtn("Never");
            rmm.run();
            Ui.idle();
        }
    }

    private static int prompts() {
        return ShadowDialog.getShownDialogs().size();
    }

    /** Brings up the first prompt: 3 uses, the last one 5 days after the first. */
    private static Activity firstPrompt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runRateMe(activity, 2);
        Ui.idleFor(5 * DAY);
        runRateMe(activity, 1);
        assertEquals(1, prompts());
        return activity;
    }

    /** Days met before uses is covered through MainActivity above. */
    @Test
    public void firstPromptWaitsForTheDaysEvenWhenTheUsesAreMet() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runRateMe(activity, 4);
        // Four uses but one hour short of five days: no prompt yet.
        Ui.idleFor(5 * DAY - HOUR);
        runRateMe(activity, 1);
        assertEquals(0, prompts());
        // Now five days since the first use.
        Ui.idleFor(HOUR);
        runRateMe(activity, 1);
        assertEquals(1, prompts());
    }

    @Test
    public void notNowWaitsForTheNextMinimumsCountedFromTheAnswer() {
        Activity activity = firstPrompt();
        // From here, days and uses count from this answer.
        Ui.press(DialogInterface.BUTTON_NEUTRAL);

        runRateMe(activity, 4);             // uses met, but no days since the answer
        Ui.idleFor(2 * DAY - HOUR);
        runRateMe(activity, 1);
        // Still only the first prompt.
        assertEquals(1, prompts());
        Ui.idleFor(HOUR);
        runRateMe(activity, 1);
        assertEquals(2, prompts());

        Ui.press(DialogInterface.BUTTON_NEUTRAL);
        Ui.idleFor(2 * DAY);
        runRateMe(activity, 3);             // days met, uses count again from the answer
        assertEquals(2, prompts());
        runRateMe(activity, 1);
        assertEquals(3, prompts());
    }

    @Test
    public void neverStopsThePromptForGood() {
        Activity activity = firstPrompt();
        Ui.press(DialogInterface.BUTTON_NEGATIVE);

        // 60 days and 20 uses are far past every minimum, yet no prompt follows.
        Ui.idleFor(60 * DAY);
        runRateMe(activity, 20);
        assertEquals(1, prompts());
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompt() {
        Activity activity = firstPrompt();
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        // Rate starts a view intent on the store's details page for this package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        Ui.idleFor(60 * DAY);
        runRateMe(activity, 20);
        assertEquals(1, prompts());
    }
}
