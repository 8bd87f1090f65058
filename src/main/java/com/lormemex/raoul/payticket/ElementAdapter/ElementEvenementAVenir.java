package com.lormemex.raoul.payticket.ElementAdapter;

/**
 * One coming event of a company: an announcement row.
 */
public class ElementEvenementAVenir extends Element_annonce_fragment {

    public ElementEvenementAVenir(String image, String id, String description, String date) {
        super(image, id, description, date);
    }
}
