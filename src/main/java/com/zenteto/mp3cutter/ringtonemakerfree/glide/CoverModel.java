/*
 * Value object around one file path, compared by path so Glide can use it as a cache key.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.glide;

/**
 * Glide model for an audio file's cover: the picture embedded in the file at this path.
 * CoverGlideModule registers the loader for it. Equal paths are equal models, so Glide caches
 * one cover per file.
 */
public class CoverModel {

    private final String path;

    public CoverModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoverModel)) {
            return false;
        }
        CoverModel other = (CoverModel) o;
        // Two null paths count as equal, which matches hashCode returning 0 for null.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        // Readable form for logs, for example CoverModel{/music/a.mp3}.
        return "CoverModel{" + path + "}";
    }
}
