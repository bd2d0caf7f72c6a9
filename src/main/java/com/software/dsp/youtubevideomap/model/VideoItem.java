/*
 * Holds one video's title, id, date, channel and thumbnail address as read from a store row,
 * unchanged once built.
 */
package com.software.dsp.youtubevideomap.model;

/**
 * One video as the lists show it.
 */
public class VideoItem {

    private final String title;
    private final String videoId;
    private final String date;
    private final String channel;
    private final String imageUrl;

    /**
     * The parameter order is title then videoId, the same as VideoDatabase.insert; swapping them
     * compiles but mixes the two fields.
     */
    public VideoItem(String title, String videoId, String date, String channel, String imageUrl) {
        this.title = title;
        this.videoId = videoId;
        this.date = date;
        this.channel = channel;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDate() {
        return date;
    }

    public String getChannel() {
        return channel;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
