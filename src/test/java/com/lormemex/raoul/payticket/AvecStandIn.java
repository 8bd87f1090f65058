package com.lormemex.raoul.payticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lormemex.raoul.payticket.stubs.ServeurStandIn;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: a fresh stand-in for each test, with the app's addresses pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AvecStandIn {
    protected ServeurStandIn serveur;

    @Before
    public void demarrerStandIn() throws Exception {
        serveur = new ServeurStandIn();
        AdresseIp.ip = serveur.adresse();
        AdresseIp.ipApi = serveur.adresse() + "/";
        AdresseIp.ipPaygate = serveur.adresse() + "/";
    }

    @After
    public void arreterStandIn() {
        serveur.arreter();
    }

    /**
     * Runs the main looper until the condition holds, the tasks' answers arriving meanwhile.
     */
    protected static void attendre(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void attendreToast(String texte) throws InterruptedException {
        attendre(() -> texte.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent prochaineActivite(Activity activite) throws InterruptedException {
        attendre(() -> shadowOf(activite).peekNextStartedActivity() != null);
        return shadowOf(activite).getNextStartedActivity();
    }

    protected static void session(String profil, String id_user) {
        new SessionManager(RuntimeEnvironment.getApplication()).insertUser(profil, id_user);
    }

    protected static String preference(String cle) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(cle, null);
    }
}
