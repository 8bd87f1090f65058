package com.lormemex.raoul.payticket;

public class AdresseIp {

    /**
     * ipApi ends with a slash so relative paths can be concatenated directly.
     */
    public static String ip= "https://reservation.example/resevent";
    public static String ipApi = "https://reservation.example/";
    /**
     * PayGate's address; like ipApi it ends with a slash.
     */
    public static String ipPaygate = "https://paygateglobal.com/";
}
