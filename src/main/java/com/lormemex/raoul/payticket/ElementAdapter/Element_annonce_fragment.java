package com.lormemex.raoul.payticket.ElementAdapter;

/**
 * One announcement row: its photo name, code, and the description and date as shown.
 */
public class Element_annonce_fragment {

    String image, id, description, date;

    public Element_annonce_fragment(String image, String id, String description, String date) {
        this.image = image;
        this.id = id;
        this.description = description;
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
