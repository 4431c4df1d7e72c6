// Stand-in for the hisign liveness screen (com.hisign.ivs.easy.app.LiveDetectActivity), which needs
// the device library and its licence. It starts the app's liveness engine (face.live.FaceLiveDetector)
// with the licence it is handed; that library's licence check always refuses here, so the screen ends
// at once with an error result in the library's result shape.
package com.hisign.ivs.easy.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import face.live.FaceLiveDetector;
import face.live.SdkException;

public class LiveDetectActivity extends Activity {
    private static final int ERROR_LICENSE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        try {
            // No camera screen runs; the detector is built only for its licence check, so without
            // an SdkException the returned Bundle is empty.
            new FaceLiveDetector(this, getIntent().getStringExtra("license"));
        } catch (SdkException e) {
            Log.w("LiveDetectActivity", e.getMessage());
            result.putInt("errorCode", ERROR_LICENSE);
            result.putString("errorMessage", "活体检测授权校验失败");
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
