/*
 * Robolectric tests that drive the start screen, the paged gallery and the slide screen against
 * the local album server. That server lists the files of stubs/pictures in name order, with IDs
 * counting from 1. The tests expect six pictures shown four to a page, so page 1 holds IDs 1 to 4
 * and page 2 holds 5 and 6. ImageStore and ServerConfig.baseUrl are static and shared by every
 * test in the run.
 */
package photo.cutesexygirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import album.AlbumServer;
import com.google.android.gms.ads.AdView;
import hd.cutesexygirls.wallpaper.R;

import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @BeforeClass
    public static void startAlbumServer() throws Exception {
        try {
            AlbumServer.start();
        } catch (BindException alreadyRunning) {
            // The album stand-in is already running, started by hand.
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps in real time so background threads can finish their network work, then
        // advances the paused main looper by 50 ms so callbacks posted to it run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more here, so a timeout fails the test instead of
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    static Main2Activity openGallery() throws InterruptedException {
        Main2Activity gallery = Robolectric.setupActivity(Main2Activity.class);
        // Previous starts enabled and is turned off once the first page load has finished.
        await(() -> !gallery.previousButton.isEnabled());
        return gallery;
    }

    static void swipe(SlideImageActivity slide, float distance) {
        // A press at x 300 and a release at 300 + distance 100 ms later. SlideImageActivity acts
        // only on a change beyond 100 pixels, so -200 moves to the next image, 200 to the
        // previous, and anything from -100 to 100 does nothing.
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300 + distance, 300, 0));
    }

    static GridView grid(Main2Activity gallery) {
        return gallery.findViewById(R.id.gridView1);
    }

    @Test
    public void startOpensGallery() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnGallery).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pageLoadFillsGridAndStore() throws Exception {
        Main2Activity gallery = openGallery();
        GridView grid = grid(gallery);
        // Passes only when exactly four cells exist and each shows a drawable with its progress
        // view gone. With no cells the loop passes, but the count check fails.
        await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                if (((ImageView) cell.findViewById(R.id.ColPhoto)).getDrawable() == null
                        || cell.findViewById(R.id.progress).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return grid.getChildCount() == 4;
        });
        assertFalse(gallery.previousButton.isEnabled());
        assertTrue(gallery.nextButton.isEnabled());
        // The store holds the whole listing of six, not just the four cells shown.
        assertEquals(6, ImageStore.getImages().size());
        assertEquals("06.png", ImageStore.getImages().get(5).getImagePath());
    }

    @Test
    public void nextAndPreviousTurnPages() throws Exception {
        Main2Activity gallery = openGallery();
        gallery.nextButton.performClick();
        await(() -> gallery.previousButton.isEnabled());
        assertEquals(2, gallery.imageData.size());
        assertEquals("5", gallery.imageData.get(0).get("ImageID"));
        assertFalse(gallery.nextButton.isEnabled());

        gallery.previousButton.performClick();
        await(() -> !gallery.previousButton.isEnabled());
        assertEquals(4, gallery.imageData.size());
        assertEquals("1", gallery.imageData.get(0).get("ImageID"));
        assertTrue(gallery.nextButton.isEnabled());
    }

    @Test
    public void tapOpensSlideThatSlidesThroughWholeAlbum() throws Exception {
        Main2Activity gallery = openGallery();
        GridView grid = grid(gallery);
        await(() -> grid.getChildCount() == 4);
        gallery.nextButton.performClick();
        // Page 2 is fetched but not yet shown: a tap opens the image that its cell still shows.
        CountDownLatch fetched = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this countDown runs only
        // after tasks queued before it have finished. The main looper is not idled meanwhile, so
        // results posted to it are not yet applied.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        // Position 3 is the fourth cell of page 1, so ID 4 is expected rather than an ID from page
        // 2.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("4", shadowOf(gallery).getNextStartedActivity().getStringExtra("POSITION_ID"));
        await(() -> gallery.previousButton.isEnabled() && grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SlideImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("POSITION_ID"));

        // Building with the started intent gives onCreate the ID 5, and its scan of ImageStore
        // lands on index 4.
        SlideImageActivity slide = Robolectric.buildActivity(SlideImageActivity.class, started).setup().get();
        assertEquals("05.png", slide.images.get(slide.position).getImagePath());
        await(() -> slide.slideImage.getDrawable() != null);
        // -200 is past the -100 threshold and index 4 is below the last index 5, so the slide
        // moves to ID 6.
        swipe(slide, -200);
        assertEquals("6", slide.images.get(slide.position).getImageId());
        await(() -> slide.slideImage.getDrawable() != null);
        // The last image stays on a further swipe; a swipe the other way goes back.
        swipe(slide, -200);
        assertEquals("6", slide.images.get(slide.position).getImageId());
        swipe(slide, 200);
        assertEquals("5", slide.images.get(slide.position).getImageId());
    }

    @Test
    public void slideOfUnknownIdShowsNothing() {
        // No item has ID 99, so showImage never runs and position stays -1. onTouchEvent ignores
        // the release while position is below 0, so nothing is loaded.
        Intent intent = new Intent().putExtra("POSITION_ID", "99");
        SlideImageActivity slide = Robolectric.buildActivity(SlideImageActivity.class, intent).setup().get();
        swipe(slide, -200);
        assertNull(slide.slideImage.getDrawable());
    }

    @Test
    public void backShowsInterstitialAndCloses() throws Exception {
        Main2Activity gallery = openGallery();
        // The interstitial stub closes as soon as it is shown, so the count and the finish can be
        // checked right after the click.
        gallery.backButton.performClick();
        assertEquals(1, gallery.interstitialAd.shown);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void adsFollowLifecycleAndPageTurns() throws Exception {
        // Only create has run so far, so the banner must already be loaded by onCreate.
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).create();
        Main2Activity gallery = controller.get();
        AdView banner = gallery.findViewById(R.id.adView);
        assertEquals("loaded", banner.state);
        controller.start().resume();
        assertEquals("resumed", banner.state);
        await(() -> !gallery.previousButton.isEnabled());

        // Ten round trips of Next then Previous. The banner is expected after the 5th to 9th Next
        // and gone otherwise. The 8th Next shows one interstitial and the 8th Previous another,
        // then none follow; for example, turn 9 gives 1 + 1 = 2 after Next.
        for (int turn = 1; turn <= 10; turn++) {
            gallery.nextButton.performClick();
            // Only Next has reached this turn's count here, so Previous's counters can't be the cause.
            assertEquals(turn >= 5 && turn < 10 ? View.VISIBLE : View.GONE, banner.getVisibility());
            assertEquals((turn >= 8 ? 1 : 0) + (turn > 8 ? 1 : 0), gallery.interstitialAd.shown);
            await(() -> gallery.previousButton.isEnabled());
            gallery.previousButton.performClick();
            assertEquals(turn >= 8 ? 2 : 0, gallery.interstitialAd.shown);
            // Once ads are shown, the stub's show() clears the loaded flag, so a true here needs a
            // new load after each close.
            assertTrue(gallery.interstitialAd.isLoaded());
            await(() -> !gallery.previousButton.isEnabled());
        }
        assertEquals(View.GONE, banner.getVisibility());

        controller.pause();
        assertEquals("paused", banner.state);
        controller.stop().destroy();
        assertEquals("destroyed", banner.state);
    }

    @Test
    public void noNetworkDialogOffersStartAndSettings() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes ConnectionChecker.isOnline false, which is expected to raise
        // the dialog instead of a load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Main2Activity gallery = Robolectric.setupActivity(Main2Activity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ok = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ok.getComponent().getClassName());
        // assertEquals on the flags demands CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, ok.getFlags());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void missingListingLeavesEmptyGrid() throws Exception {
        // The album server answers 404 to any path outside /android/demo/album/, so the listing
        // load fails.
        ServerConfig.baseUrl = "http://images.example/missing";
        try {
            Main2Activity gallery = openGallery();
            assertEquals(0, grid(gallery).getChildCount());
            // ImageStore is static, so zero here means the failed load left an empty list even
            // after other tests stored six.
            assertEquals(0, ImageStore.getImages().size());
            assertFalse(gallery.nextButton.isEnabled());
        } finally {
            ServerConfig.baseUrl = "http://images.example/android/demo";
        }
    }
}
