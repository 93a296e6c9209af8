/*
 * Renders placeholder images from compact spec strings and packs them into the launcher's binary
 * image packs. main builds the spec arrays: ten avatars plus RES for the resource pack, and
 * theme(hue) for each of the nine themes. table renders every spec at one scale with png and puts
 * the little-endian offsets in front of the bytes. write puts a header of per-slot offsets in
 * front of the tables, and adjacent slots given the same array share one copy. font must be loaded
 * first, because png draws words with it.
 */
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import javax.imageio.ImageIO;

/**
 * Makes the placeholder image packs in src/main/assets (zcLauncherRes.bin, KurioTheme1..9.bin)
 * and copies Debian's DejaVu Sans there as Kurio.ttf. Not part of the build; run from the
 * project's root: java -Djava.awt.headless=true tools/MakePacks.java
 *
 * Pack format (as LauncherShare reads it): a header of little-endian int offsets, one per screen
 * class, each pointing at an image table; a table is off[0..N] (LE ints, off[0] = 4*(N+1),
 * off[i+1] = off[i] + length of image i, relative to the table) followed by the PNG bytes.
 * zcLauncherRes: header slot 0 = 800*480 and 800*600, slot 1 = other sizes (1024*768).
 * Themes: slot 0 = 800*480, slot 1 = 800*600, slot 2 = other sizes.
 * Sizes below are for the small screens; the large table scales them by 1.28, rounded up.
 * Also writes res/drawable/main_screen_right_arrow_white.png, the one drawable with a word.
 */
public class MakePacks {
    /**
     * Set once in main, as a bold derivation of the copied TTF, before any png call; png derives
     * every word size from it, so a png call with a word before main has set it would fail.
     */
    static Font font;

