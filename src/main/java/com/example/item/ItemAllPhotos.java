/*
 * Holds one category's id, name and image file name as strings. Either the three-argument
 * constructor sets all of them, or the no-argument constructor and the setters fill them one by
 * one.
 */
package com.example.item;

/**
 * A wallpaper category: its id, name and image file name.
 */
public class ItemAllPhotos {

    private String categoryId;
    private String categoryName;
    private String categoryImage;

    /**
     * All three fields stay null until they are set.
     */
    public ItemAllPhotos() {
    }

    /**
     * The argument order is id, name, image, which is the order DatabaseHandlerCate reads its
     * columns in.
     */
    public ItemAllPhotos(String cid, String name, String image) {
        this.categoryId = cid;
        this.categoryName = name;
        this.categoryImage = image;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
