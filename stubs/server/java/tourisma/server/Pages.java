// Stand-in for the app's backend server: the placeholder images (made at run time) and the CMS
// info pages in the asked language.
package tourisma.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class Pages {
    private Pages() {
    }

    /**
     * A 64x48 PNG in one colour taken from the name (anything after ".png", "&" or "?" is ignored),
     * with a darker band at the bottom; names starting with "qr_" get a black and white square pattern
     * instead (a stand-in for the booking's QR code, not a readable one).
     */
    static byte[] png(String name) throws IOException {
        name = name.replaceAll("[&?].*$", "").replaceAll("\\.png$", "");
        int h = name.hashCode();
        int r = 96 + (h & 0x7f), g = 96 + ((h >>> 8) & 0x7f), b = 96 + ((h >>> 16) & 0x7f);
        int rgb = (r << 16) | (g << 8) | b, dark = ((r / 2) << 16) | ((g / 2) << 8) | (b / 2);
        boolean qr = name.startsWith("qr_");
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++) {
                int c = y >= 36 ? dark : rgb;
                if (qr) { // 12 x 12 cells of 4 px, black or white by a hash of name and cell
                    int m = h ^ ((x - 8) / 4 * 0x9E3779B1) ^ (y / 4 * 0x85EBCA6B);
                    m = (m ^ (m >>> 15)) * 0x2C1B3C6D;
                    c = x >= 8 && x < 56 && ((m ^ (m >>> 12)) & 1) == 1 ? 0x000000 : 0xffffff;
                }
                img.setRGB(x, y, c);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The page in the language asked (6, 7, 8 or 9; English otherwise), or null for an unknown page. */
    static String cms(JsonObject pages, String page, String lan) {
        if (!pages.has(page)) return null;
        JsonObject p = pages.getAsJsonObject(page);
        String l = p.has(lan) ? lan : "6";
        JsonArray text = p.getAsJsonArray(l);
        String code = l.equals("7") ? "ru" : l.equals("8") ? "ar" : l.equals("9") ? "zh" : "en";
        return "<!DOCTYPE html><html lang=\"" + code + "\"" + (code.equals("ar") ? " dir=\"rtl\"" : "") + "><head>"
                + "<meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(text.get(0).getAsString()) + "</title></head><body><h1>" + esc(text.get(0).getAsString())
                + "</h1><p>" + esc(text.get(1).getAsString()) + "</p></body></html>";
    }

    static String notFound() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Not found</title></head><body><p>Not found</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
