/*
 * Generated subclass that supplies what NetworkReachabilityView's annotations ask for. Each
 * constructor runs init, which injects the application instance. onFinishInflate sends one
 * view-changed notification, guarded by a flag. setVisibility(boolean) is re-routed through a
 * Handler on the main looper, so calls from any thread reach the UI thread. onNetworkStatusChanged
 * is re-declared with @Subscribe on this class and delegates straight to the superclass.
 */
package com.melrazo.common.views;

import android.view.View;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.NetworkStatusChangedEvent;
import com.melrazo.xpressmobile.XpressMobileApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkReachabilityView_ extends NetworkReachabilityView
{
  /**
   * View.findViewById is final, so the notifier gets this HasViews, which looks up this view's
   * children.
   */
  private final HasViews views = new HasViews() {
    @Override
    public View findViewById(int id) {
      return NetworkReachabilityView_.this.findViewById(id);
    }
  };

  /**
   * Set on the first onFinishInflate, so listeners are notified once even if inflation finishes
   * again.
   */
  private boolean alreadyInflated;
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts them.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  public NetworkReachabilityView_(Context context)
  {
    super(context);
    init();
  }

  public NetworkReachabilityView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public NetworkReachabilityView_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  private void init()
  {
    // This view's notifier is swapped in while injection runs and the previous one is restored
    // after, so anything registered during injection attaches to this view alone.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
    // Assigned only after the super constructor returns, so the superclass cannot use app while it
    // is being constructed.
    this.app = XpressMobileApplication_.getGeneratedInstance();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate()
  {
    if (!this.alreadyInflated)
    {
      this.alreadyInflated = true;
      this.onViewChangedNotifier.notifyViewChanged(views);
    }
    super.onFinishInflate();
  }

  @Override
  @Subscribe
  public void onNetworkStatusChanged(final NetworkStatusChangedEvent event)
  {
    super.onNetworkStatusChanged(event);
  }

  @Override
  public void setVisibility(final boolean isConnected)
  {
    // Posting is asynchronous: the change is applied later, even when the call already comes from
    // the UI thread.
    this.handler.post(new Runnable()
        {
          public void run()
          {
            // Runs the base mapping from the connected flag to GONE or VISIBLE.
            NetworkReachabilityView_.super.setVisibility(isConnected);
          }
        });
  }
}
