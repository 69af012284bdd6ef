package com.example.favorite;

/**
 * A favourite image: the name of its category and its file name.
 */
public class Pojo {

    private String categoryName;
    private String imageurl;

    /**
     * Both values are stored as given; in CategoryItem imageurl is the server's "image" value.
     */
    public Pojo(String categoryName, String imageurl) {
        this.categoryName = categoryName;
        this.imageurl = imageurl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageurl() {
        return imageurl;
    }
}
