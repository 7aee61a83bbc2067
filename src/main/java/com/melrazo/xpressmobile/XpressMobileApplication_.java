package com.melrazo.xpressmobile;

import android.os.Handler;
import android.os.Looper;

/**
 * instance_ is set before super.onCreate, so getGeneratedInstance is non-null while the parent's
 * onCreate runs.
 */
public final class XpressMobileApplication_
    extends XpressMobileApplication
{
    private static XpressMobileApplication instance_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static XpressMobileApplication getGeneratedInstance() {
        return instance_;
    }

    private void init_() {
    }

    @Override
    public void onAppBackgrounded() {
        // The count is read 750 ms later on the main looper. An activity started in between keeps
        // it above 0 and suppresses the background event.
        handler_.postDelayed(new Runnable() {


            public void run() {
                XpressMobileApplication_.super.onAppBackgrounded();
            }

        }
        , 750L);
    }

    @Override
    public void onCreate() {
        instance_ = this;
        init_();
        super.onCreate();
    }
}