    /* index width height kind colour [word]. Kinds: A avatar, B button, P panel, O empty box,
       T tick, C disc, R ring, F frame, S scroll bar, N spinner, U unused. */
    static final String[] RES = {
        "10 36 36 O ffffff", "11 49 49 R e0e0e0", "12 36 36 C d81b60", "13 36 36 T 2e7d32",
        "14 32 32 C ff8f00", "15 28 28 O ffffff", "16 160 40 P 37474f", "17 180 70 B 6a1b9a Logo",
        "18 30 40 B ff8f00", "19 400 20 P 9e9e9e", "20 24 300 P 9e9e9e", "21 8 8 U",
        "22 650 330 P 263238", "23 300 60 P 37474f", "24 300 60 P 455a64", "25 8 8 U",
        "26 600 336 P 1a237e", "27 8 8 U", "28 600 400 P 283593", "29 200 64 B 1e88e5 Select",
        "30 150 124 F 43a047", "31 200 64 B ec407a Select", "32 150 124 F 8e24aa", "33 200 64 B c79100 Select",
        "34 150 124 F ffb300", "35 100 100 F 1e88e5", "36 100 100 F ec407a", "37 800 376 P 1a237e",
        "38 120 110 F 43a047", "39 120 110 F 1e88e5", "40 120 110 F ec407a", "41 120 110 F 8e24aa",
        "42 120 110 F ff7043", "43 120 110 F 00acc1", "44 8 8 U", "45 800 376 P 004d40", "46 8 8 U",
        "47 60 60 F fdd835", "48 8 8 U", "49 41 325 S cfd8dc", "50 40 40 C e53935",
        "51 300 300 P 00695f", "52 300 300 P 616161", "53 35 35 C ff6f00", "54 35 35 C 1565c0",
        "55 50 50 B 43a047 +", "56 50 50 B 1e88e5 +", "57 50 50 B 8e24aa +", "58 50 50 B ef6c00 +",
        "59 64 64 B f9a825 Folder", "60 200 200 C 5e35b1", "61 110 56 B 6a1b9a Kids",
        "62 48 48 B 00838f Refresh", "63 48 48 B 004d40 Refresh", "64 64 64 C f4511e Time",
        "65 60 60 C 90a4ae", "66 48 48 B 00838f Wi-Fi", "67 8 8 U", "68 32 32 B b71c1c 0",
        "69 32 32 B e65100 1", "70 32 32 B f9a825 2", "71 32 32 B 7cb342 3", "72 32 32 B 2e7d32 4",
        "73 32 32 B 00838f Wi-Fi", "74 8 8 U", "75 35 190 S 1565c0", "76 8 8 U", "77 8 8 U",
        "78 110 50 B 2e7d32 Add", "79 110 50 B 1b5e20 Add", "80 32 32 B 2e7d32 +", "81 32 32 B 1b5e20 +",
        "82 170 50 B 2e7d32 New", "83 170 50 B 1b5e20 New", "84 110 50 B c62828 Close",
        "85 110 50 B 7f0000 Close", "86 110 56 B 1565c0 Back", "87 110 56 B 0d47a1 Back",
        "88 110 50 B c62828 Cancel", "89 110 50 B 7f0000 Cancel", "90 110 56 B c62828 Cancel",
        "91 110 56 B 7f0000 Cancel", "92 48 48 B 6a1b9a Theme", "93 48 48 B 38006b Theme",
        "94 64 64 B 1565c0 Child", "95 64 64 B 0d47a1 Child", "96 64 64 B 2e7d32 Apps",
        "97 64 64 B 1b5e20 Apps", "98 64 64 B 424242 Blocked", "99 64 64 B 212121 Blocked",
        "100 64 64 B 00838f Internet", "101 64 64 B 004d40 Internet", "102 64 64 B ef6c00 Time",
        "103 64 64 B a33d00 Time", "104 64 64 B 558b2f Allowed", "105 64 64 B 33691e Allowed",
        "106 32 32 B c62828 Del", "107 32 32 B 7f0000 Del", "108 48 48 B 757575 Delete",
        "109 48 48 B c62828 Delete", "110 48 48 B 7f0000 Delete", "111 32 32 B 1565c0 Edit",
        "112 32 32 B 0d47a1 Edit", "113 110 50 B 1565c0 Up", "114 110 50 B 0d47a1 Up",
        "115 70 56 B 455a64 Help", "116 70 56 B 1c313a Help", "117 48 48 B 00838f Photo",
        "118 48 48 B 004d40 Photo", "119 220 56 B 1565c0", "120 220 56 B 0d47a1",
        "121 220 56 B 2e7d32", "122 220 56 B 1b5e20", "123 220 56 B 6a1b9a", "124 220 56 B 38006b",
        "125 220 56 B ad1457", "126 220 56 B 78002e", "127 110 56 B e65100 Parent",
        "128 110 56 B a33d00 Parent", "129 110 50 B 37474f Camera", "130 110 50 B 1c313a Camera",
        "131 110 56 B 1565c0 Child", "132 110 56 B 0d47a1 Child", "133 170 50 B 2e7d32 Unlocked",
        "134 170 50 B c62828 Locked", "135 110 50 B 757575 OK", "136 110 50 B 2e7d32 OK",
        "137 110 50 B 1b5e20 OK", "138 110 56 B 757575 OK", "139 110 56 B 2e7d32 OK",
        "140 110 56 B 1b5e20 OK", "141 70 56 B 00838f Wi-Fi", "142 70 56 B 004d40 Wi-Fi",
        "143 180 180 B 6a1b9a Logo", "144 60 60 N 1e88e5", "145 8 8 U", "146 36 36 B 455a64 Home",
        "147 60 60 C e53935 Time", "148 8 8 U", "149 8 8 U", "150 36 36 B 455a64 SD",
        "151 36 32 B 757575 ?", "152 36 32 B b71c1c 10", "153 36 32 B 2e7d32 100",
        "154 36 32 B e65100 20", "155 36 32 B f9a825 40", "156 36 32 B 7cb342 60",
        "157 36 32 B 558b2f 80", "158 36 32 B b71c1c +10", "159 36 32 B e65100 +20",
        "160 36 32 B f9a825 +40", "161 36 32 B 7cb342 +60", "162 36 32 B 558b2f +80",
        "163 36 32 B 2e7d32 +100", "164 36 32 B 424242 ?", "165 36 36 B 455a64 USB",
        "166 36 36 B 455a64 Host", "167 36 36 B 455a64 Vol+", "168 36 36 B 455a64 Vol-",
        "169 8 8 U", "170 8 8 U", "171 8 8 U", "172 8 8 U", "173 8 8 U", "174 36 36 B b71c1c W0",
        "175 36 36 B e65100 W1", "176 36 36 B f9a825 W2", "177 36 36 B 7cb342 W3",
        "178 36 36 B 2e7d32 W4",
    };

