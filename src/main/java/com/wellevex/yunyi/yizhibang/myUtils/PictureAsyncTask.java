/*
 * Resolves an image URI on a background thread and shows it in an ImageView on the UI thread.
 * doInBackground asks CameraUtils.getImageURI for the image at url under the app's files directory
 * with the name user_photo, passing isNew through, and any exception yields null. onPostExecute
 * then sets that URI, which may be null, on ivPicture.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.net.URI;

public class PictureAsyncTask extends AsyncTask<Void, URI, Uri> {
    private String url;
    private String fileName;
    private ImageView ivPicture;
    private Context context;
    private boolean isNew;
    public PictureAsyncTask(Context context, String url, String fileName, ImageView ivPicture, boolean isNew) {
        this.url = url;
        this.fileName = fileName;
        this.ivPicture = ivPicture;
        this.context = context;
        this.isNew = isNew;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Uri doInBackground(Void... params) {
        Uri imageURI;
        try {
            imageURI = CameraUtils.getImageURI(url, context.getFilesDir().getAbsoluteFile(),"user_photo", isNew);
        } catch (Exception e) {
            e.printStackTrace();
            imageURI = null;
        }
        return imageURI;
    }

    @Override
    protected void onPostExecute(Uri imageURI) {
        super.onPostExecute(imageURI);
        // onPostExecute runs on the UI thread, so the view can be updated here.
        ivPicture.setImageURI(imageURI);
    }

}
