package com.lormemex.raoul.payticket.ElementAdapter;

/**
 * One participant row: the client's code, name, first name and phone.
 */
public class ElementListeParticipants {

    String id, nom, prenom, telephone;

    public ElementListeParticipants(String id, String nom, String prenom, String telephone) {
        this.id = id;
        this.nom = nom;
        this.prenom = prenom;
        this.telephone = telephone;
    }

    public String getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getTelephone() {
        return telephone;
    }
}