    public static void main(String[] args) throws Exception {
        // A fixed Debian path; if the font is not installed, Files.copy throws and nothing is
        // generated.
        Path ttf = Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
        Path out = Paths.get("src/main/assets");
        Files.createDirectories(out);
        Files.copy(ttf, out.resolve("Kurio.ttf"), StandardCopyOption.REPLACE_EXISTING);
        font = Font.createFont(Font.TRUETYPE_FONT, ttf.toFile()).deriveFont(Font.BOLD);

        // 179 slots for indices 0..178; table renders every slot, so each index must be filled,
        // 0..9 by the avatar loop and the rest by RES.
        String[] res = new String[179];
        int[] avatar = {0xe53935, 0xd81b60, 0x8e24aa, 0x5e35b1, 0x3949ab, 0x1e88e5, 0x00897b, 0x43a047,
                0xf4511e, 0x6d4c41};
        for (int i = 0; i < 10; i++) {
            // For i = 0 this gives "0 90 90 A e53935 1". toHexString drops leading zeros, so
            // 0x00897b becomes "897b", which png's parseInt(…, 16) reads back to the same colour.
            res[i] = i + " 90 90 A " + Integer.toHexString(avatar[i]) + " " + (i + 1);
        }
        for (String s : RES) {
            // The leading number in a spec picks its slot, not its position in RES, so a later
            // entry with the same index replaces an earlier one.
            res[Integer.parseInt(s.split(" ")[0])] = s;
        }
        // The large table multiplies every size by 1.28 and png rounds up, so 36 becomes 46.08 and
        // then 47.
        byte[] small = table(res, 1.0), large = table(res, 1.28);
        // Two distinct tables give an 8-byte header: slot 0 points at 8 and slot 1 at 8 +
        // small.length.
        write(out.resolve("zcLauncherRes.bin"), small, large);

        for (int t = 1; t <= 9; t++) {
            // The hues are 0, 1/9 … 8/9, evenly spaced, and never reach 1.0, which would repeat
            // the red of hue 0.
            float hue = (t - 1) / 9f;
            String[] th = theme(hue);
            byte[] s = table(th, 1.0), l = table(th, 1.28);
            // 800*480 and 800*600 share the small table.
            write(out.resolve("KurioTheme" + t + ".bin"), s, s, l);
        }

        // UpdateDialog's continue button (an ImageView) shows only this res/drawable.
        Files.write(Paths.get("src/main/res/drawable/main_screen_right_arrow_white.png"),
                png("0 140 56 B 2e7d32 Continue", 1.0));
    }

    /* Theme images 0..44, in the theme's hue: seven tab groups b..b+3 = selected,
       pressed-current, normal, pressed-other; then pager, label, background and home buttons. */
    static String[] theme(float hue) {
        // 45 specs: 0..27 are seven tab groups of four, and 28..44 are single images.
        String[] th = new String[45];
        // Per-state brightness offsets; hex adds 0.2, so the four states get brightness 0.7, 0.4,
        // 0.55 and 0.3.
        float[] light = {0.5f, 0.2f, 0.35f, 0.1f};
        for (int g = 0; g < 7; g++) {
            for (int s = 0; s < 4; s++) {
                // For g = 2 and s = 1 this writes slot 9 as "9 98 50 B <hex> 3": the tab's word is
                // its group number, counted from 1.
                th[g * 4 + s] = (g * 4 + s) + " 98 50 B " + hex(hue, light[s]) + " " + (g + 1);
            }
        }
        th[28] = "28 120 12 P " + hex(hue, 0.6f);
        th[29] = "29 100 28 P " + hex(hue, 0.3f);
        th[30] = "30 800 480 P " + hex(hue, 0.35f);
        th[31] = "31 70 56 B " + hex(hue, 0.5f) + " Help";
        th[32] = "32 70 56 B " + hex(hue, 0.25f) + " Help";
        th[33] = "33 44 60 B " + hex(hue, 0.5f) + " <";
        th[34] = "34 44 60 B " + hex(hue, 0.25f) + " <";
        th[35] = "35 110 56 B " + hex(hue, 0.5f) + " Kids";
        th[36] = "36 8 8 U";
        th[37] = "37 800 100 P " + hex(hue, 0.2f);
        th[38] = "38 180 56 B " + hex(hue, 0.45f);
        th[39] = "39 180 56 B " + hex(hue, 0.25f);
        th[40] = "40 800 64 P " + hex(hue, 0.2f);
        th[41] = "41 44 60 B " + hex(hue, 0.5f) + " >";
        th[42] = "42 44 60 B " + hex(hue, 0.25f) + " >";
        th[43] = "43 70 56 B " + hex(hue, 0.5f) + " Wi-Fi";
        th[44] = "44 70 56 B " + hex(hue, 0.25f) + " Wi-Fi";
        return th;
    }

