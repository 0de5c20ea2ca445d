/*
 * Keeps styled text as spans on the EditText's Editable. The toolbar methods map to a format code,
 * format() cuts spans of that kind out of the selection and adds the new one, and contains() lets
 * the toolbar show which styles the cursor or selection has. Each image sits on one U+FFFC
 * character with its URL as the ImageSpan source. loadImage swaps that span first for one with a
 * grey box, then for one with the downloaded bitmap. getRichEditData writes the Editable out
 * through KnifeParser.toHtml and lists the image URLs, and the insertHTML methods read HTML back
 * through KnifeParser.fromHtml.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.adimagespan.MicroAdImageSpan;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan1;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan10;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan3;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan4;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan5;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan6;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan7;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan8;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan.ForegroundColorSpan9;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeURLSpan;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.sizespan.AbsoluteSizeSpan1;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.sizespan.AbsoluteSizeSpan2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本编辑器: an EditText whose selection can be made bold, underlined, coloured (ten colours)
 * or sized (three sizes), with images, ad images and text ads at the cursor. Its content goes out
 * and comes in as HTML through KnifeParser. While intercepting it is read only.
 */
public class RichTextEditor extends EditText {
    // Format codes of contains(); the toolbars pass them as they toggle a style
    private static final int FORMAT_BOLD = 1;
    /**
     * Every code across bold, underline, the colours and the sizes must differ, because isFormat,
     * sameKind and newSpan choose the style only by matching the code.
     */
    private static final int FORMAT_UNDERLINE = 3;
    /**
     * COLOR_FORMATS[i] selects COLORS[i] and SIZE_FORMATS[i] selects SIZES[i], so each pair of
     * arrays must keep the same length and order.
     */
    private static final int[] COLOR_FORMATS = {9, 16, 17, 18, 19, 20, 21, 22, 23, 24};
    private static final int[] SIZE_FORMATS = {8, 25, 32};
    // The ten colours and three sizes of the tool bar, those the web editors set too
    private static final int[] COLORS = {0xFF333333, 0xFF666666, 0xFF999999, 0xFFF75B47, 0xFF7283A6,
            0xFFB4CD50, 0xFFCA7F12, 0xFF76A16C, 0xFF6D4161, 0xFFFDEB51};
    /**
     * The sizes are in dip, since every size span here is built with dip set to true.
     */
    private static final int[] SIZES = {24, 22, 20};
    /**
     * Matches a backslash, a u and exactly four hex digits, the escape that decodeUnicode2
     * replaces.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    private LayoutClickListener layoutClickListener;
    /**
     * Set only by setIntercept and read by onTouchEvent.
     */
    private boolean isIntercept;
    // Picasso keeps its targets weakly, so loads in flight are held here
    private final List<Target> targets = new ArrayList<>();

    public RichTextEditor(Context context) {
        super(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on every finger lift inside the editor, before the EditText itself handles the touch.
     */
    public interface LayoutClickListener {
        void layoutClick();
    }

    public void setLayoutClickListener(LayoutClickListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }

    /**
     * True makes the editor read only: no focus, no cursor, and touches are left to the parent.
     */
    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
        // Without focus the editor gets no keyboard input, and the hidden cursor leaves no caret
        // in the text shown.
        setFocusable(!isIntercept);
        setFocusableInTouchMode(!isIntercept);
        setCursorVisible(!isIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIntercept) {
            // Returning false leaves the touch unconsumed, so it goes on to the parent, and
            // layoutClick is not called.
            return false;
        }
        // Comparing the whole action means it fires once per gesture, when the last finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && layoutClickListener != null) {
            layoutClickListener.layoutClick();
        }
        return super.onTouchEvent(event);
    }

    public void bold(boolean valid) {
        format(FORMAT_BOLD, valid);
    }

    public void underline(boolean valid) {
        format(FORMAT_UNDERLINE, valid);
    }

    /**
     * richColorN passes COLOR_FORMATS[N-1], which format and newSpan turn into COLORS[N-1].
     */
    public void richColor1(boolean valid) {
        format(COLOR_FORMATS[0], valid);
    }

