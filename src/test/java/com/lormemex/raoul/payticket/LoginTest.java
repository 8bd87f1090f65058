/*
 * Checks login through the real Login screen against the ServeurStandIn. A client and a company
 * each reach their own menu, and the session profile and the au preference are stored. A wrong
 * password or a blank field leaves the user on the screen with nothing stored. A missing network
 * is reported before any request is sent.
 */
package com.lormemex.raoul.payticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lormemex.raoul.payticket.client.MenuClient;
import com.lormemex.raoul.payticket.societe.MenuSociete;
import com.lormemex.raoul.payticket.stubs.ServeurStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AvecStandIn {

    /**
     * Builds a new Login, types both fields and presses the connect button, then returns the
     * screen so its next activity can be read.
     */
    private Login seConnecter(String nom, String motDePasse) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        saisir(login.getWindow().getDecorView(), R.id.user, nom);
        saisir(login.getWindow().getDecorView(), R.id.pass, motDePasse);
        cliquer(login.getWindow().getDecorView(), R.id.btcon);
        return login;
    }

    @Test
    public void unClientOuvreLeMenuClientEtSaSessionReste() throws Exception {
        Login login = seConnecter(ServeurStandIn.CLIENT, ServeurStandIn.CLIENT_MOT_DE_PASSE);
        assertEquals(MenuClient.class.getName(), prochaineActivite(login).getComponent().getClassName());
        // The session's id holds the client profile code and not the user number.
        assertEquals("PRO3", new SessionManager(login).getId());
        // The user number is kept in the default preferences under au.
        assertEquals("1", preference("au"));
    }

    @Test
    public void uneSocieteOuvreLeMenuSociete() throws Exception {
        Login login = seConnecter(ServeurStandIn.SOCIETE, ServeurStandIn.SOCIETE_MOT_DE_PASSE);
        assertEquals(MenuSociete.class.getName(), prochaineActivite(login).getComponent().getClassName());
        // The company account's user number is 2.
        assertEquals("2", preference("au"));
    }

    @Test
    public void unMauvaisMotDePasseLeDitEtResteIci() throws Exception {
        Login login = seConnecter(ServeurStandIn.CLIENT, "mauvais");
        attendreTaches();
        assertEquals("Nom d'utilisateur ou mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves no user number stored.
        assertNull(preference("au"));
    }

    @Test
    public void unChampVideOuPasDeReseauLeDisentSansRienEnvoyer() throws Exception {
        // A password of a single space is treated as empty, so the check fails before any request
        // is sent.
        Login login = seConnecter(ServeurStandIn.CLIENT, " ");
        assertEquals("Veuillez saisir le nom d'utilisateur et le mot de passe et reéssayez.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ConnectivityManager reseau = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must refuse even correct credentials.
        shadowOf(reseau).setActiveNetworkInfo(null);
        login = seConnecter(ServeurStandIn.CLIENT, ServeurStandIn.CLIENT_MOT_DE_PASSE);
        assertEquals("Vous n'êtes pas connecté à internet. Connectez-vous à internet et reessayez.", ShadowToast.getTextOfLatestToast());
        // Waits for any task to finish before checking that no screen was started.
        attendreTaches();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
