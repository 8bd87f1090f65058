/*
 * Drives the sign-up screen with many form fillings and checks the toast that each broken rule
 * gives. It also checks that a phone or username already held by the seeded client is refused, and
 * that a valid form adds a second client that can then log in. Every filling builds a new
 * Inscription, types the seven values in CHAMPS order and presses Valider. The server's client
 * list shows whether an account was created.
 */
package com.lormemex.raoul.payticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import com.lormemex.raoul.payticket.client.MenuClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InscriptionTest extends AvecStandIn {

    /**
     * The order here is the order in which remplir takes its values.
     */
    private static final int[] CHAMPS = {R.id.Ed_nom, R.id.Ed_prenom, R.id.Ed_telephone, R.id.Ed_adresse, R.id.Ed_username,
            R.id.Ed_password, R.id.Ed_ver_password};

    /**
     * Holds the most recent form so a test can inspect which activity it started.
     */
    private Inscription inscription;

    /**
     * Fills the form with the values given in the order of CHAMPS, sex male when asked, and
     * presses Valider.
     */
    private View remplir(boolean masculin, String... valeurs) {
        // A new activity for each filling, so no text is carried over from the previous case.
        inscription = Robolectric.buildActivity(Inscription.class).setup().get();
        View ecran = inscription.getWindow().getDecorView();
        for (int i = 0; i < CHAMPS.length; i++) {
            saisir(ecran, CHAMPS[i], valeurs[i]);
        }
        ((RadioButton) ecran.findViewById(R.id.Rb_Sexe_m)).setChecked(masculin);
        cliquer(ecran, R.id.Bt_valider_Inscription);
        return ecran;
    }

    @Test
    public void chaqueRegleDonneSonMessage() {
        // Each row holds the expected toast first, then the seven field values. For example, the
        // fourth row has a seven-digit phone, 9012345, so the eight-digit rule fires.
        String[][] cas = {
                {"Veuillez saisir un nom valide", " ", "Kossi", "90123456", "Lomé", "kossi", "secret1", "secret1"},
                {"Veuillez saisir un prenom valide", "Mensah", "", "90123456", "Lomé", "kossi", "secret1", "secret1"},
                {"Veuillez saisir un numero de telephone", "Mensah", "Kossi", "", "Lomé", "kossi", "secret1", "secret1"},
                {"Veuillez saisir un numero de telephone de 8 chiffres", "Mensah", "Kossi", "9012345", "Lomé", "kossi", "secret1", "secret1"},
                {"Veuillez saisir une adresse valide", "Mensah", "Kossi", "90123456", "", "kossi", "secret1", "secret1"},
                {"Veuillez saisir un nom d'utilisateur", "Mensah", "Kossi", "90123456", "Lomé", "", "secret1", "secret1"},
                {"Veuillez saisir un nom d'utilisateur d'au moins 4 caracteres", "Mensah", "Kossi", "90123456", "Lomé", "kos", "secret1", "secret1"},
                {"Veuillez saisir un mot de passe valide", "Mensah", "Kossi", "90123456", "Lomé", "kossi", "", ""},
                {"Veuillez saisir un mot de passe d'au moins 6 caracteres", "Mensah", "Kossi", "90123456", "Lomé", "kossi", "secre", "secre"},
                {"Les deux mots de passe ne sont pas identiques", "Mensah", "Kossi", "90123456", "Lomé", "kossi", "secret1", "secret2"},
                {"Veuillez saisir un numero de telephone moov ou togocel.", "Mensah", "Kossi", "80123456", "Lomé", "kossi", "secret1", "secret1"},
        };
        for (String[] un : cas) {
            String[] valeurs = new String[CHAMPS.length];
            // Skips the expected message at index 0 and copies the seven values.
            System.arraycopy(un, 1, valeurs, 0, valeurs.length);
            remplir(true, valeurs);
            assertEquals(un[0], ShadowToast.getTextOfLatestToast());
        }
        // Every field is valid, but the male button is unchecked and no sex is given, so only the
        // sex rule is left to fail.
        remplir(false, "Mensah", "Kossi", "90123456", "Lomé", "kossi", "secret1", "secret1");
        assertEquals("Veuillez selectionner le sexe", ShadowToast.getTextOfLatestToast());
        // Only the seeded client remains, so none of the invalid forms created an account.
        assertEquals(1, serveur.clients.size());
    }

    @Test
    public void unTelephoneOuUnNomDejaPrisSontRefuses() throws Exception {
        // 90112233 is the seeded client's phone, as MenuClientTest reads it back, so the confirmed
        // form must be refused.
        remplir(true, "Mensah", "Kossi", "90112233", "Lomé", "kossi", "secret1", "secret1");
        // confirmer answers Oui to the confirmation dialog and waits for the tasks it starts.
        confirmer();
        assertEquals("Desole, le numero de telephone saisi est déjà utilisé par un autre utilisateur.", ShadowToast.getTextOfLatestToast());

        // A fresh phone, but the username client is expected to be taken.
        remplir(true, "Mensah", "Kossi", "90123456", "Lomé", "client", "secret1", "secret1");
        confirmer();
        // A second wait lets any task started by the first answer finish as well.
        attendreTaches();
        assertEquals("Desole, le nom d'utilisateur saisi est déjà utilisé par un autre utilisateur.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(inscription).getNextStartedActivity());
        assertEquals(1, serveur.clients.size());
    }

    @Test
    public void unFormulaireValideCreeUnCompteQuiSeConnecte() throws Exception {
        remplir(true, "Mensah", "Kossi", "90123456", "Lomé", "kossi", "secret1", "secret1");
        confirmer();
        attendreToast("Inscription effectuée. Connectez-vous");
        assertEquals(Login.class.getName(), prochaineActivite(inscription).getComponent().getClassName());
        // The new client is at index 1, after the seed at 0, and the male button gives M.
        assertEquals("M", serveur.clients.get(1).get("SEXE_CLIENT"));

        // Logs in on a new Login with the credentials just registered, proving the stored account
        // works.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        saisir(login.getWindow().getDecorView(), R.id.user, "kossi");
        saisir(login.getWindow().getDecorView(), R.id.pass, "secret1");
        cliquer(login.getWindow().getDecorView(), R.id.btcon);
        assertEquals(MenuClient.class.getName(), prochaineActivite(login).getComponent().getClassName());
    }
}
