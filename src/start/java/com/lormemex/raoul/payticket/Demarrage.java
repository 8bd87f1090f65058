/*
 * Boots the app under Robolectric the way a phone would and prints the views of the screens it
 * reaches. It first points the app's addresses at a fresh ServeurStandIn and starts the launcher
 * activity. Then it polls the main looper until that activity starts another one, launches that
 * one too, and dumps each visible text, field and button of both screens. The server is stopped in
 * a finally block.
 */
package com.lormemex.raoul.payticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormemex.raoul.payticket.stubs.ServeurStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would, with Robolectric as its host: the stand-in for its servers,
 * the launcher activity from the manifest, and, once the splash time is over, the screen it
 * opens, whose texts, fields and buttons are printed. Kept out of the normal test run; see
 * README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

    @Test
    public void demarrer() throws Exception {
        // ip gets the bare address, while ipApi and ipPaygate get a trailing slash, since the app
        // appends paths to those two.
        ServeurStandIn serveur = new ServeurStandIn();
        AdresseIp.ip = serveur.adresse();
        AdresseIp.ipApi = serveur.adresse() + "/";
        AdresseIp.ipPaygate = serveur.adresse() + "/";
        try {
            // The intent names the manifest's launcher activity, so lancer can resolve its class
            // from the intent's component.
            Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activite = lancer(lanceur);
            afficher(activite);
            Intent suivante;
            // There is no time limit: each pass runs the pending main-looper work and sleeps 100
            // ms so background answers and delayed posts can arrive, until the splash starts its
            // next screen.
            while ((suivante = shadowOf(activite).getNextStartedActivity()) == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            activite = lancer(suivante);
            // Runs the work the new screen posted during setup, so the printout shows loaded
            // content.
            shadowOf(Looper.getMainLooper()).idle();
            afficher(activite);
        } finally {
            serveur.arreter();
        }
    }

    /**
     * Builds the activity class named by the intent's component and drives it through create,
     * start and resume; an intent without a component would fail here.
     */
    private static Activity lancer(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void afficher(Activity activite) {
        System.out.println("\n=== Écran affiché : " + activite.getClass().getSimpleName() + " ===");
        afficher(activite.getWindow().getDecorView(), activite);
    }

    /**
     * The walk is depth first. An invisible view is skipped together with everything under it,
     * because the return comes before the recursion.
     */
    private static void afficher(View vue, Activity activite) {
        if (vue.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vue instanceof TextView) {
            TextView texte = (TextView) vue;
            // EditText and Button both extend TextView, so they are tested before falling back to
            // Texte.
            String genre = vue instanceof EditText ? "Champ" : vue instanceof Button ? "Bouton" : "Texte";
            String nom = vue.getId() == View.NO_ID ? "" : " (" + activite.getResources().getResourceEntryName(vue.getId()) + ")";
            // A view with text prints it quoted; an empty one with hint "Nom" prints vide,
            // indication "Nom"; an empty one with no hint prints vide.
            String contenu = texte.getText().length() > 0 ? "\"" + texte.getText() + "\""
                    : texte.getHint() != null ? "vide, indication \"" + texte.getHint() + "\"" : "vide";
            System.out.println(genre + nom + " : " + contenu);
        }
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
                afficher(((ViewGroup) vue).getChildAt(i), activite);
            }
        }
    }
}
