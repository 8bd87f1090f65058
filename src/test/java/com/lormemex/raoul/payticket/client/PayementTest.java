/*
 * Covers the client's payment screens against the ServeurStandIn: the payment list, its refreshes
 * and its QR code, the payment codes list and its dates, and a payment request sent to Paygate. It
 * also covers filling the reference by scan and confirming a payment Paygate has received. Most
 * tests start from clientAvecReservation, which logs in the seed client and stores one reservation
 * through the app's own task. payer then records a payment with reference TX42 for that
 * reservation. Screens are opened through the drawer with choisir, and rows are read back through
 * their adapter with lignes.
 */
package com.lormemex.raoul.payticket.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lormemex.raoul.payticket.AdresseIp;
import com.lormemex.raoul.payticket.AvecStandIn;
import com.lormemex.raoul.payticket.BackgroundTask.BackgroundTaskAjouterPayement;
import com.lormemex.raoul.payticket.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class PayementTest extends AvecStandIn {

    /**
     * Set by clientAvecReservation or menuClient, and used by payer and by every screen opened
     * afterwards.
     */
    private MenuClient menu;

    /**
     * The seed client with one reservation, whose reference this gives.
     */
    private String clientAvecReservation() throws Exception {
        menu = menuClient();
        // Reserves ticket ID1 of type simple for 2000 FCFA through the same task the ticket choice
        // uses.
        reserver(menu, "CLI1", "ANN1", "2000 FCFA", "ID1", "simple");
        return (String) serveur.reservations.get(0).get("REFERENCE_RESERVATION");
    }

    private void payer() throws Exception {
        // Pays the first stored reservation by its code, with the amount and a fixed transaction
        // reference TX42 that the lists later show.
        new BackgroundTaskAjouterPayement(menu).execute("payement", (String) serveur.reservations.get(0).get("CODE_RESERVATION"),
                "2000 FCFA", "TX42");
        attendreTaches();
    }

    /**
     * Reads back the bitmap shown by VoirQRcodePayement, converts its pixels to luminance and
     * decodes the QR code with ZXing to get the text it carries.
     */
    private static String qrcode(Activity activite) throws Exception {
        Bitmap image = ((BitmapDrawable) ((ImageView) activite.findViewById(R.id.Iv_qrcode_payement)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void mesPaiementsSeRechargentSansDoublonEtMontrentLeurQrcode() throws Exception {
        clientAvecReservation();
        payer();
        // Both choices are made while this thread holds serveur's monitor, so any server code
        // synchronized on it waits until the block ends. The list must still end with one row,
        // with no duplicate from the two loads.
        synchronized (serveur) {
            menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_payements));
            shadowOf(Looper.getMainLooper()).idle();
            menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_annonces));
            shadowOf(Looper.getMainLooper()).idle();
        }
        attendreTaches();
        attendreTaches();

        assertEquals(1, lignes(choisir(menu, R.id.menu_payements), R.id.Rec_InfPay).size());
        // With the client gone from the server, the list must come back empty.
        Map<String, Object> client = serveur.clients.remove(0);
        View ecran = choisir(menu, R.id.menu_payements);
        assertTrue(lignes(ecran, R.id.Rec_InfPay).isEmpty());
        serveur.clients.add(client);
        // The refresh action reloads the list after the client is put back.
        cliquer(ecran, R.id.act_pay);
        attendreTaches();
        attendreTaches();
        assertEquals(1, lignes(ecran, R.id.Rec_InfPay).size());
        // Two refreshes are fired while holding the monitor, and the result must still be a single
        // row.
        synchronized (serveur) {
            cliquer(ecran, R.id.act_pay);
            cliquer(ecran, R.id.act_pay);
        }
        attendreTaches();
        attendreTaches();
        List<View> lignes = lignes(ecran, R.id.Rec_InfPay);
        assertEquals(1, lignes.size());
        assertEquals("Reference payement: TX42", texte(lignes.get(0), R.id.Tv_ref_payement));

        // Tapping the row's QR icon opens VoirQRcodePayement, whose code must decode to the stored
        // CODE_PAYEMENT.
        lignes.get(0).findViewById(R.id.Iv_ref_pay).performClick();
        Intent voir = prochaineActivite(menu);
        assertEquals(VoirQRcodePayement.class.getName(), voir.getComponent().getClassName());
        assertEquals(serveur.payements.get(0).get("CODE_PAYEMENT"), qrcode(lancer(VoirQRcodePayement.class, voir)));
    }

    @Test
    public void lesCodesDePaiementMontrentReferenceEtDatesFormatees() throws Exception {
        clientAvecReservation();
        payer();
        List<View> lignes = lignes(choisir(menu, R.id.menu_codes_payement), R.id.Rec_InfCodesPay);
        assertEquals(1, lignes.size());
        assertEquals("Reference payement: TX42", texte(lignes.get(0), R.id.Tv_code_activation));
        // Each date is shown as two digits, a month word and a four-digit year.
        assertTrue(texte(lignes.get(0), R.id.Tv_date_payement_ticket_code_act).matches("Date Payement: \\d\\d \\S+ \\d{4}"));
        assertTrue(texte(lignes.get(0), R.id.Tv_date_eve_code_act).matches("Date évènement: \\d\\d \\S+ \\d{4}"));

        // An empty stored date prints the label with nothing after it.
        serveur.payements.get(0).put("DATE_PAYEMENT", "");
        lignes = lignes(choisir(menu, R.id.menu_codes_payement), R.id.Rec_InfCodesPay);
        assertEquals("Date Payement: ", texte(lignes.get(0), R.id.Tv_date_payement_ticket_code_act));
    }

    @Test
    public void uneDemandeDePaiementEnregistreLaReferenceDePaygate() throws Exception {
        String reference = clientAvecReservation();
        View ecran = choisir(menu, R.id.menu_demande_payement);
        cliquer(ecran, R.id.Bt_valider_ver_ref_res);
        // An empty reference is rejected before any request.
        assertEquals("Veuillez sasir une réference", ShadowToast.getTextOfLatestToast());

        saisir(ecran, R.id.Ed_ref_res, "REFINCONNUE");
        cliquer(ecran, R.id.Bt_valider_ver_ref_res);
        attendreToast("Référence de réservation inconnue");
        // An unknown reference stops before anything is sent to Paygate.
        assertTrue(serveur.demandesPaygate.isEmpty());

        saisir(ecran, R.id.Ed_ref_res, reference);
        // A real reference whose lookup returns an empty annonce list must give the same
        // unknown-reference toast.
        AdresseIp.ip = serveurQuiRepond("{\"annonce\":[]}");
        // Clears the earlier identical toast so attendreToast waits for the new one.
        ShadowToast.reset();
        cliquer(ecran, R.id.Bt_valider_ver_ref_res);
        attendreToast("Référence de réservation inconnue");
        AdresseIp.ip = serveur.adresse();
        // Paygate answers with an empty tx_reference and status 2, and no payment may be stored.
        AdresseIp.ipPaygate = serveurQuiRepond("{\"tx_reference\":\"\",\"status\":2}") + "/";
        cliquer(ecran, R.id.Bt_valider_ver_ref_res);
        attendreToast("Demande de payement non enregistrée. Veuillez reéssayer");
        assertTrue(serveur.payements.isEmpty());
        AdresseIp.ipPaygate = serveur.adresse() + "/";

        saisir(ecran, R.id.Ed_ref_res, reference);
        cliquer(ecran, R.id.Bt_valider_ver_ref_res);
        attendre(() -> !serveur.payements.isEmpty());
        // The request to Paygate carries the seed client's phone and the FLOOZ network.
        Map<String, String> demande = serveur.demandesPaygate.get(0);
        assertEquals("90112233", demande.get("phone_number"));
        assertEquals("FLOOZ", demande.get("network"));
        String tx = (String) serveur.payements.get(0).get("REFERENCE_PAYEMENT");
        assertTrue(tx.startsWith("TX"));
        assertTrue(messageDialogue().endsWith("Votre référence de demande de payement est: " + tx));

        // The screen is left for annonces while the request is held up, and the payment must still
        // be stored, making two.
        synchronized (serveur) {
            ecran.findViewById(R.id.Bt_valider_ver_ref_res).performClick();
            menu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_annonces));
            shadowOf(Looper.getMainLooper()).idle();
        }
        attendre(() -> serveur.payements.size() == 2);
        assertTrue(((String) serveur.payements.get(1).get("REFERENCE_PAYEMENT")).startsWith("TX"));
    }

    @Test
    public void unScanRempliLaReference() throws Exception {
        menu = menuClient();
        View ecran = choisir(menu, R.id.menu_demande_payement);
        cliquer(ecran, R.id.btScan);
        // The scan button starts an activity for a result, which the test answers with a
        // SCAN_RESULT extra.
        Intent scan = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "REFRES1001"));
        assertEquals("REFRES1001", texte(ecran, R.id.Ed_ref_res));
    }

    @Test
    public void validerUnPaiementDemandeQuePaygateLAitRecu() throws Exception {
        clientAvecReservation();
        ConnectivityManager connexions = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo reseau = connexions.getActiveNetworkInfo();
        // The screen opens with no active network, and the network is restored before the input,
        // so the checks below run with a connection.
        shadowOf(connexions).setActiveNetworkInfo(null);
        View ecran = choisir(menu, R.id.menu_valider_payement);
        shadowOf(connexions).setActiveNetworkInfo(reseau);
        saisir(ecran, R.id.Ed_iden_trans, "ID");
        cliquer(ecran, R.id.bt_ver_pay);
        // ID is too short, so the code is rejected before any request.
        assertEquals("Veuillez saisir un code valide", ShadowToast.getTextOfLatestToast());

        saisir(ecran, R.id.Ed_iden_trans, "ID1");
        cliquer(ecran, R.id.bt_ver_pay);
        attendreTaches();
        // ID1 is not yet paid, so validation fails and no payment is stored.
        assertEquals("Desole. Les informations entrées sont incorrectes ", messageDialogue());
        assertTrue(serveur.payements.isEmpty());

        // Marks transaction ID1 as paid on the server, so the next check succeeds.
        serveur.marquerPaye("ID1");
        cliquer(ecran, R.id.bt_ver_pay);
        attendreTaches();
        attendreToast("Payement validé");
        assertTrue(messageDialogue().startsWith("Votre demande de confirmation a été validé."));
        Map<String, Object> payement = serveur.payements.get(0);
        assertTrue(((String) payement.get("REFERENCE_PAYEMENT")).startsWith("FL"));
        assertEquals("FLOOZ", payement.get("MODELE_PAYEMENT"));
        // The stored date uses the yyyy-MM-dd HH:mm:ss layout.
        assertTrue(((String) payement.get("DATE_PAYEMENT")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        List<View> lignes = lignes(choisir(menu, R.id.menu_payements), R.id.Rec_InfPay);
        // The validated payment then appears in the client's payment list.
        assertEquals("Reference payement: " + payement.get("REFERENCE_PAYEMENT"), texte(lignes.get(0), R.id.Tv_ref_payement));
    }
}
