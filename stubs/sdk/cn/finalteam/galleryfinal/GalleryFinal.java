// Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal). There is no album to
// show here: the picker answers with the image files it has been handed through handPicked.
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GalleryFinal {

    // Each entry is what the user picks the next time the album is opened
    private static final LinkedList<String[]> pickedPaths = new LinkedList<>();

    /**
     * Hands the picker the file paths that the next opening answers with.
     */
    public static synchronized void handPicked(String... paths) {
        pickedPaths.add(paths);
    }

    /**
     * Opens the album for up to maxSize photos. The callback is answered on the main thread
     * with the next handed paths (at most maxSize of them), or with a failure when none were
     * handed.
     */
    public static void openGalleryMuti(final int requestCode, int maxSize, final OnHanlderResultCallback callback) {
        final String[] paths;
        synchronized (GalleryFinal.class) {
            paths = pickedPaths.poll();
        }
        final List<PhotoInfo> resultList = new ArrayList<>();
        if (paths != null) {
            for (int i = 0; i < paths.length && i < maxSize; i++) {
                resultList.add(new PhotoInfo(paths[i]));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultList.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有选择图片");
                } else {
                    callback.onHanlderSuccess(requestCode, resultList);
                }
            }
        });
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
