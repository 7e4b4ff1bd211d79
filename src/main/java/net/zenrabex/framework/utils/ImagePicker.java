package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the result of a gallery pick or a camera capture into a Bitmap.
 */
public class ImagePicker {

    /**
     * A gallery result carries the picked image's uri, which is decoded through the
     * ContentResolver. A camera result started without EXTRA_OUTPUT carries no uri but a small
     * bitmap in the "data" extra. Returns null when resultCode is not RESULT_OK.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) throws IOException {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return (Bitmap) data.getExtras().get("data");
        }
        InputStream is = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            is.close();
        }
    }
}
