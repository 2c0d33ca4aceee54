// Stand-in for com.mannan.translateapi.TranslateAPI (a plain stand-in, not the real library): no
// translation service can be had, so it glosses English word by word from a small glossary per
// language, keeping unknown words, markup and punctuation, and answers on the main thread.
package com.mannan.translateapi;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslateAPI {
    private static final Map<String, Map<String, String>> GLOSSARIES = new HashMap<>();
    private static final Pattern TOKEN = Pattern.compile("<[^>]*>|&#?\\w+;|\\p{L}+(?:'\\p{L}+)*");

    static {
        glossary("fr", "i=je,you=tu,he=il,she=elle,it=il,we=nous,they=ils,am=suis,is=est,are=sont,was=était,were=étaient,have=ai,has=a,had=avait,will=va,not=pas,never=jamais,always=toujours,the=le,a=un,and=et,go=aller,eat=manger,play=jouer,work=travailler,study=étudier,read=lire,write=écrire,live=habiter,like=aimer,book=livre,school=école,house=maison,yesterday=hier,tomorrow=demain,today=aujourd'hui,now=maintenant,every=chaque,day=jour,english=anglais");
        glossary("de", "i=ich,you=du,he=er,she=sie,it=es,we=wir,they=sie,am=bin,is=ist,are=sind,was=war,were=waren,have=habe,has=hat,had=hatte,will=wird,not=nicht,never=nie,always=immer,the=die,a=ein,and=und,go=gehen,eat=essen,play=spielen,work=arbeiten,study=lernen,read=lesen,write=schreiben,live=wohnen,like=mögen,book=Buch,school=Schule,house=Haus,yesterday=gestern,tomorrow=morgen,today=heute,now=jetzt,every=jeden,day=Tag,english=Englisch");
        glossary("es", "i=yo,you=tú,he=él,she=ella,we=nosotros,they=ellos,am=soy,is=es,are=son,was=era,were=eran,have=he,has=ha,had=había,will=va a,not=no,never=nunca,always=siempre,the=el,a=un,and=y,go=ir,eat=comer,play=jugar,work=trabajar,study=estudiar,read=leer,write=escribir,live=vivir,like=gustar,book=libro,school=escuela,house=casa,yesterday=ayer,tomorrow=mañana,today=hoy,now=ahora,every=cada,day=día,english=inglés");
        glossary("it", "i=io,you=tu,he=lui,she=lei,we=noi,they=loro,am=sono,is=è,are=sono,was=era,were=erano,have=ho,has=ha,had=aveva,not=non,never=mai,always=sempre,the=il,a=un,and=e,go=andare,eat=mangiare,play=giocare,work=lavorare,study=studiare,read=leggere,write=scrivere,live=vivere,like=piacere,book=libro,school=scuola,house=casa,yesterday=ieri,tomorrow=domani,today=oggi,now=ora,every=ogni,day=giorno,english=inglese");
        glossary("vi", "i=tôi,you=bạn,he=anh ấy,she=cô ấy,it=nó,we=chúng tôi,they=họ,am=là,is=là,are=là,was=đã,were=đã,have=có,has=có,had=đã,will=sẽ,not=không,never=không bao giờ,always=luôn luôn,a=một,and=và,go=đi,eat=ăn,play=chơi,work=làm việc,study=học,read=đọc,write=viết,live=sống,like=thích,book=sách,school=trường,house=nhà,yesterday=hôm qua,tomorrow=ngày mai,today=hôm nay,now=bây giờ,every=mỗi,day=ngày,english=tiếng Anh");
    }

    private static void glossary(String lang, String pairs) {
        Map<String, String> words = new HashMap<>();
        for (String pair : pairs.split(",")) {
            int eq = pair.indexOf('=');
            words.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        GLOSSARIES.put(lang, words);
    }

    private final String langFrom, langTo, text;

    public TranslateAPI(String langFrom, String langTo, String text) {
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.text = text;
    }

    /** Works out the answer and hands it to the listener on the main thread. */
    public void setTranslateListener(TranslateListener listener) {
        String error = null, result = null;
        Map<String, String> words = langTo == null ? null : GLOSSARIES.get(langTo.toLowerCase());
        // Unlike the published library, which passes any pair of language codes to an online
        // translation service, this stub refuses any source but English and fails for any target
        // without a glossary.
        if (text == null || text.trim().isEmpty()) error = "Nothing to translate";
        else if (!"en".equalsIgnoreCase(langFrom)) error = "No glossary from language: " + langFrom;
        else if ("en".equalsIgnoreCase(langTo)) result = text;
        else if (words == null) error = "No glossary for language: " + langTo;
        else result = gloss(words, text);
        final String ok = result, failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (failure != null) listener.onFailure(failure);
            else listener.onSuccess(ok);
        });
    }

    private static String gloss(Map<String, String> words, String text) {
        StringBuilder out = new StringBuilder();
        Matcher m = TOKEN.matcher(text);
        int last = 0;
        boolean start = true; // at the start of a sentence or line
        while (m.find()) {
            String gap = text.substring(last, m.start()), tok = m.group();
            out.append(gap);
            if (gap.matches("(?s).*[.!?].*")) start = true;
            last = m.end();
            if (tok.startsWith("<") || tok.startsWith("&")) {
                out.append(tok);
                if (tok.matches("(?i)<\\s*/?\\s*(br|p|div|li)\\b.*")) start = true;
                continue;
            }
            String lower = tok.toLowerCase(), word = words.get(lower);
            if (word == null) {
                out.append(tok);
            } else {
                // English capitalises "I" and "English" anywhere, so only a sentence start carries over.
                boolean cap = Character.isUpperCase(tok.charAt(0))
                        && (start || !(lower.equals("i") || lower.equals("english")));
                out.append(cap ? Character.toUpperCase(word.charAt(0)) + word.substring(1) : word);
            }
            start = false;
        }
        return out.append(text.substring(last)).toString();
    }

    public interface TranslateListener {
        void onSuccess(String translatedText);

        void onFailure(String ErrorText);
    }
}
