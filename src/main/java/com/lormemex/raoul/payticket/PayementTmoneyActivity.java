/*
 * Opens PayGate's payment page in a WebView for the ticket chosen on the ticket screen and shows
 * the page's load progress in a bar. Amount and identifier come from static fields of
 * Ticket_disponible_annonce, so that screen must set them before this activity starts.
 * MenuClient's static name fields must also be set, or building the local identifier fails.
 */
package com.lormemex.raoul.payticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lormemex.raoul.payticket.client.MenuClient;
import com.lormemex.raoul.payticket.client.Ticket_disponible_annonce;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PayementTmoneyActivity extends AppCompatActivity {
    String montant,identifier_payg,identifier,date_sys,nom_pre_cli,nom_cl_coupe;
    WebView webView;
    ProgressBar p;
    Context ctx;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payement_tmoney);

        ctx=this;

        webView=(WebView) findViewById(R.id.activity_main_webview);
        p=(ProgressBar)findViewById(R.id.pb);

        Integer long_montant=Ticket_disponible_annonce.ticket_choisi.length();
        // Drops the last five characters, e.g. "5000 FCFA" (9 characters) gives "5000"; a value
        // shorter than five characters throws here.
        montant=Ticket_disponible_annonce.ticket_choisi.substring(0,long_montant-5);

        identifier_payg=Ticket_disponible_annonce.identifier;
        Log.d("Raoul",Ticket_disponible_annonce.montant_sans_fcfa);


        // Matches the 0 to 100 range that onProgressChanged reports.
        p.setMax(100);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyHHmmss");
        // ddMMyyHHmmss gives 12 digits, day first.
        date_sys= sdf.format(c.getTime());
        // Up to two letters of each name, e.g. "010124153000" + "KO" + "AM". The result is not
        // used in the URL.
        identifier=date_sys+ MenuClient.nom_client.substring(0,Math.min(2,MenuClient.nom_client.length()))+ MenuClient.prenom_client.substring(0,Math.min(2,MenuClient.prenom_client.length()));


        Log.d("Raoul",identifier_payg);
        // The URL takes the amount from montant_sans_fcfa and the identifier from the ticket
        // screen, not from the montant or identifier built above.
        webView.loadUrl("https://paygateglobal.com/v1/page?token=YOUR_PAYGATE_TOKEN&amount="+Ticket_disponible_annonce.montant_sans_fcfa+"&identifier="+identifier_payg);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                p.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }



        });


    }
}
