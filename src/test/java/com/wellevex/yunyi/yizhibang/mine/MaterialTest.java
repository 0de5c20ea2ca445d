/*
 * A Robolectric test drives the material screen from the mine tab. It marks a picture for
 * deletion, removes a video, and uploads two album pictures. The nested Pictures provider is
 * registered under the media store authority and answers queries with the paths held in its static
 * field, so the album screen lists exactly those files. The paths must be set and the provider
 * created before the album is opened. The uploaded addresses come back in the album's result
 * intent, and each is fetched and compared byte for byte with its file.
 */
package com.wellevex.yunyi.yizhibang.mine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.my.material.MaterialActivity;
import com.wellevex.yunyi.yizhibang.my.material.album.imageloader.SelectorAlbumActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.Server;

import static com.wellevex.yunyi.yizhibang.Screens.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Material: pictures marked for deletion, a video removed, pictures of the album uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    /** The device's media store, holding the pictures taken. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the test sets it before the provider is built; it is shared by every
         * instance. The empty default makes queries return no rows.
         */
        static String[] paths = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One DATA column with one row per path, in array order; projection, selection, args
            // and order are not looked at.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        // the scan that a camera's output file goes through answers the file's own uri
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is taken as a file path; a null arg makes the File constructor throw a
            // NullPointerException.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        // nothing else is asked of it
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picturesAreMarkedVideosRemovedAndAlbumPicturesUploaded() throws Exception {
        Server.User[] user = new Server.User[1];
        MainActivity main = MineScreens.mineTab(user, "13660000041", "周涛");
        click(main, R.id.miv_mine_material);
        MaterialActivity material = Screens.next(main, MaterialActivity.class);

        GridView grid = material.findViewById(R.id.gv_material_picture);
        // In edit mode, clicking grid position 1 marks a picture and brings up the delete bar.
        click(material, R.id.tv_edit);
        grid.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, material.findViewById(R.id.rl_delete).getVisibility());

        // The right segment switches to the video list, which starts with three videos.
        material.findViewById(R.id.segment_tv_right).performClick();
        ListView videos = material.findViewById(R.id.lv_material_video);
        assertEquals(3, videos.getAdapter().getCount());
        // Deletes the first video through its row's delete button, and the confirm dialog brings
        // the count down to two.
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.rl_item_material_delete).performClick();
        MineScreens.clickInDialogs(R.id.btn_queren);
        assertEquals(2, videos.getAdapter().getCount());

        File first = Screens.picture("IMG_1.jpg");
        File second = Screens.picture("IMG_2.jpg");
        // The paths are set and the provider registered before the album opens, since its query
        // reads them.
        Pictures.paths = new String[]{first.getPath(), second.getPath()};
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        grid.performItemClick(null, 0, 0);
        SelectorAlbumActivity album = Screens.next(material, SelectorAlbumActivity.class);
        GridView pictures = album.findViewById(R.id.gv_selector_album);
        // Selects each of the two listed pictures through a freshly bound row view.
        for (int i = 0; i < 2; i++) {
            pictures.getAdapter().getView(i, null, pictures).findViewById(R.id.id_item_select).performClick();
        }
        click(album, R.id.tv_ok);
        Screens.waitFor(album::isFinishing);
        assertEquals(SelectorAlbumActivity.RESULT_CODE_ALBUM, shadowOf(album).getResultCode());
        // The result's "data" object holds one address per uploaded picture, under keys iamges0
        // and iamges1 in selection order, and nothing else.
        JSONObject urls = new JSONObject(shadowOf(album).getResultIntent().getStringExtra("response_json"))
                .getJSONObject("data");
        assertArrayEquals(java.nio.file.Files.readAllBytes(first.toPath()), Screens.fetch(urls.getString("iamges0")));
        assertArrayEquals(java.nio.file.Files.readAllBytes(second.toPath()), Screens.fetch(urls.getString("iamges1")));
        assertEquals(2, urls.length());
    }
}
