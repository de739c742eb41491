/*
 * Sends reactions through PunStats to the test stats server and checks the counts, points and
 * approval it reports, and that nothing is sent with enableOnline off. It also checks the pun
 * screen's badge: the approval, No rating yet, or Offline when online is off or the server is
 * down. Reactions and fetches answer later, so the tests poll.
 */
package puns.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

import host.StatsServer;
import puns.Puns;
import puns.TestHost;
import puns.client.PunIntroScreen;
import puns.data.PunDataLoader;
import puns.data.ReactionType;

class PunStatsTest {
    /**
     * Polls every 50 ms up to 100 times, about 5 s, then checks once more so that a timeout fails
     * with a message.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean(), "not within 5 s");
    }

    @Test
    void reactionsAreRecordedAndCountedByTheServer() throws Exception {
        TestHost.config(false, true, false);
        StatsServer server = TestHost.server();
        try {
            PunStats stats = new PunStats();
            stats.addReaction("recorded", ReactionType.SMILING);
            waitFor(() -> stats.getStatsCount("recorded") == 1);
            // SMILING counts 3 positive points, and with no negative points the approval is 100.
            assertEquals(3, stats.getPositivePoints("recorded"));
            assertEquals(100, stats.getApprovalRating("recorded"));

            stats.addReaction("recorded", ReactionType.ANGRY);
            waitFor(() -> stats.getStatsCount("recorded") == 2);
            assertEquals(3, stats.getNegativePoints("recorded"));
            // ANGRY adds 3 negative points; 3 positive out of 6 points gives 50.
            assertEquals(50, stats.getApprovalRating("recorded"));
        } finally {
            server.stop();
        }
    }

    @Test
    void nothingIsSentWithOnlineOff() throws Exception {
        TestHost.config(false, false, false);
        StatsServer server = TestHost.server();
        try {
            new PunStats().addReaction("unsent", ReactionType.ZANY);
            // Half a second gives any background send time to reach the server before the count is
            // asked for.
            Thread.sleep(500);
            PunStats stats = new PunStats();
            stats.fetchStatsFromServer("unsent");
            assertEquals(0, stats.getStatsCount("unsent"));
        } finally {
            server.stop();
        }
    }

    @Test
    void badgeShowsApprovalNoRatingOrOffline() throws Exception {
        StatsServer server = TestHost.server();
        try {
            TestHost.config(false, true, false);
            assertTrue(Puns.hasInternetConnection());
            PunStats stats = new PunStats();
            stats.addReaction("liked", ReactionType.COOL);
            waitFor(() -> stats.getStatsCount("liked") == 1);

            TestHost.withPuns(() -> {
                // The pun liked has the one COOL reaction recorded above, so its badge is expected
                // to read 100% approval.
                TestHost.renderUntil(TestHost.open(new PunIntroScreen(new TitleScreen())), t -> t.contains("Approval!") && t.contains("100% :)"));

                PunDataLoader.getPuns().set(0, new PunDataLoader.PunEntry("unrated", "Question?", "Answer."));
                Screen unrated = TestHost.open(new PunIntroScreen(new TitleScreen()));
                Thread.sleep(300); // the stats fetch that the screen starts has answered
                assertTrue(TestHost.renderUntil(unrated, t -> !t.isEmpty()).contains("No rating yet"));

                // With online turned off, the next pun screen shows Offline even though the server
                // is still running.
                TestHost.config(false, false, false);
                assertTrue(TestHost.renderUntil(TestHost.open(new PunIntroScreen(new TitleScreen())), t -> !t.isEmpty()).contains("Offline"));
            }, new PunDataLoader.PunEntry("liked", "Question?", "Answer."));
        } finally {
            server.stop();
        }
        // With the server stopped the connection check fails, so the badge shows Offline even with
        // online on.
        TestHost.config(false, true, false);
        assertFalse(Puns.hasInternetConnection());
        assertTrue(TestHost.renderUntil(TestHost.open(new PunIntroScreen(new TitleScreen())), t -> !t.isEmpty()).contains("Offline"));
    }
}
