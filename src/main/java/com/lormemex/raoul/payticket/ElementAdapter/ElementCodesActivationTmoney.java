/*
 * Mutable holder of the four display strings for one row of the payment-codes list. The
 * payment-codes fragment builds one per payment record and hands the list to its adapter. Fields
 * are public, so callers can read or change them directly as well as through the accessors.
 */
package com.lormemex.raoul.payticket.ElementAdapter;

public class ElementCodesActivationTmoney {

    // Gestion des différentes Element qu'on va mettre dans nos listes

    public String description_annonce;
    public String date_evenement;
    public String date_payement_ticket;
    public String code_activation;

    /**
     * Stores the arguments as given, with no null or format checks. In the shown caller the last
     * three values already carry French labels, and code_activation receives the labeled payment
     * reference.
     */
    public ElementCodesActivationTmoney(String description_annonce, String date_evenement, String date_payement_ticket, String code_activation) {
        this.description_annonce = description_annonce;
        this.date_evenement = date_evenement;
        this.date_payement_ticket = date_payement_ticket;
        this.code_activation = code_activation;

    }

    public String getDescription_annonce() {
        return description_annonce;
    }

    public void setDescription_annonce(String description_annonce) {
        this.description_annonce = description_annonce;
    }

    public String getDate_evenement() {
        return date_evenement;
    }

    public void setDate_evenement(String date_evenement) {
        this.date_evenement = date_evenement;
    }

    public String getDate_payement_ticket() {
        return date_payement_ticket;
    }

    public void setDate_payement_ticket(String date_payement_ticket) {
        this.date_payement_ticket = date_payement_ticket;
    }

    public String getCode_activation() {
        return code_activation;
    }

    public void setCode_activation(String code_activation) {
        this.code_activation = code_activation;
    }
}
