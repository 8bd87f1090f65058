/*
 * Robolectric tests of the society menu: its list of upcoming events, the message shown when that
 * list is empty or the answer is unreadable, and the participant list opened from an event row.
 * menuSociete opens a PRO2 session for a given user id and builds the menu, and rows are read only
 * after attendreTaches returns.
 */
package com.lormemex.raoul.payticket.societe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lormemex.raoul.payticket.AdresseIp;
import com.lormemex.raoul.payticket.AvecStandIn;
import com.lormemex.raoul.payticket.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SocieteTest extends AvecStandIn {

    private MenuSociete menuSociete(String id_user) throws InterruptedException {
        session("PRO2", id_user);
        MenuSociete menu = Robolectric.buildActivity(MenuSociete.class).setup().get();
        attendreTaches();
        return menu;
    }

    @Test
    public void laSocieteVoitSesEvenementsAVenirSeulement() throws Exception {
        List<View> lignes = lignes(menuSociete("2").getWindow().getDecorView(), R.id.Rec_EveAVenir);
        // Society 2 has three seeded announcements; the one dated ten days back is left out, which
        // leaves two rows in seed order.
        assertEquals(2, lignes.size());
        assertEquals("Description: Concert de fin d'année", texte(lignes.get(0), R.id.Tv_descrip_annonce_ev));
        assertEquals("Date de l'évènement: " + serveur.annonces.get(0).get("DATE_EVENEMENT"), texte(lignes.get(0), R.id.Tv_date_ev));
        assertEquals("Description: Festival des arts", texte(lignes.get(1), R.id.Tv_descrip_annonce_ev));
    }

    @Test
    public void sansEvenementAVenirLeMessageDeLaTache() throws Exception {
        // With society 3's only announcement removed, user 3's menu must show no rows and the
        // not-found toast.
        serveur.annonces.removeIf(annonce -> annonce.get("CODE_SOCIETE").equals("3"));
        assertTrue(lignes(menuSociete("3").getWindow().getDecorView(), R.id.Rec_EveAVenir).isEmpty());
        assertEquals("Aucune information trouvée. Veuillez reéssayer", ShadowToast.getTextOfLatestToast());
        // An empty body and the body erreur must each give the same toast, with ShadowToast reset
        // before each round.
        for (String corps : new String[]{"", "erreur"}) {
            AdresseIp.ip = serveurQuiRepond(corps);
            ShadowToast.reset();
            assertTrue(lignes(menuSociete("2").getWindow().getDecorView(), R.id.Rec_EveAVenir).isEmpty());
            assertEquals("Aucune information trouvée. Veuillez reéssayer", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leBoutonDUnEvenementOuvreSesParticipants() throws Exception {
        MenuSociete menu = menuSociete("2");
        reserver(menu, "CLI1", "ANN2", "1500 FCFA", "ID1", "simple");
        // Two reservations by the same client on ANN2, one of each type; the participant list must
        // still show CLI1 once.
        reserver(menu, "CLI1", "ANN2", "10000 FCFA", "ID2", "reservation");
        List<View> lignes = lignes(menu.getWindow().getDecorView(), R.id.Rec_EveAVenir);
        // Row 1 is the arts festival, ANN2.
        lignes.get(1).findViewById(R.id.Bt_reserver_ev).performClick();
        Intent participants = prochaineActivite(menu);
        ListeParticipantsEvenement liste = lancer(ListeParticipantsEvenement.class, participants);
        attendreTaches();
        List<View> clients = lignes(liste.getWindow().getDecorView(), R.id.Rec_Participants);
        assertEquals(1, clients.size());
        // The client's fields appear in this order, and the last one is expected to be empty.
        assertEquals("CLI1 | KOFFI | Ama | 90112233 | ", textes(clients.get(0)));

        // Row 0, the concert, has no reservations, so its list is empty and shows the
        // no-participant toast.
        lignes.get(0).findViewById(R.id.Bt_reserver_ev).performClick();
        liste = lancer(ListeParticipantsEvenement.class, prochaineActivite(menu));
        attendreTaches();
        assertTrue(lignes(liste.getWindow().getDecorView(), R.id.Rec_Participants).isEmpty());
        assertEquals("Aucun participant pour cet évènement", ShadowToast.getTextOfLatestToast());
    }
}
