/*
 * Holds one song's file path, name and artist behind getters; the class has no setters and no
 * constructor that takes values.
 */
package com.velvoro.life.selfielife.AddContent.Camera.model;

public class SongsDataHolder {
    private String song_path;
    private String song_name;
    private String song_artist;

    public String getSong_path() {
        return song_path;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getSong_artist() {
        return song_artist;
    }
}
