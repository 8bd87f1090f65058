/*
 * Routes the user at launch. A saved session sends them straight to the client or company menu,
 * chosen by profile code. Without a session, a progress bar shows for five seconds before Login
 * opens. SessionManager is the state shared with Login, which writes it.
 */
package com.lormemex.raoul.payticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.lormemex.raoul.payticket.client.MenuClient;
import com.lormemex.raoul.payticket.societe.MenuSociete;

public class Splash extends AppCompatActivity {
    Context ctx;
    private SessionManager sessionManager;
    String code_profil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManager = new SessionManager(this);

        // The value from getId is compared below to the profile codes PRO3 and PRO2 that Login
        // stores.
        code_profil=sessionManager.getId();


        if (sessionManager.isLogged()) {

            // A logged-in session with any other code starts nothing and does not finish this
            // screen.
            if (code_profil.equals("PRO3")) {
                Intent ac = new Intent(this, MenuClient.class);
                startActivity(ac);
                finish();

            } else if (code_profil.equals("PRO2")) {
                Intent aca = new Intent(this, MenuSociete.class);
                startActivity(aca);
                finish();
            }

        }
        else {
            ProgressBar simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
            ctx = this;
            simpleProgressBar.setVisibility(View.VISIBLE);

            Thread chrono = new Thread() {

                public void run() {
                    try {

                        // Runs off the main thread, so the five-second wait does not block the UI.
                        sleep(5000);

                    } catch (InterruptedException e) {

                        e.printStackTrace();

                    } finally {

                        // In finally, so Login opens even if the wait is interrupted.
                        Intent ac = new Intent(Splash.this, Login.class);
                        startActivity(ac);

                    }

                }

            };

            chrono.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps Splash out of the back stack once Login or a menu covers it.
        finish();
    }
}
