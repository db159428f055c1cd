/*
 * Drives two features through MainActivity with Robolectric. PhotoCut starts PhotoCutActivity,
 * which takes a camera photo or a gallery pick and then hands it to the system crop action with
 * the requested size and save folder. FacebookShareHelper turns a JSON request into a ShareDialog
 * intent and reports the outcome through ShareCallback. No real camera, crop or Facebook app runs,
 * so each result is fed back by hand with receiveResult or onActivityResult. The static results
 * list is shared by all tests and is cleared by the test that reads it.
 */
package com.velmelix.fearless.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.android.fast.essdk.R;
import com.facebook.share.widget.ShareDialog;
import com.telvavio.ship.sdk.callback.ShareCallback;
import com.telvavio.ship.sdk.helper.FacebookShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Photo cut and Facebook share. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {
    @Test
    public void cameraThenCropToSavePath() throws Exception {
        try (Host host = new Host()) {
            // Width and height arrive as strings; 256 and 128 come back as the crop intent's
            // outputX and outputY.
            host.activity.PhotoCut("Avatar", "OpenCamera", "/sdcard/cut", "256", "128");
            // launch returns the controller rather than the activity, so the test can recreate the
            // screen while the camera is open.
            ActivityController<PhotoCutActivity> controller = Host.launch(host.activity, PhotoCutActivity.class);
            // peek leaves the camera request queued, so after recreate the same object can be
            // taken with get and compared by identity.
            ShadowActivity.IntentForResult camera = shadowOf(controller.get()).peekNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // the camera gets a content Uri, and the screen recreated meanwhile opens no second camera
            Uri photo = Uri.parse("content://com.velmelix.fearless.battle.fileprovider/root/sdcard/cut/Cut_Capture.jpg");
            assertEquals(photo, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            PhotoCutActivity cut = controller.recreate().get();
            assertSame(camera, shadowOf(cut).getNextStartedActivityForResult());
            // The camera result carries no data, so the crop source must be the capture Uri the
            // activity kept across recreation.
            shadowOf(cut).receiveResult(camera.intent, Activity.RESULT_OK, null);
            ShadowActivity.IntentForResult crop = shadowOf(cut).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            assertEquals(photo, crop.intent.getData());
            assertEquals(256, crop.intent.getIntExtra("outputX", 0));
            assertEquals(128, crop.intent.getIntExtra("outputY", 0));
            // Unlike the camera's content Uri, the crop output is a file Uri to Cut_Crop.jpg under
            // the given save path.
            assertEquals(Uri.parse("file:///sdcard/cut/Cut_Crop.jpg"), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // A successful crop, even with an empty result intent, finishes the screen.
            shadowOf(cut).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
            assertTrue(cut.isFinishing());
        }
    }

    @Test
    public void galleryPickIsCropped() throws Exception {
        try (Host host = new Host()) {
            host.activity.PhotoCut("Avatar", "OpenGallery", "/sdcard/cut", "64", "64");
            PhotoCutActivity cut = Host.open(host.activity, PhotoCutActivity.class);
            ShadowActivity.IntentForResult pick = shadowOf(cut).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            Uri photo = Uri.parse("content://media/external/images/media/7");
            // A gallery pick returns its Uri as the result data, and that Uri is passed unchanged
            // as the crop source.
            shadowOf(cut).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
            assertEquals(photo, shadowOf(cut).getNextStartedActivityForResult().intent.getData());
        }
    }

    /**
     * Each callback appends one entry, so the order of outcomes can be checked as one string, for
     * example "[success, cancel]".
     */
    private static final List<String> results = new ArrayList<>();
    private static final ShareCallback CALLBACK = new ShareCallback() {
        public void onShareSuccess() {
            results.add("success");
        }

        public void onShareCancel() {
            results.add("cancel");
        }

        public void onShareError(String errorMsg) {
            results.add("error " + errorMsg);
        }
    };

    /**
     * Waits because the share request may be started after asynchronous work; it then removes the
     * request so a later share finds only its own.
     */
    private static ShadowActivity.IntentForResult share(Activity activity, String json) {
        FacebookShareHelper.getInstance().SdkToShareFb(activity, json, CALLBACK);
        Host.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHARE, request.intent.getAction());
        return request;
    }

    @Test
    public void linkAndPhotoShares() throws Exception {
        try (Host host = new Host()) {
            MainActivity activity = host.activity;
            results.clear();
            FacebookShareHelper.getInstance().initFacebookShare(activity);
            ShadowActivity.IntentForResult link = share(activity, "{\"type\":\"link\",\"urlOrBase64Image\":\"https://game.test/event\"}");
            assertEquals("https://game.test/event", link.intent.getStringExtra("link"));
            // With no quote in the request, the app name is used.
            assertEquals(activity.getString(R.string.app_name), link.intent.getStringExtra("quote"));
            // the host hands its activity results on to the helper
            FacebookShareHelper.getInstance().onActivityResult(link.requestCode, Activity.RESULT_OK, new Intent());

            // The Facebook app package is installed before the photo share, as ShareDialog sends
            // photo shares through that app.
            Host.install(activity, "com.facebook.katana");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // NO_WRAP keeps the Base64 text on one line so it can sit inside the JSON string.
            String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
            ShadowActivity.IntentForResult photo = share(activity, "{\"type\":\"photo\",\"title\":\"Win\",\"urlOrBase64Image\":\"" + image + "\"}");
            assertEquals(1, photo.intent.getIntExtra("photos", 0));
            // Cancelling with null data gives "cancel", following the link share's "success".
            FacebookShareHelper.getInstance().onActivityResult(photo.requestCode, Activity.RESULT_CANCELED, null);
            assertEquals("[success, cancel]", results.toString());
        }
    }

    @Test
    public void badShareContentShowsError() throws Exception {
        try (Host host = new Host()) {
            MainActivity activity = host.activity;
            FacebookShareHelper.getInstance().initFacebookShare(activity);
            String error = activity.getString(R.string.share_content_error);
            // A link request with no urlOrBase64Image is rejected with the share error toast.
            FacebookShareHelper.getInstance().SdkToShareFb(activity, "{\"type\":\"link\"}", CALLBACK);
            Host.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            // Clears the first toast so the next wait cannot be satisfied by it.
            ShadowToast.reset();
            Host.install(activity, "com.facebook.katana");
            FacebookShareHelper.getInstance().SdkToShareFb(activity, "{\"type\":\"photo\",\"urlOrBase64Image\":\"%%not base64%%\"}", CALLBACK);
            Host.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            // Neither bad request started a share activity.
            assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        }
    }
}
