/*
 * Walks the client menu: after it loads the seed client's name, each drawer entry must put its own
 * fragment in Fl_menu_client, and Mon compte must open its activity. A second test checks that Mon
 * compte shows the logged-in client's fields, and that an empty answer from the API gives a retry
 * toast.
 */
package com.lormemex.raoul.payticket.client;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lormemex.raoul.payticket.AdresseIp;
import com.lormemex.raoul.payticket.AvecStandIn;
import com.lormemex.raoul.payticket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MenuClientTest extends AvecStandIn {

    @Test
    public void leMenuChargeLeClientEtOuvreChaqueEcran() throws Exception {
        // menuClient logs in the seed client and waits until the static nom_client is loaded.
        MenuClient menu = menuClient();
        assertEquals("KOFFI", MenuClient.nom_client);
        assertEquals("Ama", MenuClient.prenom_client);
        assertEquals("1", MenuClient.id_user);
        assertEquals(AccueilClientFragment.class, ecran(menu));

        // entrees and ecrans run in parallel: entry i must show fragment i.
        int[] entrees = {R.id.menu_annonces, R.id.menu_reservations, R.id.menu_payements, R.id.menu_codes_payement,
                R.id.menu_demande_payement, R.id.menu_valider_payement};
        Class<?>[] ecrans = {AnnonceFragment.class, InformationReservationFragment.class, InformationPayementFragment.class,
                CodesValidationPayementTmoney.class, DemandePayementFragment.class, ValiderPayementFragment.class};
        for (int i = 0; i < entrees.length; i++) {
            choisir(menu, entrees[i]);
            assertEquals(ecrans[i], ecran(menu));
        }
        // Mon compte starts an activity instead of swapping the fragment, so the test reads the
        // started intent.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_mon_compte));
        assertEquals(Mon_compte.class.getName(), prochaineActivite(menu).getComponent().getClassName());
    }

    private static Class<?> ecran(MenuClient menu) {
        Fragment fragment = menu.getSupportFragmentManager().findFragmentById(R.id.Fl_menu_client);
        // Throws if no fragment is in the frame, which fails the test.
        return fragment.getClass();
    }

    @Test
    public void monCompteMontreLeClientConnecte() throws Exception {
        menuClient();
        View ecran = Robolectric.buildActivity(Mon_compte.class).setup().get().getWindow().getDecorView();
        // The fields fill only after the account task answers.
        attendreTaches();
        assertEquals("KOFFI", texte(ecran, R.id.Ed_nom_client));
        assertEquals("Ama", texte(ecran, R.id.Ed_prenom_client));
        assertEquals("90112233", texte(ecran, R.id.Ed_telephone_client));
        assertEquals("Lomé, Bè", texte(ecran, R.id.Ed_adresse_client));

        // A server answering every call with an empty body stands in for an API that finds
        // nothing.
        AdresseIp.ipApi = serveurQuiRepond("") + "/";
        Robolectric.buildActivity(Mon_compte.class).setup();
        attendreTaches();
        assertEquals("Aucune information trouvée. Veuillez reéssayez", ShadowToast.getTextOfLatestToast());
    }
}
