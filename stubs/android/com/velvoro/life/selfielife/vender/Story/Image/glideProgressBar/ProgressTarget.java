// Stand-in for the Glide progress sample's ProgressTarget (Glide 4): wraps a Target, keeps the model
// being loaded and reports the load's stages. Byte progress (onDownloading) would need an OkHttp Glide module.
package com.velvoro.life.selfielife.vender.Story.Image.glideProgressBar;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public abstract class ProgressTarget<T, Z> implements Target<Z> {

    private final Target<Z> target;
    private T model;

    public ProgressTarget(Target<Z> target) {
        this.target = target;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    // the progress step (a fraction) between two onDownloading reports
    public abstract float getGranualityPercentage();

    protected abstract void onConnecting();

    /**
     * Nothing in this class calls it, so a subclass gets no byte counts, unlike the Glide sample,
     * which feeds it from an OkHttp interceptor.
     */
    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    @Override
    public void onLoadStarted(Drawable placeholder) {
        target.onLoadStarted(placeholder);
        onConnecting();
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        onDownloaded();
        target.onResourceReady(resource, transition);
        onDelivered();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        onDelivered();
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        onDelivered();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        target.removeCallback(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
