/*
 * Mutable holder of five strings for one reservation row: an image value, the reservation
 * reference, the reserved ticket, the announcement description and the event date. Every field is
 * public and also has a getter and setter.
 */
package com.lormemex.raoul.payticket.ElementAdapter;

public class ElementInformationReservation {

    // Gestion des différentes Element qu'on va mettre dans nos listes

    public String image, ref_res, ticket_reserve, des_annonce, date_eve;


    /**
     * Every parameter is a String and is stored without checks, so callers must pass values in
     * exactly this order or they land in the wrong fields.
     */
    public ElementInformationReservation(String image, String ref_res, String ticket_reserve, String des_annonce, String date_eve) {
        this.image = image;
        this.ref_res = ref_res;
        this.ticket_reserve = ticket_reserve;
        this.des_annonce = des_annonce;
        this.date_eve = date_eve;
    }

    public String getRef_res() {
        return ref_res;
    }

    public void setRef_res(String ref_res) {
        this.ref_res = ref_res;
    }

    public String getTicket_reserve() {
        return ticket_reserve;
    }

    public void setTicket_reserve(String ticket_reserve) {
        this.ticket_reserve = ticket_reserve;
    }

    public String getDes_annonce() {
        return des_annonce;
    }

    public void setDes_annonce(String des_annonce) {
        this.des_annonce = des_annonce;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate_eve() {
        return date_eve;
    }

    public void setDate_eve(String date_eve) {
        this.date_eve = date_eve;
    }
}
