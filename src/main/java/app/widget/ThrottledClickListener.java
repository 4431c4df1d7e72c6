/*
 * Forwards a click to onSingleClick only when more than intervalMillis have passed since the last
 * forwarded click; with the default of 1000, a click exactly 1000 ms later is dropped.
 */
package app.widget;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    public long lastClickTime = 0;//上一次点击的时间
    public int intervalMillis = 1000;//点击的时间间隔，可根据需要修改

    public ThrottledClickListener() {
    }

    @Override
    public void onClick(View v) {
        long timeCurrent = System.currentTimeMillis();
        if (timeCurrent - lastClickTime > intervalMillis) {
            lastClickTime = timeCurrent;// 然后再执行方法内容
            onSingleClick(v);
        }
    }

    /**
     * 点击事件，可根据自己的View添加，也可根据id处理不同的点击事件
     */
    abstract public void onSingleClick(View v);
}
