/*
 * Checks where the splash screen leads after its delay. With no session it goes to Login, and with
 * a stored session it goes to the menu of that session's profile.
 */
package com.lormemex.raoul.payticket;

import static org.junit.Assert.assertEquals;

import com.lormemex.raoul.payticket.client.MenuClient;
import com.lormemex.raoul.payticket.societe.MenuSociete;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AvecStandIn {

    @Test
    public void sansSessionLoginSOuvreApresLeSplash() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login.class.getName(), prochaineActivite(splash).getComponent().getClassName());
    }

    @Test
    public void uneSessionOuvreLeMenuDeSonProfil() throws Exception {
        // A session with the client profile code.
        session("PRO3", "1");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MenuClient.class.getName(), prochaineActivite(splash).getComponent().getClassName());

        // Replaces the stored session with a company profile before a new splash reads it.
        session("PRO2", "2");
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MenuSociete.class.getName(), prochaineActivite(splash).getComponent().getClassName());
    }
}
