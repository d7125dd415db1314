/*
 * Dialog that shows the bookshelf picture. newInstance stores the URL, and onCreateDialog builds a
 * dialog around an ImageView that closes it on tap, then starts an asynchronous OkHttp fetch of
 * that URL. The response is decoded on OkHttp's thread and the bitmap is posted to the main
 * looper, because views may only be changed there. A failed fetch leaves the image empty.
 */
package com.ixrorix.akxx.custom_views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The bookshelf message: its picture, closed by a tap.
 */
public class BookCaseMassageDialog extends DialogFragment {
    private String pic;

    public static BookCaseMassageDialog newInstance(String pic) {
        BookCaseMassageDialog dialog = new BookCaseMassageDialog();
        dialog.pic = pic;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        final ImageView imageView = new ImageView(getActivity());
        // Lets the view's height follow the picture's aspect ratio once the bitmap arrives.
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(imageView);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(pic).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // decodeStream returns null for data it cannot decode, and setting null leaves the
                // view without an image.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
        return dialog;
    }
}
