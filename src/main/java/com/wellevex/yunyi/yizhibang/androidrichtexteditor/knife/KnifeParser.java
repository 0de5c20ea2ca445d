/*
 * Converts between the editor's Spanned text and a small HTML form, and keeps static link state
 * for placeholder images. toHtml walks the text one span transition at a time and wraps each run
 * in tags taken from the spans covering it. fromHtml scans the tags with regexes and keeps a list
 * of open tags; when a tag closes, it becomes a span over the text added since it opened. The
 * insertMy setters and imageMap fill the static link state that linkFor reads when RichTextEditor
 * inserts an ad image, and that state is shared by every editor in the process.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.wellevex.yunyi.yizhibang.androidrichtexteditor.adimagespan.MicroAdImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the rich editor's text into HTML and back: bold, underline, font colour, font size, links,
 * images and line breaks. It also keeps the links of the business cards, ads and videos that the
 * editor shows as placeholder images: the link given before an image is inserted goes with it.
 */
public class KnifeParser {
    /**
     * Group 1 is the slash of a closing tag, group 2 the tag name and group 3 the rest up to the
     * first '>'.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>");
    /**
     * A value may be double quoted, single quoted or bare, and attributes() reads whichever of
     * groups 3 to 5 matched.
     */
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z][\\w-]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    /**
     * Only whole pixel sizes are read: font-size: 22px gives 22, and a size in em gives nothing.
     */
    private static final Pattern FONT_SIZE = Pattern.compile("font-size\\s*:\\s*(\\d+)px");
    /**
     * Decimal, hex and named entities are matched, and decode leaves names it doesn't know as
     * written.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

    // Link of the placeholder image the editor inserts next
    private static String pendingLink;
    // Ad images and their links, as the callers pair them (either way round)
    private static final Map<String, String> imageLinks = new HashMap<>();

    /** 商务名片 1: the card link for the placeholder inserted next. */
    public static void insertMyImage(String url, int index) {
        // Overwrites any link that linkFor has not used yet.
        pendingLink = url;
    }

    /** 商务名片 2 to 8. */
    public static void insertMyImage1(String url) {
        // Every setter here stores into the same pendingLink, so only the last call before an
        // insert takes effect.
        pendingLink = url;
    }

    public static void insertMyImage2(String url) {
        pendingLink = url;
    }

    public static void insertMyImage3(String url) {
        pendingLink = url;
    }

    public static void insertMyImage4(String url) {
        pendingLink = url;
    }

    public static void insertMyImage5(String url) {
        pendingLink = url;
    }

    public static void insertMyImage6(String url) {
        pendingLink = url;
    }

    public static void insertMyImage7(String url) {
        pendingLink = url;
    }

    /** 图片广告 1 to 5: the ad link for the image inserted next. */
    public static void insertMyImageAd(String url) {
        pendingLink = url;
    }

    public static void insertMyImageAd1(String url) {
        pendingLink = url;
    }

    public static void insertMyImageAd2(String url) {
        pendingLink = url;
    }

    public static void insertMyImageAd3(String url) {
        pendingLink = url;
    }

    public static void insertMyImageAd4(String url) {
        pendingLink = url;
    }

    /** 视频 1: the video link for the placeholder inserted next. */
    public static void insertMymVedio(String url, int index) {
        pendingLink = url;
    }

    /** 视频 2 to 8. */
    public static void insertMymVedio1(String url) {
        pendingLink = url;
    }

    public static void insertMymVedio2(String url) {
        pendingLink = url;
    }

    public static void insertMymVedio3(String url) {
        pendingLink = url;
    }

    public static void insertMymVedio4(String url) {
        pendingLink = url;
    }

    public static void insertMymVedio5(String url) {
        pendingLink = url;
    }

    public static void insertMymVedio6(String url) {
        pendingLink = url;
    }

    public static void insertMymVedio7(String url) {
        pendingLink = url;
    }

    /**
     * Pairs ad images with their links. Callers put the pair either way round (image to link or
     * link to image); linkFor looks both up.
     */
    public static void imageMap(HashMap<String, String> maps) {
        // putAll keeps the earlier pairs and replaces a key given again. Nothing here removes
        // pairs, so they last as long as the process.
        imageLinks.putAll(maps);
    }

    /**
     * The link of an ad or placeholder image being inserted: its pair in imageMap, else the link
     * given last, which is then used up. Null when there is none.
     */
    public static String linkFor(String image) {
        // Example: after imageMap with img.png to L, linkFor(img.png) gives L from the key; after
        // L to img.png, the scan below finds L from the value.
        String link = imageLinks.get(image);
        if (link == null) {
            // When several keys map to the same image, the last one the HashMap iteration meets
            // wins.
            for (Map.Entry<String, String> entry : imageLinks.entrySet()) {
                if (image.equals(entry.getValue())) {
                    link = entry.getKey();
                }
            }
        }
        if (link == null) {
            link = pendingLink;
        }
        // pendingLink is cleared even when the map gave the link, so a stored link never carries
        // over to a later insert.
        pendingLink = null;
        return link;
    }

    /**
     * HTML of the text: one run of equal styles at a time, each run wrapped in a, b, u, font and
     * span tags; images as img tags and line breaks as br.
     */
    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        int next;
        for (int i = 0; i < text.length(); i = next) {
            // Each pass covers i up to next, a run in which no CharacterStyle starts or ends, so
            // one set of tags fits the whole run.
            next = text.nextSpanTransition(i, text.length(), CharacterStyle.class);
            String link = null;
            String image = null;
            String color = null;
            int size = 0;
            boolean bold = false;
            boolean underline = false;
            // Only spans covering the whole run are seen; with two spans of one kind, the one
            // later in getSpans order wins.
            for (CharacterStyle span : spansOver(text, i, next, CharacterStyle.class)) {
                if (span instanceof URLSpan) {
                    link = ((URLSpan) span).getURL();
                } else if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD) {
                    bold = true;
                } else if (span.getClass() == UnderlineSpan.class) {
                    underline = true;
                } else if (span instanceof ForegroundColorSpan) {
                    // Alpha is dropped: 0xFF112233 is written as #112233.
                    color = String.format("#%06X", 0xFFFFFF & ((ForegroundColorSpan) span).getForegroundColor());
                } else if (span instanceof AbsoluteSizeSpan) {
                    // The size is written as px unchanged, and fromHtml reads it back in dip, so a
                    // size of 22 comes back as 22.
                    size = ((AbsoluteSizeSpan) span).getSize();
                } else if (span instanceof ImageSpan) {
                    // An image run is its one U+FFFC character, which is written as the img tag
                    // instead of as text.
                    image = ((ImageSpan) span).getSource();
                }
            }
            // Tags open in this order and close in reverse, so equal text gives equal HTML
            StringBuilder closes = new StringBuilder();
            if (link != null) {
                out.append("<a href=\"").append(escape(link)).append("\">");
                // insert(0, …) builds the closing tags in reverse, so a bold underlined link
                // closes as </u></b></a>.
                closes.insert(0, "</a>");
            }
            if (bold) {
                out.append("<b>");
                closes.insert(0, "</b>");
            }
            if (underline) {
                out.append("<u>");
                closes.insert(0, "</u>");
            }
            if (color != null) {
                out.append("<font color=\"").append(color).append("\">");
                closes.insert(0, "</font>");
            }
            if (size > 0) {
                out.append("<span style=\"font-size:").append(size).append("px;\">");
                closes.insert(0, "</span>");
            }
            // An image in a link run is written inside the a tag, which fromHtml reads back as an
            // ad image.
            if (image != null) {
                out.append("<img src=\"").append(escape(image)).append("\" />");
            } else {
                for (int j = i; j < next; j++) {
                    char c = text.charAt(j);
                    if (c == '\n') {
                        // Every line break becomes br, because fromHtml turns raw line breaks in
                        // the source into spaces.
                        out.append("<br>");
                    } else if (c == ' ' && j > 0 && text.charAt(j - 1) == ' ') {
                        // Only the second and later spaces of a row become &nbsp;, because
                        // fromHtml folds runs of white space into one space: two spaces are
                        // written as a space and then &nbsp;.
                        out.append("&nbsp;");
                    } else if (c != '\uFFFC') {
                        // Characters are escaped one at a time, and a U+FFFC with no image span is
                        // left out.
                        out.append(escape(String.valueOf(c)));
                    }
                }
            }
            // The closing tags follow the run's own text, so tags never cross runs, and two bold
            // runs next to each other each get their own b tag.
            out.append(closes);
        }
        return out.toString();
    }

    /**
     * Spans for the HTML toHtml writes, and for the common tags of HTML from elsewhere (p and div
     * break lines, unknown tags keep only their text). Images get a blank drawable until the
     * editor loads them; an image inside a link is an ad image.
     */
    public static Spanned fromHtml(String html) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<OpenTag> open = new ArrayList<>();
        Matcher m = TAG.matcher(html);
        // last is where the previous tag ended; the text between tags is added as it is met, so a
        // tag's span starts at the length sb had when the tag was read.
        int last = 0;
        while (m.find()) {
            appendText(sb, html.substring(last, m.start()));
            last = m.end();
            String name = m.group(2).toLowerCase();
            Map<String, String> attrs = attributes(m.group(3));
            if (m.group(1).length() > 0) {
                // Closes this tag and any left open inside it
                for (int k = open.size() - 1; k >= 0; k--) {
                    // The search runs from the innermost tag outward, so for b, u, x, then a
                    // closing b, the u is closed together with the b.
                    if (name.equals(open.get(k).name)) {
                        while (open.size() > k) {
                            close(sb, open.remove(open.size() - 1));
                        }
                        break;
                    }
                }
                // A closing p or div breaks the line even if it matched no open tag.
                if (name.equals("p") || name.equals("div")) {
                    sb.append('\n');
                }
            } else if (name.equals("br")) {
                sb.append('\n');
            } else if (name.equals("img")) {
                String src = attrs.get("src");
                if (src != null) {
                    // Any open a tag, however deep, makes the image an ad image; an a tag without
                    // href counts too.
                    boolean inLink = false;
                    for (OpenTag tag : open) {
                        inLink |= tag.name.equals("a");
                    }
                    Drawable blank = new ColorDrawable(Color.TRANSPARENT);
                    // The 1 by 1 bounds give the character a size until the editor's loadImage
                    // puts in the grey box.
                    blank.setBounds(0, 0, 1, 1);
                    sb.append('\uFFFC');
                    sb.setSpan(inLink ? new MicroAdImageSpan(blank, src) : new ImageSpan(blank, src),
                            sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // An opening p or div starts a new line unless the text is empty or already ends
                // in one, so two paragraphs a and b give a, a break, b, a break.
                if ((name.equals("p") || name.equals("div")) && sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                    sb.append('\n');
                }
                // A self-closing tag such as hr/ opens nothing, so it adds no span.
                if (!m.group(3).trim().endsWith("/")) {
                    open.add(new OpenTag(name, sb.length(), attrs));
                }
            }
        }
        // The text after the last tag is added, and then every tag still open is closed at the end
        // of the text.
        appendText(sb, html.substring(last));
        while (!open.isEmpty()) {
            close(sb, open.remove(open.size() - 1));
        }
        return sb;
    }

    private static <T> List<T> spansOver(Spanned text, int start, int end, Class<T> kind) {
        List<T> list = new ArrayList<>();
        for (T span : text.getSpans(start, end, kind)) {
            // The keyboard's composing underline is no style of the text
            if ((text.getSpanFlags(span) & Spanned.SPAN_COMPOSING) != 0) {
                continue;
            }
            // A span must cover the whole run; getSpans also returns spans that only touch its
            // edges.
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                list.add(span);
            }
        }
        return list;
    }

    private static void close(SpannableStringBuilder sb, OpenTag tag) {
        String name = tag.name;
        int start = tag.start;
        Map<String, String> attrs = tag.attrs;
        // A tag that enclosed no text gives no span, so an empty b pair leaves nothing behind.
        if (start >= sb.length()) {
            return;
        }
        Object span = null;
        if (name.equals("b") || name.equals("strong")) {
            span = new StyleSpan(Typeface.BOLD);
        } else if (name.equals("u")) {
            span = new UnderlineSpan();
        } else if (name.equals("a") && attrs.get("href") != null) {
            span = new KnifeURLSpan(attrs.get("href"), 0);
        } else if (name.equals("font") && attrs.get("color") != null) {
            try {
                span = new ForegroundColorSpan(Color.parseColor(attrs.get("color")));
            } catch (IllegalArgumentException e) {
                // not a colour Android knows: the text stays uncoloured
            }
        } else if (name.equals("span") && attrs.get("style") != null) {
            Matcher size = FONT_SIZE.matcher(attrs.get("style"));
            if (size.find()) {
                // The px number becomes a dip size: font-size:22px gives AbsoluteSizeSpan(22,
                // true).
                span = new AbsoluteSizeSpan(Integer.parseInt(size.group(1)), true);
            }
        }
        if (span != null) {
            // With EXCLUSIVE_EXCLUSIVE, text appended to sb later stays outside the span.
            sb.setSpan(span, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attrs = new HashMap<>();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            // Names are lower-cased so STYLE and style match, and a repeated name keeps its last
            // value. Values go through decode, so &amp; in an href becomes &.
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            attrs.put(m.group(1).toLowerCase(), decode(value));
        }
        return attrs;
    }

    /**
     * Source text as shown: white space runs become one space, entities their characters.
     */
    private static void appendText(SpannableStringBuilder sb, String text) {
        // Line breaks in the source also become spaces, so only br, p and div make breaks. Folding
        // happens before decode, so the space that &nbsp; gives is not folded away.
        sb.append(decode(text.replaceAll("\\s+", " ")));
    }

    private static String decode(String text) {
        Matcher m = ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String entity = m.group(1);
            String value;
            if (entity.startsWith("#x") || entity.startsWith("#X")) {
                // Character.toChars also handles code points beyond 16 bits, which become a
                // surrogate pair of two chars.
                value = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            } else if (entity.startsWith("#")) {
                value = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
            } else if (entity.equals("nbsp")) {
                // After reading, &nbsp; is an ordinary space with nothing to tell it apart.
                value = " ";
            } else if (entity.equals("lt")) {
                value = "<";
            } else if (entity.equals("gt")) {
                value = ">";
            } else if (entity.equals("amp")) {
                value = "&";
            } else if (entity.equals("quot")) {
                value = "\"";
            } else {
                // Other named entities stay exactly as written, for example &copy;.
                value = m.group();
            }
            // quoteReplacement keeps a decoded dollar sign or backslash literal.
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * start is sb's length when the tag opened, and close() spans from there to sb's length when
     * it closes.
     */
    private static class OpenTag {
        final String name;
        final int start;
        final Map<String, String> attrs;

        OpenTag(String name, int start, Map<String, String> attrs) {
            this.name = name;
            this.start = start;
            this.attrs = attrs;
        }
    }

    private static String escape(String text) {
        // & is replaced first, so the & of the entities added after it is not escaped again.
        // Single quotes stay, as the attributes toHtml writes use double quotes.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
