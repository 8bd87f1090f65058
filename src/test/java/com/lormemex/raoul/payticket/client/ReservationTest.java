/*
 * Robolectric tests of the client's path from the announcement list to a booked ticket, then the
 * phone-number screen, then the payment page, with the app's requests answered by the server held
 * in serveur. Each test edits serveur's tables before a screen loads and reads them afterwards to
 * check what the app sent. choixDuTicket drives the menu to the ticket-choice screen, and
 * reserverLeTicket submits one ticket from it. Assigning AdresseIp.ip the result of
 * serveurQuiRepond sends later requests to another address, and the tests then expect the message
 * for an empty or unreadable answer.
 */
package com.lormemex.raoul.payticket.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lormemex.raoul.payticket.Adapter.AdapterElementsAnnonce;
import com.lormemex.raoul.payticket.AdresseIp;
import com.lormemex.raoul.payticket.AvecStandIn;
import com.lormemex.raoul.payticket.PayementTmoneyActivity;
import com.lormemex.raoul.payticket.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReservationTest extends AvecStandIn {

    /**
     * From the client menu: Annonces, then the Réserver button of the row at that place.
     */
    private Ticket_disponible_annonce choixDuTicket(int ligne) throws Exception {
        MenuClient menu = menuClient();
        View annonces = choisir(menu, R.id.menu_annonces);
        // ligne indexes the rows in display order; an index past the list makes get throw
        // IndexOutOfBoundsException.
        lignes(annonces, R.id.Rec_Ann).get(ligne).findViewById(R.id.Bt_reserver).performClick();
        Intent intent = prochaineActivite(menu);
        // The target class is checked before launching, so a wrong navigation fails here rather
        // than later as a missing view.
        assertEquals(Ticket_disponible_annonce.class.getName(), intent.getComponent().getClassName());
        Ticket_disponible_annonce choix = lancer(Ticket_disponible_annonce.class, intent);
        // The radio buttons are read by callers only after attendreTaches returns.
        attendreTaches();
        return choix;
    }

    /**
     * Checks one price button, presses validate and then calls confirmer; it does not look at what
     * follows, so callers end with prochaineActivite or a toast check.
     */
    private static void reserverLeTicket(View ecran, int ticket) throws InterruptedException {
        ((RadioButton) ecran.findViewById(ticket)).setChecked(true);
        cliquer(ecran, R.id.Bt_valider_payement_tmoney);
        confirmer();
    }

    @Test
    public void lesAnnoncesSontListeesAvecDescriptionEtDate() throws Exception {
        // With an empty DATE_EVENEMENT, the fourth row must still show the date label, with
        // nothing after it.
        serveur.annonces.get(3).put("DATE_EVENEMENT", "");
        MenuClient menu = menuClient();
        View annonces = choisir(menu, R.id.menu_annonces);
        List<View> lignes = lignes(annonces, R.id.Rec_Ann);
        // Four rows are expected, so the list also keeps the announcement seeded ten days in the
        // past, unlike the society screen.
        assertEquals(4, lignes.size());
        assertEquals("Description: Concert de fin d'année", texte(lignes.get(0), R.id.Tv_descrip_annonce));
        // The date is shown as two digits, a month word and a four-digit year; the leading space
        // belongs to the label.
        assertTrue(texte(lignes.get(0), R.id.Tv_date).matches(" Date de l'évènement: \\d\\d \\S+ \\d{4}"));
        assertEquals("Description: Match de gala", texte(lignes.get(3), R.id.Tv_descrip_annonce));
        assertEquals(" Date de l'évènement: ", texte(lignes.get(3), R.id.Tv_date));
        for (View ligne : lignes) {
            ImageView photo = (ImageView) ligne.findViewById(R.id.Iv_photo_annonce);
            // Either a drawable or a background passes this check.
            assertTrue("photo view draws nothing", photo.getDrawable() != null || photo.getBackground() != null);
        }

        // From here requests go to the address serveurQuiRepond gives for the body erreur, so
        // reopening the list must end with the not-found toast.
        AdresseIp.ip = serveurQuiRepond("erreur");
        choisir(menu, R.id.menu_annonces);
        assertEquals("Aucune annonce trouvée. Veuillez reéssayer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unTicketReserveMeneAuTelephonePuisALaPageDePayement() throws Exception {
        serveur.clients.get(0).put("PRENOM_CLIENT", "A");
        Ticket_disponible_annonce choix = choixDuTicket(0);
        View ecran = choix.getWindow().getDecorView();
        // The click on row 0 leaves the static code_annonce holding that row's code.
        assertEquals("ANN1", AdapterElementsAnnonce.MyViewHolder.code_annonce);
        // With seeded prices 2000 and 3000 and a reservation price of 5000, button 2 shows 3000,
        // button 4 shows 5000, button 3 (no third price) is hidden, and buttons 5 and 6 are
        // disabled.
        assertEquals("3000 FCFA", texte(ecran, R.id.Rb_ticket2));
        assertEquals("5000 FCFA", texte(ecran, R.id.Rb_ticket4));
        assertEquals(View.INVISIBLE, ecran.findViewById(R.id.Rb_ticket3).getVisibility());
        assertFalse(ecran.findViewById(R.id.Rb_ticket5).isEnabled() || ecran.findViewById(R.id.Rb_ticket6).isEnabled());

        reserverLeTicket(ecran, R.id.Rb_ticket2);
        Intent telephone = prochaineActivite(choix);
        assertEquals(SaisirNumeroTelephoneEnvoiSms.class.getName(), telephone.getComponent().getClassName());
        // The stored reservation is read only after this toast has been seen.
        attendreToast("Réservation enregistrée");
        Map<String, Object> reservation = serveur.reservations.get(0);
        // identifier is a static field of the choice screen, so the stored IDENTIFIER must equal
        // the value that screen produced.
        assertEquals(Arrays.asList("CLI1", "ANN1", "3000 FCFA", Ticket_disponible_annonce.identifier, "simple"),
                Arrays.asList(reservation.get("CODE_CLIENT"), reservation.get("CODE_ANNONCE"), reservation.get("TICKET_RESERVE"),
                        reservation.get("IDENTIFIER"), reservation.get("TYPE")));

        SaisirNumeroTelephoneEnvoiSms sms = lancer(SaisirNumeroTelephoneEnvoiSms.class, telephone);
        saisir(sms.getWindow().getDecorView(), R.id.ED_numero_telephone_en, "70123456");
        cliquer(sms.getWindow().getDecorView(), R.id.BT_valider_num_envoi);
        confirmer();
        Intent payement = prochaineActivite(sms);
        // A valid number gives exactly one SMS entry, holding the typed digits.
        assertEquals(Arrays.asList("70123456"), serveur.sms);

        PayementTmoneyActivity page = lancer(PayementTmoneyActivity.class, payement);
        String adresse = shadowOf((WebView) page.findViewById(R.id.activity_main_webview)).getLastLoadedUrl();
        // The payment address must end with the bare amount taken from "3000 FCFA" and the same
        // identifier the reservation was stored with.
        assertTrue(adresse, adresse.endsWith("&amount=3000&identifier=" + reservation.get("IDENTIFIER")));
    }

    @Test
    public void unChoixVideOuDesPlacesEpuiseesDonnentLeurMessage() throws Exception {
        // A null first price leaves Rb_ticket1 disabled, and pressing validate with nothing
        // checked gives the selection toast.
        serveur.annonces.get(1).put("PRIX_TICKET_1", null);
        Ticket_disponible_annonce choix = choixDuTicket(1);
        View ecran = choix.getWindow().getDecorView();
        assertFalse(ecran.findViewById(R.id.Rb_ticket1).isEnabled());
        cliquer(ecran, R.id.Bt_valider_payement_tmoney);
        assertEquals("Veuillez selectionner le ticket à reserver", ShadowToast.getTextOfLatestToast());

        reserverLeTicket(ecran, R.id.Rb_ticket4);
        prochaineActivite(choix);
        // The same booking is repeated on the same screen. It must be refused with the sold-out
        // toast and add no row, so the store keeps one reservation.
        reserverLeTicket(ecran, R.id.Rb_ticket4);
        assertEquals("Desole, Plus de ticket simple disponible ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serveur.reservations.size());
    }

    @Test
    public void uneReponseVideOuIllisibleDuChoixDonneLeMessageDeLaTache() throws Exception {
        MenuClient menu = menuClient();
        lignes(choisir(menu, R.id.menu_annonces), R.id.Rec_Ann).get(0).findViewById(R.id.Bt_reserver).performClick();
        // The intent is taken once from the real list and relaunched for each bad answer.
        Intent intent = prochaineActivite(menu);
        // Both an empty body and the body erreur must give the same toast; ShadowToast.reset
        // clears the previous round's toast, so each assertion checks its own launch.
        for (String corps : new String[]{"", "erreur"}) {
            AdresseIp.ip = serveurQuiRepond(corps);
            ShadowToast.reset();
            lancer(Ticket_disponible_annonce.class, intent);
            attendreTaches();
            assertEquals("Aucun resulat", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unNumeroMalFormeDonneSonMessageSansSms() throws Exception {
        menuClient();
        SaisirNumeroTelephoneEnvoiSms sms = Robolectric.buildActivity(SaisirNumeroTelephoneEnvoiSms.class).setup().get();
        View ecran = sms.getWindow().getDecorView();
        // Seven digits fail the length rule. Then an eight-digit number starting with 8 is refused
        // as not Moov or Togocel, and neither attempt reaches the SMS list.
        saisir(ecran, R.id.ED_numero_telephone_en, "9012345");
        cliquer(ecran, R.id.BT_valider_num_envoi);
        assertEquals("Le numero de telephone doit être de 8 caractères", ShadowToast.getTextOfLatestToast());
        saisir(ecran, R.id.ED_numero_telephone_en, "80123456");
        cliquer(ecran, R.id.BT_valider_num_envoi);
        assertEquals("Veuillez saisir un numero de telephone Moov ou Togocel.", ShadowToast.getTextOfLatestToast());
        assertTrue(serveur.sms.isEmpty());
    }

    @Test
    public void mesReservationsListeCellesDuClientSeulement() throws Exception {
        MenuClient menu = menuClient();
        // Only the CLI1 row is expected in the list, so the CLI9 reservation checks that other
        // clients' bookings are filtered out.
        reserver(menu, "CLI1", "ANN2", "1500 FCFA", "ID1", "simple");
        reserver(menu, "CLI9", "ANN1", "2000 FCFA", "ID2", "simple");
        // The kept reservation points to ANN2, so emptying that announcement's date checks the
        // label shown with no date.
        serveur.annonces.get(1).put("DATE_EVENEMENT", "");
        List<View> lignes = lignes(choisir(menu, R.id.menu_reservations), R.id.Rec_InfRes);
        assertEquals(1, lignes.size());
        // REFERENCE_RESERVATION is generated by the server, so the expected text is built from the
        // stored row.
        assertEquals("Reference de reservation: " + serveur.reservations.get(0).get("REFERENCE_RESERVATION"),
                texte(lignes.get(0), R.id.Tv_ref_reservation));
        assertEquals("Desciption de l'annonce: Festival des arts", texte(lignes.get(0), R.id.Tv_des_annonce));
        assertEquals("Date de l'évènement :", texte(lignes.get(0), R.id.Tv_date_evenement));
    }

    @Test
    public void leBoutonDuChoixDuNumeroOuvreLeDialogue() {
        ChoixNumeroTelephone choix = Robolectric.buildActivity(ChoixNumeroTelephone.class).setup().get();
        cliquer(choix.getWindow().getDecorView(), R.id.BT_Valider_numero);
        // The dialog is looked up by the tag exemple; under any other tag the lookup gives null
        // and the instanceof check fails.
        DialogFragment dialogue = (DialogFragment) choix.getSupportFragmentManager().findFragmentByTag("exemple");
        assertTrue(dialogue instanceof DialogChoixNumero && dialogue.getDialog().isShowing());
    }
}
