// Stand-in for esafirm android-image-picker (ReturnMode), which no registry serves.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    /** Return right after an image is picked (or taken), without a confirm step. */
    ALL
}
