/*
 * Replaces Glide's GlideUrl-to-InputStream loader with an HttpGlideUrlLoader whose buildLoadData
 * first passes the URL string through MyConfiguration.getMediaUrl, then fetches the returned
 * address with the standard HTTP loading.
 */
package com.velvoro.life.selfielife.configuration;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

// Glide loads every picture of the app: media on the app's hosts (<host>/media/<username>/<file>) is
// fetched from the server that MyConfiguration's setting names.
public class MediaGlideModule implements GlideModule {

    /**
     * Empty, so Glide's default cache and decode settings stay in place.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops the loaders Glide registered for this pair, so every GlideUrl load,
        // including http and https Strings that Glide turns into GlideUrl, goes through this one.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new HttpGlideUrlLoader() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                        return super.buildLoadData(new GlideUrl(MyConfiguration.getMediaUrl(model.toStringUrl())), width, height, options);
                    }
                };
            }

            // Nothing to release, since each build creates a fresh loader holding no resources.
            @Override
            public void teardown() {
            }
        });
    }
}
