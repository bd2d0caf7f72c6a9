/*
 * Pairs a video category's display name with its id, both fixed at construction.
 */
package com.software.dsp.youtubevideomap.model;

/**
 * One YouTube video category.
 */
public class CategoryItem {

    private final String name;
    private final String id;

    public CategoryItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