    public void richColor2(boolean valid) {
        format(COLOR_FORMATS[1], valid);
    }

    public void richColor3(boolean valid) {
        format(COLOR_FORMATS[2], valid);
    }

    public void richColor4(boolean valid) {
        format(COLOR_FORMATS[3], valid);
    }

    public void richColor5(boolean valid) {
        format(COLOR_FORMATS[4], valid);
    }

    public void richColor6(boolean valid) {
        format(COLOR_FORMATS[5], valid);
    }

    public void richColor7(boolean valid) {
        format(COLOR_FORMATS[6], valid);
    }

    public void richColor8(boolean valid) {
        format(COLOR_FORMATS[7], valid);
    }

    public void richColor9(boolean valid) {
        format(COLOR_FORMATS[8], valid);
    }

    public void richColor10(boolean valid) {
        format(COLOR_FORMATS[9], valid);
    }

    /**
     * textSizeN passes SIZE_FORMATS[N-1], which newSpan turns into SIZES[N-1] in dip.
     */
    public void textSize1(boolean valid) {
        format(SIZE_FORMATS[0], valid);
    }

    public void textSize2(boolean valid) {
        format(SIZE_FORMATS[1], valid);
    }

    public void textSize3(boolean valid) {
        format(SIZE_FORMATS[2], valid);
    }

