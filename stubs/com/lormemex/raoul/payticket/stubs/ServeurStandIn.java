// Stand-in for the app's own servers (the PHP scripts under AdresseIp.ip and the
// api/information_client API under AdresseIp.ipApi) and for the PayGate payment service
// (AdresseIp.ipPaygate), which these machines can't reach. It answers every call of
// ../shared/protocole.md from an in-memory store with a little seed data. Its PayGate part is a
// plain stand-in: it records requests and answers unpaid, unless a test's own call to
// marquerPaye marks an identifier paid; nothing over HTTP can.
package com.lormemex.raoul.payticket.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServeurStandIn {

    public static final String CLIENT = "client", CLIENT_MOT_DE_PASSE = "client123";
    public static final String SOCIETE = "societe", SOCIETE_MOT_DE_PASSE = "societe123";

    public final List<Map<String, Object>> utilisateurs = new ArrayList<>();
    public final List<Map<String, Object>> clients = new ArrayList<>();
    public final List<Map<String, Object>> annonces = new ArrayList<>();
    public final List<Map<String, Object>> reservations = new ArrayList<>();
    public final List<Map<String, Object>> payements = new ArrayList<>();
    public final List<String> sms = new ArrayList<>();
    public final List<Map<String, String>> demandesPaygate = new ArrayList<>();
    private final Map<String, Map<String, Object>> payesPaygate = new HashMap<>();
    private final HttpServer serveur;
    private int suivant = 1;

    /**
     * Starts the stand-in on 127.0.0.1 on a free port.
     */
    public ServeurStandIn() throws IOException {
        semer();
        serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serveur.createContext("/", this::traiter);
        serveur.start();
    }

    /**
     * The address to give AdresseIp.ip, AdresseIp.ipApi and AdresseIp.ipPaygate, with no final
     * slash.
     */
    public String adresse() {
        return "http://127.0.0.1:" + serveur.getAddress().getPort();
    }

    public void arreter() {
        serveur.stop(0);
    }

    /**
     * A test's own call: PayGate now holds this identifier as paid.
     */
    public synchronized void marquerPaye(String identifier) {
        payesPaygate.put(identifier, ligne("tx_reference", nouveau("TX"), "identifier", identifier,
                "payment_reference", nouveau("FL"), "status", 0,
                "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "payment_method", "FLOOZ"));
    }

    private void semer() {
        utilisateur(CLIENT, CLIENT_MOT_DE_PASSE, "PRO3", "90112233");
        clients.add(ligne("CODE_CLIENT", "CLI1", "ID_UTILISATEUR", "1", "NOM_CLIENT", "KOFFI", "PRENOM_CLIENT", "Ama",
                "TELEPHONE_CLIENT", "90112233", "ADRESSE_CLIENT", "Lomé, Bè", "SEXE_CLIENT", "F"));
        utilisateur(SOCIETE, SOCIETE_MOT_DE_PASSE, "PRO2", "91223344");
        utilisateur("societe2", "societe456", "PRO2", "92334455");
        annonce("2", "Concert de fin d'année", 30, 100, 2, 5000, 2000, 3000, null, null, null);
        annonce("2", "Festival des arts", 60, 50, 1, 10000, 1500, null, null, null, null);
        annonce("2", "Soirée passée", -10, 20, 2, 4000, 1000, null, null, null, null);
        annonce("3", "Match de gala", 20, 80, 5, 6000, 2500, null, null, null, null);
    }

    private void utilisateur(String nom, String motDePasse, String profil, String telephone) {
        utilisateurs.add(ligne("ID_UTILISATEUR", String.valueOf(utilisateurs.size() + 1), "USERNAME", nom, "PASSWORD", motDePasse,
                "CODE_PROFIL", profil, "TELEPHONE", telephone));
    }

    private void annonce(String societe, String description, int dansJours, int simples, int reservations, Integer prixReservation,
                         Integer... prix) {
        Map<String, Object> annonce = ligne("CODE_ANNONCE", "ANN" + (annonces.size() + 1), "CODE_SOCIETE", societe,
                "DESCRIPTION_ANNONCE", description, "PHOTO_ANNONCE", "annonce" + (annonces.size() + 1) + ".jpg",
                "DATE_EVENEMENT", LocalDate.now().plusDays(dansJours).toString(),
                "NOMBRE_PLACES_TICKET_SIMPLE", simples, "NOMBRE_PLACES_RESERVATION", reservations,
                "PRIX_TICKET_RESERVATION", prixReservation);
        for (int i = 0; i < prix.length; i++) {
            annonce.put("PRIX_TICKET_" + (i + 1), prix[i]);
        }
        annonces.add(annonce);
    }

    private synchronized void traiter(HttpExchange echange) throws IOException {
        Map<String, String> champs = formulaire(echange.getRequestBody());
        String reponse = repondre(echange.getRequestURI().getPath(), champs);
        byte[] octets = (reponse == null ? "" : reponse).getBytes(StandardCharsets.UTF_8);
        echange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        echange.sendResponseHeaders(reponse == null ? 404 : 200, octets.length == 0 ? -1 : octets.length);
        try (OutputStream sortie = echange.getResponseBody()) {
            sortie.write(octets);
        }
    }

    private String repondre(String chemin, Map<String, String> c) {
        switch (chemin) {
            case "/login.php": {
                Map<String, Object> u = premier(utilisateurs, "USERNAME", c.get("USERNAME"));
                return u != null && u.get("PASSWORD").equals(c.get("PASSWORD")) ? (String) u.get("ID_UTILISATEUR") : "0";
            }
            case "/profil.php":
                return valeur(premier(utilisateurs, "ID_UTILISATEUR", c.get("ID_UTILISATEUR")), "CODE_PROFIL");
            case "/verifier_telephone.php":
                return valeur(premier(utilisateurs, "TELEPHONE", c.get("TELEPHONE")), "TELEPHONE");
            case "/verifier_username.php":
                return valeur(premier(utilisateurs, "USERNAME", c.get("USERNAME")), "USERNAME");
            case "/inscription.php": {
                utilisateur(c.get("USERNAME"), c.get("PASSWORD"), "PRO3", c.get("TELEPHONE"));
                clients.add(ligne("CODE_CLIENT", "CLI" + (clients.size() + 1), "ID_UTILISATEUR", String.valueOf(utilisateurs.size()),
                        "NOM_CLIENT", c.get("NOM"), "PRENOM_CLIENT", c.get("PRENOM"), "TELEPHONE_CLIENT", c.get("TELEPHONE"),
                        "ADRESSE_CLIENT", c.get("ADRESSE"), "SEXE_CLIENT", c.get("SEXE")));
                return "1";
            }
            case "/api/information_client": {
                Map<String, Object> client = premier(clients, "ID_UTILISATEUR", c.get("ID_UTILISATEUR"));
                return client == null ? "0" : json(Arrays.asList(colonnes(client, "CODE_CLIENT", "NOM_CLIENT", "PRENOM_CLIENT",
                        "TELEPHONE_CLIENT", "ADRESSE_CLIENT")));
            }
            case "/liste_annonce.php":
                return liste("annonce", annoncesAffichees(annonces));
            case "/evenements_a_venir.php": {
                List<Map<String, Object>> aVenir = new ArrayList<>();
                for (Map<String, Object> a : tous(annonces, "CODE_SOCIETE", c.get("CODE_SOCIETE"))) {
                    if (((String) a.get("DATE_EVENEMENT")).compareTo(LocalDate.now().toString()) >= 0) {
                        aVenir.add(a);
                    }
                }
                return liste("annonce", annoncesAffichees(aVenir));
            }
            case "/information_annonce.php": {
                Map<String, Object> a = premier(annonces, "CODE_ANNONCE", c.get("CODE_ANNONCE"));
                return a == null ? "0" : liste("annonce", Arrays.asList(colonnes(a, "NOMBRE_PLACES_TICKET_SIMPLE",
                        "NOMBRE_PLACES_RESERVATION", "PRIX_TICKET_RESERVATION", "PRIX_TICKET_1", "PRIX_TICKET_2", "PRIX_TICKET_3",
                        "PRIX_TICKET_4", "PRIX_TICKET_5")));
            }
            case "/verifier_disponibilite_ticket.php": {
                int nb = 0;
                for (Map<String, Object> r : tous(reservations, "CODE_ANNONCE", c.get("CODE_ANNONCE"))) {
                    nb += r.get("TYPE").equals(c.get("TYPE")) ? 1 : 0;
                }
                return json(ligne("annonce", Arrays.asList(ligne("nb", nb))));
            }
            case "/ajouter_reservation.php": {
                String code = nouveau("RES");
                reservations.add(ligne("CODE_RESERVATION", code, "REFERENCE_RESERVATION", "REF" + code,
                        "QRCODE_RESERVATION", "REF" + code, "CODE_CLIENT", c.get("CODE_CLIENT"), "CODE_ANNONCE", c.get("CODE_ANNONCE"),
                        "TICKET_RESERVE", c.get("TICKET_RESERVE"), "IDENTIFIER", c.get("IDENTIFIER"), "TYPE", c.get("TYPE"),
                        "DATE_RESERVATION", LocalDate.now().toString()));
                return "1";
            }
            case "/envoi_sms.php":
                sms.add(c.get("TELEPHONE"));
                return "1";
            case "/information_reservation.php": {
                List<Map<String, Object>> lignes = new ArrayList<>();
                for (Map<String, Object> r : tous(reservations, "CODE_CLIENT", c.get("CODE_CLIENT"))) {
                    Map<String, Object> ligne = colonnes(r, "DATE_RESERVATION", "TICKET_RESERVE", "REFERENCE_RESERVATION",
                            "QRCODE_RESERVATION");
                    ligne.putAll(colonnes(premier(annonces, "CODE_ANNONCE", r.get("CODE_ANNONCE")), "DATE_EVENEMENT", "DESCRIPTION_ANNONCE"));
                    lignes.add(ligne);
                }
                return liste("information_reservation", lignes);
            }
            case "/information_payement.php": {
                List<Map<String, Object>> lignes = new ArrayList<>();
                for (Map<String, Object> r : tous(reservations, "CODE_CLIENT", c.get("CODE_CLIENT"))) {
                    for (Map<String, Object> p : tous(payements, "CODE_RESERVATION", r.get("CODE_RESERVATION"))) {
                        Map<String, Object> ligne = colonnes(p, "DATE_PAYEMENT", "TICKET_RESERVE", "REFERENCE_PAYEMENT",
                                "QRCODE_PAYEMENT", "CODE_PAYEMENT");
                        ligne.putAll(colonnes(premier(annonces, "CODE_ANNONCE", r.get("CODE_ANNONCE")), "DATE_EVENEMENT",
                                "DESCRIPTION_ANNONCE"));
                        lignes.add(ligne);
                    }
                }
                return liste("information_payement", lignes);
            }
            case "/verifier_reference_reservation.php": {
                Map<String, Object> r = premier(reservations, "REFERENCE_RESERVATION", c.get("REFERENCE_RESERVATION"));
                if (r == null) {
                    return "0";
                }
                Map<String, Object> ligne = colonnes(r, "CODE_RESERVATION", "TICKET_RESERVE");
                ligne.put("TELEPHONE_CLIENT", premier(clients, "CODE_CLIENT", r.get("CODE_CLIENT")).get("TELEPHONE_CLIENT"));
                return liste("annonce", Arrays.asList(ligne));
            }
            case "/ajouter_payement.php":
                if (premier(reservations, "CODE_RESERVATION", c.get("CODE_RESERVATION")) == null) {
                    return "0";
                }
                payement(c.get("CODE_RESERVATION"), c.get("TICKET_RESERVE")).put("REFERENCE_PAYEMENT", c.get("REFERENCE_PAYEMENT"));
                return "1";
            case "/modifier_information_payement.php": {
                Map<String, Object> r = premier(reservations, "IDENTIFIER", c.get("IDENTIFIER"));
                if (r == null) {
                    return "0";
                }
                Map<String, Object> p = premier(payements, "CODE_RESERVATION", r.get("CODE_RESERVATION"));
                if (p == null) {
                    p = payement((String) r.get("CODE_RESERVATION"), (String) r.get("TICKET_RESERVE"));
                }
                for (String nom : new String[]{"REFERENCE_PAYEMENT", "DATE_PAYEMENT", "QRCODE_PAYEMENT", "MODELE_PAYEMENT"}) {
                    p.put(nom, c.get(nom));
                }
                return "1";
            }
            case "/liste_participants.php": {
                Set<Object> codes = new LinkedHashSet<>();
                for (Map<String, Object> r : tous(reservations, "CODE_ANNONCE", c.get("CODE_ANNONCE"))) {
                    codes.add(r.get("CODE_CLIENT"));
                }
                List<Map<String, Object>> lignes = new ArrayList<>();
                for (Object code : codes) {
                    lignes.add(colonnes(premier(clients, "CODE_CLIENT", code), "CODE_CLIENT", "NOM_CLIENT", "PRENOM_CLIENT",
                            "TELEPHONE_CLIENT"));
                }
                return liste("participants", lignes);
            }
            case "/api/v1/pay": {
                demandesPaygate.add(c);
                return json(ligne("tx_reference", nouveau("TX"), "status", 0));
            }
            case "/api/v2/status": {
                Map<String, Object> paye = payesPaygate.get(c.get("identifier"));
                return json(paye != null ? paye : ligne("tx_reference", "", "identifier", c.get("identifier"),
                        "payment_reference", "", "status", 2, "datetime", "", "payment_method", ""));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> payement(String codeReservation, String ticket) {
        Map<String, Object> p = ligne("CODE_PAYEMENT", nouveau("PAY"), "CODE_RESERVATION", codeReservation, "TICKET_RESERVE", ticket,
                "DATE_PAYEMENT", LocalDate.now().toString(), "QRCODE_PAYEMENT", "", "MODELE_PAYEMENT", "");
        payements.add(p);
        return p;
    }

    private List<Map<String, Object>> annoncesAffichees(List<Map<String, Object>> choisies) {
        List<Map<String, Object>> lignes = new ArrayList<>();
        for (Map<String, Object> a : choisies) {
            lignes.add(colonnes(a, "CODE_ANNONCE", "DESCRIPTION_ANNONCE", "PHOTO_ANNONCE", "DATE_EVENEMENT"));
        }
        return lignes;
    }

    private String nouveau(String prefixe) {
        return prefixe + (1000 + suivant++);
    }

    private static String liste(String nom, List<Map<String, Object>> lignes) {
        return lignes.isEmpty() ? "0" : json(ligne(nom, lignes));
    }

    private static String valeur(Map<String, Object> ligne, String nom) {
        return ligne == null ? "0" : String.valueOf(ligne.get(nom));
    }

    private static Map<String, Object> premier(List<Map<String, Object>> table, String nom, Object valeur) {
        List<Map<String, Object>> trouves = tous(table, nom, valeur);
        return trouves.isEmpty() ? null : trouves.get(0);
    }

    private static List<Map<String, Object>> tous(List<Map<String, Object>> table, String nom, Object valeur) {
        List<Map<String, Object>> trouves = new ArrayList<>();
        for (Map<String, Object> ligne : table) {
            if (ligne.get(nom) != null && ligne.get(nom).equals(valeur)) {
                trouves.add(ligne);
            }
        }
        return trouves;
    }

    private static Map<String, Object> colonnes(Map<String, Object> ligne, String... noms) {
        Map<String, Object> choisies = new LinkedHashMap<>();
        for (String nom : noms) {
            choisies.put(nom, ligne.get(nom));
        }
        return choisies;
    }

    private static Map<String, Object> ligne(Object... paires) {
        Map<String, Object> ligne = new LinkedHashMap<>();
        for (int i = 0; i < paires.length; i += 2) {
            ligne.put((String) paires[i], paires[i + 1]);
        }
        return ligne;
    }

    private static Map<String, String> formulaire(InputStream corps) throws IOException {
        ByteArrayOutputStream octets = new ByteArrayOutputStream();
        byte[] tampon = new byte[4096];
        for (int n; (n = corps.read(tampon)) > 0; ) {
            octets.write(tampon, 0, n);
        }
        Map<String, String> champs = new LinkedHashMap<>();
        for (String paire : new String(octets.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int egal = paire.indexOf('=');
            if (egal > 0) {
                champs.put(decoder(paire.substring(0, egal)), decoder(paire.substring(egal + 1)));
            }
        }
        return champs;
    }

    private static String decoder(String texte) throws UnsupportedEncodingException {
        return URLDecoder.decode(texte, "UTF-8");
    }

    /**
     * Writes maps, lists, strings, numbers and null as one line of JSON.
     */
    static String json(Object valeur) {
        if (valeur == null || valeur instanceof Number) {
            return String.valueOf(valeur);
        }
        StringBuilder texte = new StringBuilder();
        if (valeur instanceof Map) {
            texte.append('{');
            for (Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) valeur).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> e = it.next();
                texte.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue())).append(it.hasNext() ? "," : "");
            }
            return texte.append('}').toString();
        }
        if (valeur instanceof List) {
            texte.append('[');
            for (Iterator<?> it = ((List<?>) valeur).iterator(); it.hasNext(); ) {
                texte.append(json(it.next())).append(it.hasNext() ? "," : "");
            }
            return texte.append(']').toString();
        }
        texte.append('"');
        for (char ch : valeur.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') {
                texte.append('\\').append(ch);
            } else if (ch < 0x20) {
                texte.append(String.format("\\u%04x", (int) ch));
            } else {
                texte.append(ch);
            }
        }
        return texte.append('"').toString();
    }
}
