/*
 * Ersatzserver: steht für das WarnFit-Backend, das hier nicht zu haben ist (Konto, Warnlage,
 * KI-Kontingent, Nachweisprüfung, Rangliste, Forschung). Er ist kein Teil der App: ein kleiner
 * Ersatz nach den Client-Klassen in daten/, mit dem Zustand im Speicher. Die Nachweisprüfung ist
 * eine schlichte Ersatzprüfung statt eines KI-Modells; die amtlichen Warnungen liest er aus der
 * Datei warnungen.txt neben sich.
 *
 * Start: java stubs/server/ErsatzServer.java <port> [kontingent pro Monat, Standard 20]
 * (Port 0: ein freier Port; die erste Ausgabezeile nennt die Adresse.)
 * Die App spricht ihn an, wenn die JVM-Systemeigenschaft warnfit.server auf diese Adresse zeigt.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ErsatzServer {

    /** Prüfungen je Konto und Monat. */
    static int kontingent = 20;
    /** Höchstens so viele Einträge zeigt eine Rangliste. */
    static final int LISTENLAENGE = 10;
    static Path warnungsDatei;

    static final Map<String, Konto> konten = new HashMap<>();      // E-Mail (klein) -> Konto
    static final Map<String, Konto> sitzungen = new HashMap<>();   // Token -> Konto
    static final SecureRandom zufall = new SecureRandom();

    static final class Konto {
        final String email;
        final byte[] salz = new byte[16];
        final byte[] passwortHash;
        String nutzername, ort, plz;
        /** Ranglistenmeldung; null, solange das Konto nicht teilnimmt. */
        Integer punkte, uebungen;
        final List<YearMonth> pruefungen = new ArrayList<>();
        final Map<Long, Object> forschung = new TreeMap<>();   // zeitpunktMs -> Übungsmeldung

        Konto(String email, String passwort) {
            this.email = email;
            zufall.nextBytes(salz);
            passwortHash = hash(passwort);
        }

        byte[] hash(String passwort) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(salz);
                return md.digest(passwort.getBytes(UTF_8));
            } catch (Exception e) { throw new IllegalStateException(e); }
        }

        boolean passt(String passwort) { return MessageDigest.isEqual(passwortHash, hash(passwort)); }
    }

    record Antwort(int status, Object koerper) {}

    /** Abgewiesene Anfrage: Status und Text für FehlerAntwort. */
    static final class Abweisung extends RuntimeException {
        final int status;
        Abweisung(int status, String text) { super(text); this.status = status; }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        if (args.length > 1) kontingent = Integer.parseInt(args[1]);
        warnungsDatei = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/server/ErsatzServer.java"))
            .resolveSibling("warnungen.txt");
        InetAddress lokal = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(lokal, port), 0);
        server.createContext("/", ErsatzServer::bearbeite);
        server.start();
        System.out.println("ErsatzServer bereit: http://" + lokal.getHostAddress() + ":" + server.getAddress().getPort());
    }

    /** Ein Handler für alles; der Server hat nur einen Thread, der Zustand braucht keine Sperren. */
    static void bearbeite(HttpExchange ex) throws IOException {
        Antwort a;
        try {
            a = beantworte(ex.getRequestMethod(), ex.getRequestURI(),
                ex.getRequestHeaders().getFirst("Authorization"),
                new String(ex.getRequestBody().readAllBytes(), UTF_8));
        } catch (Abweisung e) {
            a = new Antwort(e.status, obj("fehler", e.getMessage()));
        } catch (RuntimeException e) {
            a = new Antwort(400, obj("fehler", "Anfrage nicht lesbar: " + e));
        }
        byte[] body = schreibe(a.koerper()).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(a.status(), body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + a.status());
    }

    static Antwort beantworte(String methode, URI uri, String kopf, String text) {
        String route = methode + " " + uri.getPath();
        Map<String, String> abfrage = abfrage(uri.getRawQuery());
        switch (route) {
            case "POST /v1/konto/registrieren": return registriere(objekt(text));
            case "POST /v1/konto/anmelden": return meldeAn(objekt(text));
            // Gleiche Antwort für jede Adresse: wer fragt, erfährt nicht, ob ein Konto besteht.
            case "POST /v1/konto/passwort-vergessen": text(objekt(text), "email"); return ok(obj());
            case "GET /v1/warnlage": return ok(warnlage(abfrage.get("ort")));
            default: break;
        }
        String token = kopf != null && kopf.startsWith("Bearer ") ? kopf.substring(7).trim() : "";
        Konto k = sitzungen.get(token);
        if (k == null) throw new Abweisung(401, "Nicht angemeldet oder Sitzung abgelaufen.");
        switch (route) {
            case "POST /v1/konto/abmelden": sitzungen.remove(token); return ok(obj());
            case "POST /v1/konto/lebenszeichen": return ok(obj("email", k.email));
            case "POST /v1/konto/loeschen":
                konten.remove(k.email.toLowerCase(Locale.ROOT));
                sitzungen.values().removeIf(s -> s == k);
                return ok(obj());
            case "POST /v1/konto/profil": return profil(k, objekt(text));
            case "GET /v1/kontingent": return ok(kontingent(k));
            case "POST /v1/pruefe-nachweis": return pruefe(k, objekt(text));
            case "POST /v1/rangliste": {
                Map<?, ?> m = objekt(text);
                k.punkte = (int) zahl(m, "punkte");
                k.uebungen = (int) zahl(m, "uebungen");
                return ok(obj("punkte", k.punkte, "uebungen", k.uebungen));
            }
            case "GET /v1/rangliste": return rangliste(k, abfrage.getOrDefault("bereich", ""));
            case "POST /v1/rangliste/austragen": k.punkte = null; k.uebungen = null; return ok(obj());
            case "POST /v1/forschung/uebungen": {
                for (Object o : liste(objekt(text), "uebungen")) {
                    if (!(o instanceof Map<?, ?> m)) throw new Abweisung(400, "Übungsmeldung ist kein Objekt.");
                    text(m, "gefahr"); text(m, "bewertung"); zahl(m, "ttcaSekunden");
                    wahr(m, "nachweisPlausibel"); wahr(m, "selbstBestaetigt"); wahr(m, "cloudGenutzt");
                    k.forschung.put(zahl(m, "zeitpunktMs"), m);
                }
                return ok(obj("gespeichert", k.forschung.size()));
            }
            case "POST /v1/forschung/loeschen": {
                int vorher = k.forschung.size();
                for (Object z : liste(objekt(text), "zeitpunkte")) {
                    if (!(z instanceof Long l)) throw new Abweisung(400, "Zeitpunkt ist keine Zahl.");
                    k.forschung.remove(l);
                }
                return ok(obj("geloescht", vorher - k.forschung.size(), "gespeichert", k.forschung.size()));
            }
            case "POST /v1/forschung/austragen": k.forschung.clear(); return ok(obj());
            default: throw new Abweisung(404, "Unbekannt: " + route);
        }
    }

    // ---- Konto ----

    static Antwort registriere(Map<?, ?> m) {
        String email = text(m, "email").trim();
        String passwort = text(m, "passwort");
        if (!email.contains("@")) throw new Abweisung(400, "Bitte eine gültige E-Mail-Adresse angeben.");
        if (passwort.isEmpty()) throw new Abweisung(400, "Bitte ein Passwort angeben.");
        String schluessel = email.toLowerCase(Locale.ROOT);
        if (konten.containsKey(schluessel)) {
            throw new Abweisung(409, "Für diese E-Mail-Adresse besteht bereits ein Konto.");
        }
        Konto k = new Konto(email, passwort);
        k.nutzername = leerZuNull(m.get("nutzername"));
        konten.put(schluessel, k);
        return neueSitzung(k);
    }

    static Antwort meldeAn(Map<?, ?> m) {
        Konto k = konten.get(text(m, "email").trim().toLowerCase(Locale.ROOT));
        if (k == null || !k.passt(text(m, "passwort"))) {
            throw new Abweisung(401, "E-Mail-Adresse oder Passwort ist falsch.");
        }
        return neueSitzung(k);
    }

    static Antwort neueSitzung(Konto k) {
        byte[] roh = new byte[24];
        zufall.nextBytes(roh);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(roh);
        sitzungen.put(token, k);
        return ok(obj("token", token, "email", k.email, "nutzername", k.nutzername));
    }

    /** Ändert nur die Felder, die mitkommen. */
    static Antwort profil(Konto k, Map<?, ?> m) {
        if (m.containsKey("ort")) k.ort = leerZuNull(m.get("ort"));
        if (m.containsKey("plz")) k.plz = leerZuNull(m.get("plz"));
        if (m.containsKey("nutzername")) k.nutzername = leerZuNull(m.get("nutzername"));
        return ok(obj("ort", k.ort, "plz", k.plz, "nutzername", k.nutzername));
    }

    // ---- Warnlage ----

    /** Die Warnungen aus warnungen.txt, die den Ort nennen; ohne Ort alle. Je Anfrage neu gelesen. */
    static Map<String, Object> warnlage(String ort) {
        List<String[]> treffer = new ArrayList<>();   // [Meldung, Gebiete...]
        try {
            for (String zeile : Files.readAllLines(warnungsDatei, UTF_8)) {
                if (zeile.isBlank() || zeile.startsWith("#")) continue;
                String[] teile = zeile.split("\\|", 2);
                List<String> w = new ArrayList<>(List.of(teile[0].trim()));
                Arrays.stream(teile[1].split(";")).map(String::trim).filter(g -> !g.isEmpty()).forEach(w::add);
                boolean passt = ort == null || ort.isBlank()
                    || w.subList(1, w.size()).stream().anyMatch(g -> g.equalsIgnoreCase(ort.trim()));
                if (passt) treffer.add(w.toArray(new String[0]));
            }
        } catch (IOException e) {
            throw new Abweisung(503, "Warnungen nicht lesbar: " + e.getMessage());
        }
        String hinweis = treffer.isEmpty()
            ? "Keine amtliche Warnung" + (ort == null || ort.isBlank() ? "." : " für " + ort.trim() + ".")
            : treffer.stream().map(w -> w[0]).collect(Collectors.joining(" · "));
        List<String> gebiete = treffer.stream()
            .flatMap(w -> Arrays.stream(w, 1, w.length)).distinct().toList();
        return obj("echteWarnungAktiv", !treffer.isEmpty(), "anzahl", treffer.size(),
            "hinweis", hinweis, "gebiete", gebiete);
    }

    // ---- Kontingent und Nachweisprüfung ----

    static Map<String, Object> kontingent(Konto k) {
        YearMonth monat = YearMonth.now();
        long verbraucht = k.pruefungen.stream().filter(monat::equals).count();
        return obj("limit", kontingent, "verbraucht", verbraucht,
            "uebrig", Math.max(0, kontingent - verbraucht), "monat", monat.toString());
    }

    /**
     * Ersatzprüfung statt KI: prüft, was sich ohne Modell prüfen lässt (Foto als Bild lesbar,
     * Motivbeschreibung vorhanden). Ob das Foto das Motiv zeigt, beurteilt sie nicht.
     */
    static Antwort pruefe(Konto k, Map<?, ?> m) {
        String gefahr = text(m, "gefahrName");
        String motiv = text(m, "motivBeschreibung");
        String bild = text(m, "bildBase64");
        YearMonth monat = YearMonth.now();
        if (k.pruefungen.stream().filter(monat::equals).count() >= kontingent) {
            throw new Abweisung(429, "Das Kontingent für " + monat + " ist verbraucht.");
        }
        k.pruefungen.add(monat);
        BufferedImage foto;
        try {
            foto = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(bild)));
        } catch (IllegalArgumentException | IOException e) {
            foto = null;
        }
        boolean motivDa = !motiv.isBlank();
        String feedback = (foto != null
                ? "Das Foto ist lesbar (" + foto.getWidth() + "×" + foto.getHeight() + " Pixel)."
                : "Das Foto lässt sich nicht als Bild lesen.")
            + (motivDa ? " Die Motivbeschreibung zu „" + gefahr + "“ liegt vor."
                : " Die Motivbeschreibung fehlt.")
            + " Ob das Foto das Motiv zeigt, beurteilt diese Ersatzprüfung nicht.";
        return ok(obj("plausibel", foto != null && motivDa, "feedback", feedback,
            "modell", "Ersatzprüfung ohne KI (stubs/server)"));
    }

    // ---- Rangliste ----

    /** Gebiet eines Kontos im Bereich; null, wenn das Profil es nicht hergibt. */
    static String gebiet(Konto k, String bereich) {
        return switch (bereich) {
            case "stadt" -> k.ort;
            case "land" -> bundesland(k.plz);
            case "bund" -> "Deutschland";
            default -> throw new Abweisung(400, "Unbekannter Bereich: " + bereich);
        };
    }

    static Antwort rangliste(Konto ich, String bereich) {
        String gebiet = gebiet(ich, bereich);
        if (gebiet == null) {
            throw new Abweisung(404, "Ohne Wohnort im Profil lässt sich kein Gebiet zuordnen.");
        }
        List<Konto> liste = konten.values().stream()
            .filter(k -> k.punkte != null && gebiet.equalsIgnoreCase(gebiet(k, bereich)))
            .sorted(Comparator.comparing((Konto k) -> -k.punkte).thenComparing(k -> String.valueOf(k.nutzername)))
            .toList();
        List<Object> eintraege = new ArrayList<>();
        Integer meinPlatz = null;
        int platz = 0;
        for (int i = 0; i < liste.size(); i++) {
            Konto k = liste.get(i);
            // Gleiche Punkte, gleicher Platz (1, 2, 2, 4).
            if (i == 0 || !k.punkte.equals(liste.get(i - 1).punkte)) platz = i + 1;
            if (k == ich) meinPlatz = platz;
            if (i < LISTENLAENGE) {
                eintraege.add(obj("platz", platz, "spitzname", k.nutzername == null ? "anonym" : k.nutzername,
                    "punkte", k.punkte, "uebungen", k.uebungen, "dasBinIch", k == ich));
            }
        }
        return ok(obj("bereich", bereich, "gebiet", gebiet, "teilnehmer", liste.size(),
            "eintraege", eintraege, "meinPlatz", meinPlatz, "meinePunkte", ich.punkte));
    }

    /** Bundesländer nach groben Postleitzahlbereichen, wie shared/Rangliste.bundeslandAusPlz. */
    static final String[] LAENDER = {
        "Sachsen:1000-2999,4000-4599,4640-4889,4939-5999,8000-9999",
        "Brandenburg:3000-3999,4890-4938,14200-16999,17256-17299,19300-19357",
        "Thüringen:4600-4639,6556-6578,7000-7999,36400-36479,37300-37399,96500-96529,98000-99999",
        "Sachsen-Anhalt:6000-6555,6579-6999,29400-29429,38800-39999",
        "Berlin:10000-14199",
        "Mecklenburg-Vorpommern:17000-17255,17300-19299,19358-19999,23920-23999",
        "Hamburg:20000-21149,22000-22769",
        "Niedersachsen:21150-21464,21530-21999,26000-27499,27600-27999,28780-29399,29430-31999,34346-34359,"
            + "37000-37199,37400-37670,37700-38799,48455-48465,48480-48531,49000-49476,49550-49999",
        "Schleswig-Holstein:21465-21529,22770-23919,24000-25999",
        "Bremen:27500-27599,28000-28779",
        "Nordrhein-Westfalen:32000-33999,34414-34439,37671-37699,40000-48454,48466-48479,48532-48999,"
            + "49477-49549,50000-53423,53580-53999,57000-57489,57649-59999",
        "Hessen:34000-34345,34360-34413,34440-36399,36480-36999,37200-37299,60000-63699,64000-65555,"
            + "65630-65999,68601-68649,69480-69518",
        "Rheinland-Pfalz:53424-53579,54000-56999,57490-57648,65556-65629,66482-66509,66840-67999",
        "Bayern:63700-63999,80000-87999,88100-88179,89200-89449,90000-96499,96530-97876",
        "Saarland:66000-66481,66510-66839",
        "Baden-Württemberg:68000-68600,68650-69479,69519-79999,88000-88099,88180-89199,89450-89999,97877-97999",
    };

    static String bundesland(String plz) {
        if (plz == null || !plz.trim().matches("\\d{5}")) return null;
        int zahl = Integer.parseInt(plz.trim());
        for (String land : LAENDER) {
            String[] teile = land.split(":");
            for (String bereich : teile[1].split(",")) {
                String[] grenzen = bereich.split("-");
                if (zahl >= Integer.parseInt(grenzen[0]) && zahl <= Integer.parseInt(grenzen[1])) return teile[0];
            }
        }
        return null;
    }

    // ---- JSON und Hilfen ----

    static Antwort ok(Object koerper) { return new Antwort(200, koerper); }

    /** Objekt aus Schlüssel-Wert-Paaren; Felder mit null fallen weg. */
    static Map<String, Object> obj(Object... paare) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < paare.length; i += 2) if (paare[i + 1] != null) m.put((String) paare[i], paare[i + 1]);
        return m;
    }

    static Map<String, String> abfrage(String roh) {
        Map<String, String> m = new HashMap<>();
        if (roh != null) {
            for (String paar : roh.split("&")) {
                String[] t = paar.split("=", 2);
                m.put(URLDecoder.decode(t[0], UTF_8), t.length > 1 ? URLDecoder.decode(t[1], UTF_8) : "");
            }
        }
        return m;
    }

    static Object feld(Map<?, ?> m, String name) {
        Object w = m.get(name);
        if (w == null) throw new Abweisung(400, "Feld fehlt: " + name);
        return w;
    }

    static String text(Map<?, ?> m, String name) {
        if (feld(m, name) instanceof String s) return s;
        throw new Abweisung(400, "Feld ist kein Text: " + name);
    }

    static long zahl(Map<?, ?> m, String name) {
        if (feld(m, name) instanceof Long l) return l;
        throw new Abweisung(400, "Feld ist keine ganze Zahl: " + name);
    }

    static boolean wahr(Map<?, ?> m, String name) {
        if (feld(m, name) instanceof Boolean b) return b;
        throw new Abweisung(400, "Feld ist kein Wahrheitswert: " + name);
    }

    static List<?> liste(Map<?, ?> m, String name) {
        if (feld(m, name) instanceof List<?> l) return l;
        throw new Abweisung(400, "Feld ist keine Liste: " + name);
    }

    static String leerZuNull(Object w) {
        return w instanceof String s && !s.isBlank() ? s.trim() : null;
    }

    static Map<?, ?> objekt(String text) {
        Leser l = new Leser(text);
        Object w = l.wert();
        l.leer();
        if (l.i != text.length() || !(w instanceof Map<?, ?> m)) throw new Abweisung(400, "Kein JSON-Objekt.");
        return m;
    }

    /** Kleiner JSON-Leser: Objekte, Listen, Texte, Zahlen (ganz: Long), true/false/null. */
    static final class Leser {
        final String s;
        int i;

        Leser(String s) { this.s = s; }

        void leer() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        void erwarte(char c) {
            leer();
            if (s.charAt(i++) != c) throw new Abweisung(400, "JSON: '" + c + "' erwartet an Stelle " + (i - 1));
        }

        Object wert() {
            leer();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean objekt = c == '{';
                char ende = objekt ? '}' : ']';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                leer();
                if (s.charAt(i) == ende) i++;
                else {
                    do {
                        if (objekt) {
                            leer();
                            String k = zeichenkette();
                            erwarte(':');
                            m.put(k, wert());
                        } else l.add(wert());
                        leer();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != ende) throw new Abweisung(400, "JSON: '" + ende + "' erwartet");
                }
                return objekt ? m : l;
            }
            if (c == '"') return zeichenkette();
            for (Object w : new Object[] {true, false, null}) {
                String wort = String.valueOf(w);
                if (s.startsWith(wort, i)) { i += wort.length(); return w; }
            }
            int anfang = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String z = s.substring(anfang, i);
            return z.matches("-?\\d+") ? (Object) Long.parseLong(z) : (Object) Double.parseDouble(z);
        }

        String zeichenkette() {
            erwarte('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
            return b.toString();
        }
    }

    static String schreibe(Object w) {
        if (w instanceof String s) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
        if (w instanceof Map<?, ?> m) {
            return m.entrySet().stream().map(e -> schreibe(e.getKey()) + ":" + schreibe(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
        }
        if (w instanceof Collection<?> l) {
            return l.stream().map(ErsatzServer::schreibe).collect(Collectors.joining(",", "[", "]"));
        }
        return String.valueOf(w);   // Zahl, Wahrheitswert, null
    }
}
