/*
 * Plugs a custom loader chain into Glide so a CoverModel can be requested like any other model.
 * The factory builds a stateless loader, and the loader keys each request by its model and hands
 * it to a fetcher. The fetcher reads the embedded picture bytes on the calling thread and returns
 * them as an InputStream for Glide's normal decoders. Every failure, including a file without a
 * picture, is reported through onLoadFailed rather than thrown.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.glide;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Teaches Glide to load a CoverModel: the picture embedded in the audio file, read with
 * MediaMetadataRetriever. A file with no picture fails the load, so the request's placeholder
 * (or error image) stays. Declared in the manifest as a meta-data entry with value "GlideModule".
 */
@SuppressWarnings("deprecation")
public class CoverGlideModule implements GlideModule {

    /**
     * Left empty, so Glide's default builder settings stay in force.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append rather than prepend, so any loader registered earlier for the same model and data
        // pair is tried first.
        registry.append(CoverModel.class, InputStream.class, new CoverLoaderFactory());
    }

    static class CoverLoaderFactory implements ModelLoaderFactory<CoverModel, InputStream> {

        @NonNull
        @Override
        public ModelLoader<CoverModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // The loader holds no state, so a fresh instance per build costs nothing and teardown
            // has nothing to free.
            return new CoverLoader();
        }

        @Override
        public void teardown() {
        }
    }

    static class CoverLoader implements ModelLoader<CoverModel, InputStream> {

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull CoverModel model, int width, int height, @NonNull Options options) {
            // The ObjectKey wraps the model itself, so the cache key rests on CoverModel.equals
            // and hashCode. Width, height and options are ignored: the whole picture is fetched
            // and Glide resizes it afterwards.
            return new LoadData<InputStream>(new ObjectKey(model), new CoverFetcher(model));
        }

        @Override
        public boolean handles(@NonNull CoverModel model) {
            // Accepts every CoverModel, even one with a null path; a bad path only fails later,
            // inside loadData.
            return true;
        }
    }

    static class CoverFetcher implements DataFetcher<InputStream> {

        private final CoverModel model;
        /**
         * Holds the stream between onDataReady and cleanup.
         */
        private InputStream stream;

        CoverFetcher(CoverModel model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // The retriever is released in finally on every path, including the early return for a
            // missing picture.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(model.getPath());
                byte[] picture = retriever.getEmbeddedPicture();
                // An empty byte array is treated like no picture, so Glide never tries to decode
                // zero bytes.
                if (picture == null || picture.length == 0) {
                    callback.onLoadFailed(new FileNotFoundException("No embedded picture: " + model.getPath()));
                    return;
                }
                stream = new ByteArrayInputStream(picture);
                callback.onDataReady(stream);
            } catch (Exception e) {
                // Covers setDataSource failures such as an unreadable path; the exception itself
                // becomes Glide's load error.
                callback.onLoadFailed(e);
            } finally {
                try {
                    // A failing release is swallowed so it cannot replace the result the callback
                    // has already received.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void cleanup() {
            // A ByteArrayInputStream holds no system resource, so dropping the reference is enough
            // and no close is needed.
            stream = null;
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the bytes were read from the device rather than fetched remotely.
            return DataSource.LOCAL;
        }
    }
}
