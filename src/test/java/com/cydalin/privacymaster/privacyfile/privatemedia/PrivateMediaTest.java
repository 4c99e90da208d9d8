/*
 * Runs the private-media flows from start to finish through real activities: hiding an album from
 * the picker, unhiding and deleting from the files screen, taking a photo with the camera,
 * receiving a shared image, previewing photos and handling a video from its grid. Each test makes
 * device files with deviceFile, acts through the UI or through the vault singleton, and polls with
 * waitUntil for work that finishes later. It then checks the files on disk, the vault's public and
 * hidden albums, and the paths handed to the media scanner.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;
import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class PrivateMediaTest extends MediaTestCase {

    /**
     * Read again on each use, because setUpDevice drops the singleton and a new one is built per
     * test.
     */
    private static MediaManager vault() {
        return MediaManager.getInstance();
    }

    private static List<String> albumNames(List<MediaFolder> albums) {
        List<String> names = new ArrayList<>();
        for (MediaFolder album : albums) {
            // Keeps only the last path element, so ".../Pictures/Trip" and "Trip" both become
            // "Trip", whichever form getName returns.
            names.add(new File(album.getName()).getName());
        }
        return names;
    }

    private static PrivateMediaFragment page(PrivacyFilesMainActivity main, MediaType type) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The photo and video pages can both be PrivateMediaFragment, so the match also checks
            // mediaType.
            if (fragment instanceof PrivateMediaFragment && ((PrivateMediaFragment) fragment).mediaType == type) {
                return (PrivateMediaFragment) fragment;
            }
        }
        throw new AssertionError("no " + type + " page");
    }

    private static void confirm() {
        // Presses OK on whichever dialog opened most recently, so it must follow the action that
        // opened the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_ok).performClick();
    }

    @Test
    public void hideTwoPhotosPickedFromAnAlbum() throws Exception {
        String a = deviceFile("Trip", "a.jpg", false);
        String b = deviceFile("Trip", "b.jpg", false);
        // Two photos in Trip and one in Home give the picker two albums, which is the adapter
        // count of 2 awaited below.
        deviceFile("Home", "c.jpg", false);

        AddPrivateMediaActivity picker = Robolectric.buildActivity(AddPrivateMediaActivity.class,
                new Intent().putExtra("INTENT_KEY_MEDIA_TYPE", MediaType.IMAGE.getCode())).setup().get();
        waitUntil(() -> picker.mediaAdapter.getCount() == 2);
        // The album's header selects all of it.
        int trip = picker.mediaAdapter.indexOfBucketWith(a);
        picker.listView.getChildAt(trip).findViewById(R.id.title_check_area).performClick();
        assertEquals(2, picker.mediaAdapter.getSelectedPaths().size());
        assertEquals(picker.getString(R.string.bucket_medias_hide), ((TextView) picker.findViewById(R.id.right_text_view)).getText().toString());
        // Hides the selected paths; the picker then lists only Home, so its count drops to 1.
        picker.findViewById(R.id.right_button_linearlayout).performClick();

        waitUntil(() -> picker.mediaAdapter.getCount() == 1);
        assertEquals(Arrays.asList("Home"), albumNames(vault().getAlbums(MediaType.IMAGE)));
        List<MediaFolder> hidden = vault().getHiddenPhotoAlbums();
        assertEquals(Arrays.asList("Trip"), albumNames(hidden));
        assertEquals(2, hidden.get(0).getCount());
        // Hiding moves the files out of the public folder rather than copying them.
        assertFalse(new File(a).exists());
        assertFalse(new File(b).exists());
        assertTrue(picker.mediaAdapter.getSelectedPaths().isEmpty());
    }

    @Test
    public void unhideOneHiddenPhotoAndDeleteTheOther() throws Exception {
        String a = deviceFile("Trip", "a.jpg", false);
        String b = deviceFile("Trip", "b.jpg", false);
        // Hides through the vault directly, so the test starts with both photos already in one
        // hidden album.
        vault().hidePhotos(new String[] { a, b }, new File(a).getParent(), new File(b).getParent());

        PrivacyFilesMainActivity main = Robolectric.buildActivity(PrivacyFilesMainActivity.class,
                new Intent().putExtra("INTENT_KEY_TAB_INDEX", 0)).setup().get();
        PrivateMediaFragment photos = page(main, MediaType.IMAGE);
        waitUntil(() -> photos.getMediaCount() == 2);
        List<String> inVault = photos.adapter.buckets.get(0).getPaths();
        // The vault's order within the album is not relied on; each hidden path is picked by its
        // file name ending.
        String hiddenA = inVault.get(0).endsWith("a.jpg") ? inVault.get(0) : inVault.get(1);
        String hiddenB = inVault.get(0).endsWith("a.jpg") ? inVault.get(1) : inVault.get(0);

        main.setEditMode(true);
        photos.adapter.selectedPaths.add(hiddenA);
        // In edit mode the right button unhides the selection after the dialog is confirmed. The
        // left button, used below, deletes it.
        photos.getView().findViewById(R.id.right_button_linearlayout).performClick();
        confirm();
        waitUntil(() -> photos.getMediaCount() == 1);
        assertTrue(new File(a).exists());
        // The restored file goes back to its original path and is passed to the media scanner, so
        // the gallery can list it again.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a));
        assertEquals(0, photos.getSelectedCount());

        main.setEditMode(true);
        photos.adapter.selectedPaths.add(hiddenB);
        photos.getView().findViewById(R.id.left_button_linearlayout).performClick();
        confirm();
        waitUntil(() -> photos.getMediaCount() == 0);
        // Deleting removes the vault copy, and the original file stays gone because hiding had
        // already moved it. The emptied album leaves no hidden albums.
        assertFalse(new File(hiddenB).exists());
        assertFalse(new File(b).exists());
        assertTrue(vault().getHiddenPhotoAlbums().isEmpty());
    }

    @Test
    public void aPhotoTakenFromTheVaultGoesStraightIn() throws Exception {
        // Storage is mounted and an activity answering ACTION_IMAGE_CAPTURE is registered, so the
        // capture intent finds a camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, camera);

        PrivacyFilesMainActivity main = Robolectric.buildActivity(PrivacyFilesMainActivity.class).setup().get();
        PrivateMediaFragment photos = page(main, MediaType.IMAGE);
        // Choice 1 of the photo dialog starts the camera for a result; the fragment keeps the
        // output path in mediaUri.
        new PhotoChoiceListener(photos).onClick(null, 1);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // The camera writes the file that the fragment named.
        Uri output = photos.mediaUri;
        assertTrue(output.getPath().endsWith(".jpg"));
        // Creates the empty file at that path, as a camera writes its picture there before
        // returning.
        new FileOutputStream(output.getPath()).close();

        // A RESULT_OK result moves the captured file into the vault's "Captured by camera" album,
        // so the file is gone from its first path.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        assertFalse(new File(output.getPath()).exists());
        assertEquals(Arrays.asList("Captured by camera"), albumNames(vault().getHiddenPhotoAlbums()));
        waitUntil(() -> photos.getMediaCount() == 1);
    }

    @Test
    public void aSharedImageLandsInTheVault() throws Exception {
        String shot = deviceFile("Screenshots", "s.png", false);
        // The provider is new for this test and shot is its first image row, so id 1 is shot. A
        // query on this uri returns shot's path through the numeric-segment branch.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);

        SendImageActivity activity = Robolectric.buildActivity(SendImageActivity.class, share).setup().get();
        // The progress dialog closing marks the end of hiding.
        waitUntil(() -> !activity.progressDialog.isShowing());
        assertFalse(new File(shot).exists());
        List<MediaFolder> hidden = vault().getHiddenPhotoAlbums();
        assertEquals(Arrays.asList("Shared images"), albumNames(hidden));

        // Confirming the result dialog opens the files screen on tab 0, the photos tab, and
        // finishes this activity.
        confirm();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyFilesMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("INTENT_KEY_TAB_INDEX", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewAHiddenPhotoAndDeleteIt() throws Exception {
        String a = deviceFile("Trip", "first.jpg", false);
        String b = deviceFile("Trip", "second.jpg", false);
        // Only second.jpg becomes a decodable 40 by 30 JPEG; first.jpg keeps its text content. So
        // the decoded drawable must come from the page at index 1.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(b));
        vault().hidePhotos(new String[] { a, b }, "Trip");
        // A separate copy, so later changes in the vault do not change the list given to the
        // preview.
        ArrayList<String> paths = new ArrayList<>(vault().getHiddenPhotoAlbums().get(0).getPaths());

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent()
                .putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", paths).putExtra("INTENT_KEY_MEDIA_INDEX", 1)).setup().get();
        Toolbar toolbar = (Toolbar) preview.findViewById(R.id.image_preview_toolbar);
        String shown = paths.get(1);
        // The shown page holds the photo that Glide decoded from the hidden file.
        ViewGroup pager = (ViewGroup) preview.findViewById(R.id.image_preview_viewpager);
        waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() instanceof GlideBitmapDrawable) {
                    return true;
                }
            }
            return false;
        });
        // The toolbar title is the shown file's name without ".jpg".
        assertEquals(new File(shown).getName().replace(".jpg", ""), toolbar.getTitle());

        // leftClicked deletes the shown photo after confirmation. The list shrinks to one, and the
        // title moves to the remaining photo.
        preview.leftClicked(null);
        confirm();
        assertFalse(new File(shown).exists());
        assertEquals(1, preview.mediaList.size());
        assertEquals(1, vault().getHiddenPhotoAlbums().get(0).getCount());
        assertEquals(new File(paths.get(0)).getName().replace(".jpg", ""), toolbar.getTitle());

        // A tap on the photo hides the bars.
        com.tormerio.commons.notification.NotificationCenter.sendNotification("IMAGE_TAP_NOTIFICATION");
        waitUntil(() -> toolbar.getVisibility() != android.view.View.VISIBLE);

        preview.leftClicked(null);
        confirm();
        // Deleting the last photo finishes the preview, and its result list of remaining paths is
        // empty.
        assertTrue(preview.isFinishing());
        assertTrue(shadowOf(preview).getResultIntent().getStringArrayListExtra("INTENT_KEY_RESULT_LIST").isEmpty());
    }

    @Test
    public void hideAVideoFromItsAlbumAndUnhideIt() throws Exception {
        String clip = deviceFile("Clips", "clip.mp4", true);
        ArrayList<String> album = new ArrayList<>(Arrays.asList(clip));

        // Opens the grid on a public album (INTENT_KEY_IS_PRIVATE false) of video type, so
        // rightClicked hides the checked items.
        MediaGridActivity grid = Robolectric.buildActivity(MediaGridActivity.class, new Intent()
                .putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", album).putExtra("INTENT_KEY_TITLE", "Clips")
                .putExtra("INTENT_KEY_IS_PRIVATE", false).putExtra("INTENT_KEY_MEDIA_TYPE", MediaType.VIDEO.getCode()))
                .setup().get();
        grid.adapter.toggleChecked(0);
        grid.rightClicked(null);
        waitUntil(grid::isFinishing);
        assertFalse(new File(clip).exists());
        // The hidden clip was the only public video, so no public video album remains.
        assertTrue(vault().getAlbums(MediaType.VIDEO).isEmpty());
        List<String> hidden = vault().getHiddenVideoAlbums().get(0).getPaths();
        assertEquals(1, hidden.size());

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, new Intent()
                .putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", new ArrayList<>(hidden))).setup().get();
        // In the preview of hidden videos, rightClicked unhides after confirmation. The clip
        // returns to its original path, goes to the media scanner, and the preview finishes.
        preview.rightClicked(null);
        confirm();
        assertTrue(new File(clip).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(clip));
        assertTrue(vault().getHiddenVideoAlbums().isEmpty());
        assertTrue(preview.isFinishing());
    }
}
