package com.lormemex.raoul.payticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskAjouterReservation;
import com.lormemex.raoul.payticket.client.MenuClient;
import com.lormemex.raoul.payticket.stubs.ServeurStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: a fresh stand-in for each test, with the app's addresses pointed at it,
 * and the moves of a user on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AvecStandIn {
    protected ServeurStandIn serveur;
    /**
     * At most one such server runs at a time, because serveurQuiRepond stops the previous one.
     */
    private HttpServer autreServeur;

    @Before
    public void demarrerStandIn() throws Exception {
        serveur = new ServeurStandIn();
        // These fields are static and shared by every test. They are reset here, so an address a
        // test pointed elsewhere does not carry over to the next test.
        AdresseIp.ip = serveur.adresse();
        AdresseIp.ipApi = serveur.adresse() + "/";
        AdresseIp.ipPaygate = serveur.adresse() + "/";
    }

    @After
    public void arreterStandIn() {
        serveur.arreter();
        // Stays null when the test never called serveurQuiRepond.
        if (autreServeur != null) {
            autreServeur.stop(0);
        }
    }

    /**
     * Starts a server of the test's own that answers every call with this body, and gives its
     * address, with no final slash.
     */
    protected String serveurQuiRepond(String corps) throws IOException {
        if (autreServeur != null) {
            autreServeur.stop(0);
        }
        // Port 0 lets the system pick a free port. The real port is read back below.
        autreServeur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        autreServeur.createContext("/", echange -> {
            // The request body is read in full before answering.
            echange.getRequestBody().readAllBytes();
            byte[] octets = corps.getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body, for an empty answer. 0 would mean a chunked
            // body.
            echange.sendResponseHeaders(200, octets.length == 0 ? -1 : octets.length);
            echange.getResponseBody().write(octets);
            echange.close();
        });
        autreServeur.start();
        return "http://127.0.0.1:" + autreServeur.getAddress().getPort();
    }

    /**
     * Runs the main looper until the condition holds, the tasks' answers arriving meanwhile.
     */
    protected static void attendre(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s. When the time runs out it returns without
        // failing, and the caller's asserts report it.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs whatever was posted as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets every task started so far answer, and those they start: no spinner is showing.
     */
    protected static void attendreTaches() throws InterruptedException {
        // A running task shows a ProgressDialog. A task that shows none is not waited for.
        attendre(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialogue -> dialogue instanceof android.app.ProgressDialog && dialogue.isShowing()));
    }

    protected static void attendreToast(String texte) throws InterruptedException {
        attendre(() -> texte.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent prochaineActivite(Activity activite) throws InterruptedException {
        // peek leaves the intent in place, and get then takes it, so the next call sees the
        // following start.
        attendre(() -> shadowOf(activite).peekNextStartedActivity() != null);
        return shadowOf(activite).getNextStartedActivity();
    }

    protected static <T extends Activity> T lancer(Class<T> classe, Intent intent) {
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    protected static void session(String profil, String id_user) {
        new SessionManager(RuntimeEnvironment.getApplication()).insertUser(profil, id_user);
    }

    protected static String preference(String cle) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(cle, null);
    }

    /**
     * The seed client logged in, on the client menu once it has loaded the client's name.
     */
    protected static MenuClient menuClient() throws InterruptedException {
        session("PRO3", "1");
        // The field is static. It is cleared so the wait below sees this menu's load, not a value
        // left by an earlier test.
        MenuClient.nom_client = null;
        MenuClient menu = Robolectric.buildActivity(MenuClient.class).setup().get();
        attendre(() -> MenuClient.nom_client != null);
        return menu;
    }

    /**
     * A reservation stored through the app's own task, as the ticket choice stores it.
     */
    protected static void reserver(Activity activite, String client, String annonce, String ticket, String identifier, String type)
            throws InterruptedException {
        // Arguments in the order the task takes them, the first being the action name.
        new BackgroundTaskAjouterReservation(activite).execute("reservation", client, annonce, ticket, identifier, type);
        attendreTaches();
    }

    /**
     * Picks a menu entry and lets the screen it shows load.
     */
    protected static View choisir(MenuClient menu, int entree) throws InterruptedException {
        menu.onOptionsItemSelected(new RoboMenuItem(entree));
        // Commits the fragment change before waiting on its tasks.
        shadowOf(Looper.getMainLooper()).idle();
        attendreTaches();
        // Called twice because a task that ends may start another whose spinner only shows after
        // the first wait has returned.
        attendreTaches();
        return menu.findViewById(R.id.Fl_menu_client);
    }

    protected static void saisir(View ecran, int id, String texte) {
        ((EditText) ecran.findViewById(id)).setText(texte);
    }

    protected static void cliquer(View ecran, int id) {
        ecran.findViewById(id).performClick();
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String texte(View ecran, int id) {
        return ((TextView) ecran.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialogue() {
        // Throws ClassCastException if the latest dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String messageDialogue() {
        return ((TextView) dialogue().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Answers Oui to the confirmation that is shown and lets the tasks it starts answer.
     */
    protected static void confirmer() throws InterruptedException {
        dialogue().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        attendreTaches();
    }

    /**
     * Each row of a list as its adapter shows it: a view bound to that row.
     */
    protected static List<View> lignes(View ecran, int id) {
        RecyclerView liste = (RecyclerView) ecran.findViewById(id);
        List<View> lignes = new ArrayList<>();
        RecyclerView.Adapter adaptateur = liste.getAdapter();
        // A list with no adapter gives no rows.
        for (int i = 0; adaptateur != null && i < adaptateur.getItemCount(); i++) {
            // Rows are built apart from the laid-out list, always with view type 0.
            RecyclerView.ViewHolder ligne = adaptateur.createViewHolder(liste, 0);
            adaptateur.bindViewHolder(ligne, i);
            lignes.add(ligne.itemView);
        }
        return lignes;
    }

    /**
     * The texts of a view and all it holds, one after the other.
     */
    protected static String textes(View vue) {
        if (vue instanceof TextView) {
            // EditText and Button are TextViews too, so their text counts. Each text is followed
            // by " | ".
            return ((TextView) vue).getText() + " | ";
        }
        StringBuilder textes = new StringBuilder();
        for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++) {
            textes.append(textes(((ViewGroup) vue).getChildAt(i)));
        }
        return textes.toString();
    }
}
