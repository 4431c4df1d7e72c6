// Stand-in for the hisign liveness screen (com.hisign.ivs.easy.app.LiveDetectActivity), which needs
// the device library and its licence. The licence check of that library always refuses here, so the
// screen ends at once with an error result in the library's result shape.
package com.hisign.ivs.easy.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LiveDetectActivity extends Activity {
    private static final int ERROR_LICENSE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        result.putInt("errorCode", ERROR_LICENSE);
        result.putString("errorMessage", "活体检测授权校验失败");
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