    /**
     * Whether the whole selection has the format, or with no selection the character before the
     * cursor.
     */
    public boolean contains(int format) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // With no selection only the character before the cursor is checked: a cursor at 5 checks
        // index 4, and a cursor at 0 has no such character and gives false.
        if (start == end) {
            if (start <= 0) {
                return false;
            }
            start--;
        }
        // Every character in the range must carry the format; a single plain character makes the
        // result false.
        for (int i = start; i < end; i++) {
            if (!hasFormat(i, format)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the format on the selection (valid) or takes it off. A colour or size replaces the one
     * the selection had.
     */
    private void format(int format, boolean valid) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // With nothing selected, where start is not below end, no span is touched.
        if (start >= end) {
            return;
        }
        Editable text = getEditableText();
        // Spans of the same kind are cut back to the parts outside the selection
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!sameKind(span, format)) {
                continue;
            }
            // Example: a bold span over 0..10 with the selection 3..6 is cut into bold 0..3 and
            // bold 6..10, and turning bold on then adds a new span over 3..6.
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                // Fresh copies are needed because one span object can sit on only one range of the
                // text. EXCLUSIVE_INCLUSIVE lets text typed at the end of a piece take its style.
                text.setSpan(copySpan(span), spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copySpan(span), end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        // With valid false the cut above alone removes the style. With true the selection gets
        // exactly one span of the kind.
        if (valid) {
            // EXCLUSIVE_INCLUSIVE extends the style to text typed right after the selection, but
            // not to text typed before it.
            text.setSpan(newSpan(format), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private boolean hasFormat(int index, int format) {
        Editable text = getEditableText();
        for (Object span : text.getSpans(index, index + 1, Object.class)) {
            // getSpans also returns spans that only touch the range, so the bounds are checked to
            // leave out a span that ends at index.
            if (text.getSpanStart(span) <= index && text.getSpanEnd(span) > index && isFormat(span, format)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFormat(Object span, int format) {
        int color = indexOf(COLOR_FORMATS, format);
        int size = indexOf(SIZE_FORMATS, format);
        if (format == FORMAT_BOLD) {
            return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
        } else if (format == FORMAT_UNDERLINE) {
            // The class must match exactly, so a subclass of UnderlineSpan does not count as
            // underline.
            return span.getClass() == UnderlineSpan.class;
        } else if (color >= 0) {
            // A colour counts only if it equals the toolbar colour exactly, alpha included.
            return span instanceof ForegroundColorSpan && ((ForegroundColorSpan) span).getForegroundColor() == COLORS[color];
        } else if (size >= 0) {
            return span instanceof AbsoluteSizeSpan && ((AbsoluteSizeSpan) span).getSize() == SIZES[size];
        }
        return false;
    }

    /**
     * For a colour or size code any span of that family matches, so a new colour replaces whatever
     * colour was there; bold and underline match only themselves.
     */
    private boolean sameKind(Object span, int format) {
        if (indexOf(COLOR_FORMATS, format) >= 0) {
            return span instanceof ForegroundColorSpan;
        } else if (indexOf(SIZE_FORMATS, format) >= 0) {
            return span instanceof AbsoluteSizeSpan;
        }
        return isFormat(span, format);
    }

    /**
     * A code that is neither bold nor a colour nor a size falls through to the last line, so an
     * unknown code gives an underline.
     */
    private Object newSpan(int format) {
        int color = indexOf(COLOR_FORMATS, format);
        int size = indexOf(SIZE_FORMATS, format);
        if (format == FORMAT_BOLD) {
            return new StyleSpan(Typeface.BOLD);
        } else if (color >= 0) {
            return colorSpan(COLORS[color]);
        } else if (size >= 0) {
            return sizeSpan(SIZES[size]);
        }
        return new UnderlineSpan();
    }

    /**
     * Called only for spans that sameKind accepted, so the last branch always receives an
     * UnderlineSpan.
     */
    private Object copySpan(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        } else if (span instanceof ForegroundColorSpan) {
            return colorSpan(((ForegroundColorSpan) span).getForegroundColor());
        } else if (span instanceof AbsoluteSizeSpan) {
            return sizeSpan(((AbsoluteSizeSpan) span).getSize());
        }
        return new UnderlineSpan();
    }

    /**
     * Each toolbar colour has a span type of its own; colour 2 and others use the plain one.
     */
    private static ForegroundColorSpan colorSpan(int color) {
        // The index comes from the colour value, so a copied span of a toolbar colour keeps the
        // subclass of the original.
        switch (indexOf(COLORS, color)) {
            case 0:
                return new ForegroundColorSpan1(color);
            case 2:
                return new ForegroundColorSpan3(color);
            case 3:
                return new ForegroundColorSpan4(color);
            case 4:
                return new ForegroundColorSpan5(color);
            case 5:
                return new ForegroundColorSpan6(color);
            case 6:
                return new ForegroundColorSpan7(color);
            case 7:
                return new ForegroundColorSpan8(color);
            case 8:
                return new ForegroundColorSpan9(color);
            case 9:
                return new ForegroundColorSpan10(color);
            default:
                return new ForegroundColorSpan(color);
        }
    }

    private static AbsoluteSizeSpan sizeSpan(int size) {
        // Only the first two sizes have span types of their own; the third size and any other use
        // the plain AbsoluteSizeSpan in dip.
        switch (indexOf(SIZES, size)) {
            case 0:
                return new AbsoluteSizeSpan1(size, true);
            case 1:
                return new AbsoluteSizeSpan2(size, true);
            default:
                return new AbsoluteSizeSpan(size, true);
        }
    }

    /**
     * Gives the first match or -1, and every caller reads -1 as not in that group.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserts HTML at the cursor and leaves the cursor after it.
     */
    public void insertHTML(String html) {
        if (html != null) {
            // fromHtml builds image spans with blank drawables, and insertSpanned starts their
            // downloads.
            int end = insertSpanned(KnifeParser.fromHtml(html));
            setSelection(end);
        }
    }

    /**
     * Inserts HTML at the cursor and leaves the cursor where it was, so a shown text stays at its
     * top.
     */
    public void insertHTMLNoClose(String html) {
        if (html != null) {
            int start = getSelectionStart();
            insertSpanned(KnifeParser.fromHtml(html));
            // getSelectionStart is -1 when the editor has no cursor, so max puts the cursor at 0
            // then.
            setSelection(Math.max(start, 0));
        }
    }

    /**
     * Inserts the text part of HTML whose images come separately through insertImageByURL.
     */
    public void insertTextHTML(String html) {
        // Does exactly what insertHTML does, including loading any img tags the HTML holds.
        insertHTML(html);
    }

    private int insertSpanned(Spanned spanned) {
        Editable text = getEditableText();
        // With no cursor, getSelectionStart gives -1 and the text goes in at the start.
        int start = Math.max(getSelectionStart(), 0);
        text.insert(start, spanned);
        // end is where the inserted text stops: inserting two characters at 3 gives 5.
        int end = start + spanned.length();
        // Only image spans inside the inserted range are loaded; images already in the text keep
        // their drawables.
        for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
            loadImage(span);
        }
        return end;
    }

    /**
     * An uploaded image, on a line of its own at the cursor.
     */
    public void addEdittextImage(String url) {
        // A plain ImageSpan rather than an ad span, and no link is attached to it.
        insertImage(url, false, true);
    }

    /**
     * An image at the cursor, as it stood in the HTML being rebuilt.
     */
    public void insertImageByURL(String url) {
        insertImage(url, false, false);
    }

    /**
     * A business card, ad or video placeholder image on a line of its own, linked to what
     * KnifeParser was given for it. type names the kind of ad: wm card, wz text ad, wt image ad.
     */
    public void insertImageAD(String url, String type) {
        // insertImage returns the position of the image character, so the link span covers exactly
        // that one character.
        int position = insertImage(url, true, true);
        // linkFor also clears any pending link, so a link given before one insert is not reused by
        // the next.
        String link = KnifeParser.linkFor(url);
        if (link != null) {
            getEditableText().setSpan(new KnifeURLSpan(link, 0), position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A text ad: its link, shown as the address, on a line of its own at the cursor.
     */
    public void inserTextAd(String url) {
        Editable text = getEditableText();
        // lineStart may insert a break first, so start is read after that insert.
        int start = lineStart();
        text.insert(start, url + "\n");
        // The link covers the address but not the break after it, so text typed on the next line
        // is not linked.
        text.setSpan(new KnifeURLSpan(url, 0), start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The cursor lands after the break: an address of 10 characters inserted at 4 leaves it at
        // 15.
        setSelection(start + url.length() + 1);
    }

    /**
     * Inserts the image character at the cursor (on a new line when ownLine) and returns its
     * position.
     */
    private int insertImage(String url, boolean ad, boolean ownLine) {
        Editable text = getEditableText();
        // An image on its own line goes through lineStart, which may put a break before it.
        int position = ownLine ? lineStart() : Math.max(getSelectionStart(), 0);
        // The image takes one U+FFFC character, plus a line break when it stands on its own line.
        text.insert(position, ownLine ? "\uFFFC\n" : "\uFFFC");
        // The transparent drawable only holds the place; loadImage replaces the span at once.
        Drawable blank = new ColorDrawable(Color.TRANSPARENT);
        ImageSpan span = ad ? new MicroAdImageSpan(blank, url) : new ImageSpan(blank, url);
        text.setSpan(span, position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The cursor goes past the character, and past the break too when the image has its own
        // line: an image at 7 leaves the cursor at 9.
        setSelection(position + (ownLine ? 2 : 1));
        loadImage(span);
        return position;
    }

    /**
     * The cursor position, after a new line break when the cursor is inside a line.
     */
    private int lineStart() {
        Editable text = getEditableText();
        int start = Math.max(getSelectionStart(), 0);
        // A cursor at the very start or right after a break is already at a line start, so nothing
        // is inserted.
        if (start > 0 && text.charAt(start - 1) != '\n') {
            text.insert(start, "\n");
            start++;
        }
        return start;
    }

    /**
     * Shows a grey box in the image's place, then the picture once it is downloaded, scaled to
     * the editor's width.
     */
    private void loadImage(ImageSpan span) {
        int width = imageWidth();
        Drawable placeholder = new ColorDrawable(Color.LTGRAY);
        // The grey box is half as tall as it is wide, for example 300 by 150 in an editor whose
        // content is 300 pixels wide.
        placeholder.setBounds(0, 0, width, width / 2);
        // setDrawable puts a new span into the text, so the later swap must use the returned span,
        // not the old one.
        final ImageSpan shown = setDrawable(span, placeholder);
        // An image without a source keeps only the grey box.
        if (TextUtils.isEmpty(shown.getSource())) {
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removing the target drops the strong reference now that the load is done.
                targets.remove(this);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                // Images are never scaled up: a 400 by 300 bitmap stays 400 by 300 in a 1000 pixel
                // wide editor and becomes 200 by 150 in a 200 pixel wide one.
                int width = Math.min(imageWidth(), bitmap.getWidth());
                // max(…, 1) keeps a bitmap of zero width from dividing by zero.
                drawable.setBounds(0, 0, width, bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1));
                // If the image's character was deleted meanwhile, setDrawable finds no start and
                // leaves the text unchanged.
                setDrawable(shown, drawable);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        // Picasso calls the target back on the main thread, where changing the Editable is
        // allowed.
        Picasso.with(getContext()).load(shown.getSource()).into(target);
    }

    private ImageSpan setDrawable(ImageSpan span, Drawable drawable) {
        Editable text = getEditableText();
        int start = text.getSpanStart(span);
        // -1 means the span is no longer in the text, for example because its character was
        // deleted.
        if (start < 0) {
            return span;
        }
        int end = text.getSpanEnd(span);
        // ImageSpan has no way to change its drawable, so a new span is made. The ad subclass is
        // kept so toHtml and getRichEditData still see the image as an ad.
        ImageSpan replaced = span instanceof MicroAdImageSpan
                ? new MicroAdImageSpan(drawable, span.getSource()) : new ImageSpan(drawable, span.getSource());
        text.removeSpan(span);
        text.setSpan(replaced, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return replaced;
    }

    private int imageWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so half the screen width is used instead.
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * The content: "text" is its HTML, "imgUrls" the addresses of its images in order.
     */
    public HashMap<String, Object> getRichEditData() {
        final Editable text = getEditableText();
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        // Sorting by start position puts imgUrls in the order the images appear in the text, ad
        // images included.
        Arrays.sort(images, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                return text.getSpanStart(lhs) - text.getSpanStart(rhs);
            }
        });
        List<String> imgUrls = new ArrayList<>();
        for (ImageSpan image : images) {
            imgUrls.add(image.getSource());
        }
        HashMap<String, Object> data = new HashMap<>();
        // toHtml also writes every image as an img tag, so each URL appears both in the HTML and
        // in imgUrls.
        data.put("text", KnifeParser.toHtml(text));
        data.put("imgUrls", imgUrls);
        return data;
    }

    /**
     * Writes a copy of the image no wider than width (if width is known) to the editors' folder
     * and returns its path; returns the path given when the image cannot be read or written.
     */
    public static String ScaledBitmap(String path, int width) {
        // decodeFile gives null for a missing or unreadable file, and then the given path comes
        // back unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        // With width 0 or below, or an image that is already narrow enough, the size stays; for
        // example a 2000 by 1500 image with width 800 becomes 800 by 600.
        if (width > 0 && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        File dir = FileUtils.getRichTextDirectory();
        // The result of mkdirs is not checked; if the folder can't be made, opening the stream
        // throws an IOException and the given path is returned.
        dir.mkdirs();
        // Each copy gets a name based on the time in milliseconds, in the folder that
        // deleteRichTextImage empties.
        File file = new File(dir, "scaled_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Always JPEG at quality 90, whatever the source format was, so any transparency is
            // lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return file.getAbsolutePath();
    }

    /**
     * Turns \\uXXXX escapes back into their characters.
     */
    public static String decodeUnicode2(String text) {
        // Each escape becomes one char: a backslash, u and 0041 turn into A.
        Matcher m = UNICODE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a decoded dollar sign or backslash from being read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        // The text after the last escape is copied as it is, so text without escapes comes back
        // unchanged.
        m.appendTail(out);
        return out.toString();
    }
}