    static String hex(float hue, float light) {
        // Saturation is fixed at 0.75, so only the hue varies between themes and only the
        // brightness between states; light never exceeds 0.6 here, so brightness stays within
        // 0.3..0.8.
        Color c = Color.getHSBColor(hue, 0.75f, light + 0.2f);
        // The mask drops the alpha byte so that png gets a plain RGB value; leading zeros are
        // dropped here too.
        return Integer.toHexString(c.getRGB() & 0xffffff);
    }

    /* One image table: off[0..N] then the PNGs. */
    static byte[] table(String[] specs, double scale) throws IOException {
        int n = specs.length;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] off = new int[n + 1];
        // Offsets count from the start of the table, and the first image follows the n + 1
        // offsets; with 179 specs off[0] is 720.
        off[0] = 4 * (n + 1);
        for (int i = 0; i < n; i++) {
            byte[] png = png(specs[i], scale);
            data.write(png);
            // Each entry is the previous one plus the image length, so image i spans
            // off[i]..off[i+1] and the extra last entry marks the end of the table.
            off[i + 1] = off[i] + png.length;
        }
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        for (int o : off) {
            le(t, o);
        }
        // The PNG bytes go directly after the offset array, as off[0] assumes.
        data.writeTo(t);
        return t.toByteArray();
    }

    /* Header of LE offsets, one per table, then the tables. */
    static void write(Path file, byte[]... tables) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The first table starts right after the header of one 4-byte int per slot.
        int pos = 4 * tables.length;
        for (int i = 0; i < tables.length; i++) {
            // Sharing is tested by reference, so only the same array object in adjacent slots is
            // stored once; equal content in separate arrays is written twice.
            boolean shared = i > 0 && tables[i] == tables[i - 1];
            if (!shared && i > 0) {
                // pos grows only when a new table starts. For s, s, l: slot 0 is 12, slot 1 stays
                // 12, and slot 2 becomes 12 + s.length.
                pos += tables[i - 1].length;
            }
            le(b, pos);
        }
        for (int i = 0; i < tables.length; i++) {
            // This uses the same test as the header loop, so each written table lands exactly at
            // the offset recorded for it.
            if (i == 0 || tables[i] != tables[i - 1]) {
                b.write(tables[i]);
            }
        }
        Files.write(file, b.toByteArray());
    }

    static void le(OutputStream o, int v) throws IOException {
        // write(int) keeps only the low 8 bits, so each shift emits the next byte, low byte first:
        // 720 (0x2D0) becomes D0 02 00 00.
        o.write(v);
        o.write(v >> 8);
        o.write(v >> 16);
        o.write(v >> 24);
    }

    static byte[] png(String spec, double scale) throws IOException {
        String[] f = spec.split(" ");
        // Both sides are rounded up after scaling, so no image is smaller than its spec times the
        // scale.
        int w = (int) Math.ceil(Integer.parseInt(f[1]) * scale);
        int h = (int) Math.ceil(Integer.parseInt(f[2]) * scale);
        char kind = f[3].charAt(0);
        // Kind U carries no colour field and is always drawn as grey; every other kind must give a
        // hex colour in field 4.
        Color c = new Color(kind == 'U' ? 0x9e9e9e : Integer.parseInt(f[4], 16));
        // Words are split on spaces, so a word can't contain a space; field 5 is the whole word.
        String word = f.length > 5 ? f[5] : null;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // For a 36×36 image, r is 9 and line is 3; the minimum of 2 keeps thin strips visible.
        float r = Math.min(w, h) / 4f, line = Math.max(2f, Math.min(w, h) / 12f);
        g.setColor(c);
        switch (kind) {
            case 'P':
            case 'U':
                g.fillRect(0, 0, w, h);
                g.setColor(c.brighter());
                g.setStroke(new BasicStroke(line));
                // Width and height less one keep the right and bottom edges inside the image.
                g.drawRect(0, 0, w - 1, h - 1);
                break;
            case 'A':
            case 'C':
                g.fill(new Ellipse2D.Float(1, 1, w - 2, h - 2));
                break;
            case 'R':
                g.fill(new Ellipse2D.Float(1, 1, w - 2, h - 2));
                g.setColor(Color.DARK_GRAY);
                g.setStroke(new BasicStroke(line));
                // The ring outline is inset by the stroke width so that it is not clipped at the
                // edges.
                g.draw(new Ellipse2D.Float(line, line, w - 2 * line, h - 2 * line));
                break;
            case 'O':
                g.fillRect(0, 0, w, h);
                g.setColor(Color.DARK_GRAY);
                g.setStroke(new BasicStroke(line));
                g.drawRect(1, 1, w - 3, h - 3);
                break;
            case 'T':
                g.setStroke(new BasicStroke(line * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // For 36×36 the tick runs through (6,18), (14,27) and (30,7), using integer
                // division.
                g.drawPolyline(new int[] {w / 6, w * 2 / 5, w * 5 / 6}, new int[] {h / 2, h * 3 / 4, h / 5}, 3);
                break;
            case 'F':
                g.setStroke(new BasicStroke(line * 1.5f));
                g.draw(new RoundRectangle2D.Float(line, line, w - 2 * line, h - 2 * line, r, r));
                break;
            case 'S':
                g.fill(new RoundRectangle2D.Float(0, 0, w, h, w * 0.8f, w * 0.8f));
                g.setColor(c.darker());
                g.setStroke(new BasicStroke(2f));
                g.draw(new RoundRectangle2D.Float(1, 1, w - 2, h - 2, w * 0.8f, w * 0.8f));
                break;
            case 'N':
                g.setStroke(new BasicStroke(line * 1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // The arc starts at 90 degrees and spans 270, leaving a quarter gap that makes it
                // look like a spinner.
                g.draw(new Arc2D.Float(line * 2, line * 2, w - 4 * line, h - 4 * line, 90, 270, Arc2D.OPEN));
                break;
            // Kind B and any unlisted letter both get a filled rounded rectangle.
            default:
                g.fill(new RoundRectangle2D.Float(0, 0, w, h, r, r));
                g.setColor(c.brighter());
                g.setStroke(new BasicStroke(line / 2));
                g.draw(new RoundRectangle2D.Float(1, 1, w - 2, h - 2, r, r));
        }
        if (word != null) {
            // The largest size that fits in 86% of the width and 60% of the height.
            float size = h * 0.6f;
            g.setFont(font.deriveFont(size));
            FontMetrics m = g.getFontMetrics();
            if (m.stringWidth(word) > w * 0.86f) {
                // The size shrinks in proportion to the overflow, assuming that text width scales
                // linearly with font size.
                size = size * w * 0.86f / m.stringWidth(word);
                g.setFont(font.deriveFont(size));
                m = g.getFontMetrics();
            }
            // The text is centred horizontally and the line box vertically; the ascent converts
            // the box top into the baseline y.
            int x = (w - m.stringWidth(word)) / 2, y = (h - m.getHeight()) / 2 + m.getAscent();
            // A half-transparent black copy one pixel down and right gives the white text a
            // shadow.
            g.setColor(new Color(0, 0, 0, 120));
            g.drawString(word, x + 1, y + 1);
            g.setColor(Color.WHITE);
            g.drawString(word, x, y);
        }
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
