// Stand-in for the image-crop helper's CropOption (no registry serves it): a plain holder of the crop intent.
package image.crop.option;

import android.content.Intent;

public class CropOption {
    public Intent intent;
}
