// Stand-in for the outside image picker library.
// There is no gallery or camera here: the picker screen returns, as "select_result", the existing
// image files that the system property "picker.images" names (paths separated by ',').
package picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class ImagePicker {

    public static final String EXTRA_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int maxCount = 9;

        /**
         * Ignored here, as are crop, saveCrop, compress, cameraOnly and enablePreview; only
         * maxCount and single take effect.
         */
        public Builder showCamera(boolean show) {
            return this;
        }

        public Builder crop(boolean crop) {
            return this;
        }

        public Builder saveCrop(boolean save) {
            return this;
        }

        public Builder compress(boolean compress) {
            return this;
        }

        public Builder cameraOnly(boolean cameraOnly) {
            return this;
        }

        public Builder enablePreview(boolean preview) {
            return this;
        }

        public Builder maxCount(int count) {
            maxCount = count;
            return this;
        }

        public Builder single(boolean single) {
            return single ? maxCount(1) : this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PickerActivity.class).putExtra("maxCount", maxCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class PickerActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            int maxCount = getIntent().getIntExtra("maxCount", 9);
            ArrayList<String> picked = new ArrayList<>();
            for (String path : System.getProperty("picker.images", "").split(",")) {
                if (picked.size() < maxCount && new File(path).isFile()) {
                    picked.add(path);
                }
            }
            // With no existing file named, no result is set, so the caller gets RESULT_CANCELED
            // and null data.
            if (!picked.isEmpty()) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, picked));
            }
            finish();
        }
    }
}
