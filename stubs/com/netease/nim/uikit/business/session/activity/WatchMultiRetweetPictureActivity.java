// Stand-in for the NetEase UIKit picture viewer of a merged forward: the picture, filling the screen.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

public class WatchMultiRetweetPictureActivity extends Activity {

    public static void start(Activity activity, ImageAttachment attachment) {
        activity.startActivity(new Intent(activity, WatchMultiRetweetPictureActivity.class).putExtra("attachment", attachment));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        picture.setOnClickListener(v -> finish());
        setContentView(picture);
        Glide.with(this).load(((ImageAttachment) getIntent().getSerializableExtra("attachment")).getUrl()).into(picture);
    }
}
