/*
 * Mutable holder of six strings for one payment: an identifier, an image value, the event date,
 * the payment reference, the payment date and the paid ticket. The id field has package access
 * while the others are public, so code outside this package reaches id only through getId and
 * setId.
 */
package com.lormemex.raoul.payticket.ElementAdapter;

public class ElementInformationPayement {

    // Gestion des différentes Element qu'on va mettre dans nos listes

    String id;
    public String image, date_evenement, reference_payement, date_payement, ticket_payer;


    /**
     * All six parameters are Strings, so arguments passed in the wrong order still compile and end
     * up in the wrong fields. Values, nulls included, are stored without checks.
     */
    public ElementInformationPayement(String id, String image, String date_evenement, String reference_payement, String date_payement, String ticket_payer) {
        this.id = id;
        this.image = image;
        this.date_evenement = date_evenement;
        this.reference_payement = reference_payement;
        this.date_payement = date_payement;
        this.ticket_payer = ticket_payer;
    }

    public String getDate_evenement() {
        return date_evenement;
    }

    public void setDate_evenement(String date_evenement) {
        this.date_evenement = date_evenement;
    }

    public String getReference_payement() {
        return reference_payement;
    }

    public void setReference_payement(String reference_payement) {
        this.reference_payement = reference_payement;
    }

    public String getDate_payement() {
        return date_payement;
    }

    public void setDate_payement(String date_payement) {
        this.date_payement = date_payement;
    }

    public String getTicket_payer() {
        return ticket_payer;
    }

    public void setTicket_payer(String ticket_payer) {
        this.ticket_payer = ticket_payer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
