/*
 * Drives MainActivity under Robolectric from its launcher intent and checks the idle image and
 * banner at launch, the playing image while any player still plays, a queue capped at five players
 * with release of evicted and remaining players, the analytics session bounds, and the menu. Sound
 * durations are registered with ShadowMediaPlayer before launch, and playback time advances only
 * by idling the main looper.
 */
package es.dm.applause;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.ads.AdView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity with the intent the launcher sends. */
    private static ActivityController<MainActivity> launch() {
        // Resolving the intent through the package manager makes the test fail if MainActivity
        // stops being the launcher entry; the controller is only built, so each caller picks the
        // lifecycle steps to run.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("es.dm.applause");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    /**
     * Registers a duration under the android.resource URI of a raw resource so ShadowMediaPlayer
     * can prepare that sound and finish it after durationMillis of looper time; the second
     * MediaInfo argument is a preparation delay of zero.
     */
    private static void addSound(int rawId, int durationMillis) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://es.dm.applause/" + rawId),
                new MediaInfo(durationMillis, 0));
    }

    /**
     * Tells applause_on from applause_off by the resource id the current drawable was created
     * from.
     */
    private static int shownImage(MainActivity activity) {
        ImageView image = activity.findViewById(R.id.PlayingImage);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void tap(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
    }

    @Test
    public void launchShowsIdleImageAndBannerOnMusicStream() {
        MainActivity activity = launch().setup().get();

        assertEquals(R.drawable.applause_off, shownImage(activity));
        // The hardware volume keys adjust the music stream while this activity is in front.
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        LinearLayout layout = activity.findViewById(R.id.layout_main);
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void tapPlaysButtonsSoundUntilNoPlayerPlays() {
        addSound(R.raw.sound01, 100);
        addSound(R.raw.sound02, 1000);
        MainActivity activity = launch().setup().get();

        tap(activity, R.id.ImageButton01);
        // The newest player sits at the head of the queue, so the head always holds the latest
        // tap's sound.
        assertEquals(R.raw.sound01, shadowOf(activity.playerQueue.getFirst()).getSourceResId());
        assertEquals(R.drawable.applause_on, shownImage(activity));
        tap(activity, R.id.ImageButton02);
        assertEquals(R.raw.sound02, shadowOf(activity.playerQueue.getFirst()).getSourceResId());

        // Trace: sound01 lasts 100 ms and sound02 1000 ms; at 500 ms only sound02 still plays, so
        // the image stays on; at 1500 ms both are done and it turns off.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.applause_on, shownImage(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(R.drawable.applause_off, shownImage(activity));
    }

    @Test
    public void sixthTapReleasesOldestPlayerAndDestroyReleasesTheRest() {
        // 10000 ms keeps every player playing throughout, so no player leaves the queue by
        // finishing.
        addSound(R.raw.sound05, 10000);
        ActivityController<MainActivity> controller = launch().setup();
        MainActivity activity = controller.get();

        tap(activity, R.id.ImageButton05);
        MediaPlayer oldest = activity.playerQueue.getFirst();
        for (int i = 0; i < 5; i++) {
            tap(activity, R.id.ImageButton05);
        }

        // After six taps the cap of five must have pushed out the first player and released it,
        // leaving it in State.END.
        assertEquals(5, activity.playerQueue.size());
        assertFalse(activity.playerQueue.contains(oldest));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldest).getState());

        // Copied first so the remaining players can still be checked after destroy, whatever
        // destroy does to the queue.
        List<MediaPlayer> queued = List.copyOf(activity.playerQueue);
        controller.pause().stop().destroy();
        for (MediaPlayer player : queued) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void unpreparableSoundQueuesNothingAndKeepsImage() {
        MainActivity activity = launch().setup().get();

        // sound03 has no registered media info, so its player cannot be prepared.
        tap(activity, R.id.ImageButton03);

        assertTrue(activity.playerQueue.isEmpty());
        assertEquals(R.drawable.applause_off, shownImage(activity));
    }

    @Test
    public void analyticsSessionLastsFromStartToStop() {
        // Only create and start run here, so the log can be checked before stop; FlurryAgent
        // writes one line under its tag at each session start and end.
        ActivityController<MainActivity> controller = launch().create().start();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.startsWith("session started"));

        controller.stop();
        logs = ShadowLog.getLogsForTag("FlurryAgent");
        assertEquals(2, logs.size());
        assertTrue(logs.get(1).msg.startsWith("session ended"));
    }

    @Test
    public void thanksMenuItemOpensThanksAndOtherItemsAreLeftAlone() {
        MainActivity activity = launch().setup().get();
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.layout_main)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));

        // Id 1 lies far below generated resource ids, so this item cannot match the thanks item;
        // it must be declined and start nothing.
        MenuItem other = menu.add(Menu.NONE, 1, Menu.NONE, "other");
        assertFalse(activity.onOptionsItemSelected(other));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.ThanksMenuButton)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThanksActivity.class.getName(), started.getComponent().getClassName());
    }
}
