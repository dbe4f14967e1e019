// Stand-in for esafirm android-image-picker (model.Image), which no registry serves: an image
// chosen in the system picker, known by its content Uri.
package com.esafirm.imagepicker.model;

import android.net.Uri;

public class Image {
    private final Uri uri;

    public Image(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return uri.getPath();
    }

    @Override
    public String toString() {
        return "Image{" + uri + "}";
    }
}
