/*
 * Stands in for the web view's renderer (the system's Chromium), which Robolectric's WebView lacks: a page from the
 * app's assets is laid out as plain text lines. Its scripts run in Rhino over a small document tree made from the
 * page's body, with the bridges that the app added through addJavascriptInterface (their @JavascriptInterface methods
 * only). The page's lines are then what the web view prints to PDF (createPrintDocumentAdapter, written with OpenPDF
 * a second after it is asked for) and what its picture draws (capturePicture, setPictureListener). Pages load as on a
 * device: the client's page callbacks come after loadUrl returns.
 */
package com.jaldeto.run;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric puts this shadow behind each WebView when a test's config lists it, one instance per
 * view, so bridges, the page's lines and the picture listener belong to that view alone. Printing
 * and pictures read the lines as they are at the moment they run.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    /** The page's document tree: elements made from markup and by scripts, and their text as lines. */
    private static final String DOM = ""
            + "var ids = {};\n"
            + "function Node(tag) { this.tagName = tag; this.childNodes = []; this.text = ''; this.style = {}; this.className = ''; }\n"
            + "Node.prototype.appendChild = function (c) { this.childNodes.push(c); return c; };\n"
            + "Object.defineProperty(Node.prototype, 'textContent', { get: function () { return this.lines().join(' '); },\n"
            + "  set: function (t) { this.childNodes = []; this.text = String(t); } });\n"
            + "Object.defineProperty(Node.prototype, 'innerHTML', { set: function (h) { this.childNodes = []; this.text = ''; parse(String(h), this); } });\n"
            + "Object.defineProperty(Node.prototype, 'id', { get: function () { return this._id; }, set: function (v) { this._id = v; ids[v] = this; } });\n"
            + "var BLOCK = /^(div|p|tr|table|thead|tbody|h[1-6]|br|hr|body)$/;\n"
            + "Node.prototype.lines = function () {\n"
            + "  var out = [], cur = this.text ? [this.text] : [];\n"
            + "  function flush() { if (cur.length) out.push(cur.join(' ')); cur = []; }\n"
            + "  if (this.tagName == 'hr') return ['----'];\n"
            + "  this.childNodes.forEach(function (c) {\n"
            + "    var l = c.lines();\n"
            + "    if (BLOCK.test(c.tagName)) { flush(); l.forEach(function (x) { out.push(x); }); } else if (l.length) cur.push(l.join(' '));\n"
            + "  });\n"
            + "  flush();\n"
            + "  return out;\n"
            + "};\n"
            + "function parse(html, root) {\n"
            + "  var stack = [root], re = /<(\\/?)([a-zA-Z0-9]+)([^>]*)>|([^<]+)/g, m;\n"
            + "  while ((m = re.exec(html)) !== null) {\n"
            + "    var top = stack[stack.length - 1];\n"
            + "    if (m[4] !== undefined) {\n"
            + "      var t = m[4].replace(/&nbsp;/g, ' ').replace(/&lt;/g, '<').replace(/&gt;/g, '>').replace(/&amp;/g, '&').trim();\n"
            + "      if (t) { var s = new Node('#text'); s.text = t; top.appendChild(s); }\n"
            + "    } else if (m[1]) {\n"
            + "      for (var i = stack.length - 1; i > 0; i--) if (stack[i].tagName == m[2].toLowerCase()) { stack.length = i; break; }\n"
            + "    } else {\n"
            + "      var n = top.appendChild(new Node(m[2].toLowerCase())), id = /\\bid=\"([^\"]*)\"/.exec(m[3]);\n"
            + "      if (id) n.id = id[1];\n"
            + "      if (!/^(br|hr|img|meta|input)$/.test(n.tagName) && !/\\/$/.test(m[3])) stack.push(n);\n"
            + "    }\n"
            + "  }\n"
            + "}\n"
            + "var document = { body: new Node('body'), createElement: function (t) { return new Node(String(t).toLowerCase()); },\n"
            + "  getElementById: function (id) { return ids[id] || null; } };\n"
            + "var window = this;\n";

    /**
     * DOTALL lets a script span lines, and the lazy match takes each script block separately. It
     * both strips scripts from the body and finds them to run.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * The greedy match runs from the first body tag to the last closing one. With no body tag the
     * whole page is parsed, head text included.
     */
    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * The view itself, needed for its context's assets and as the view handed to the picture
     * listener.
     */
    @RealObject
    private WebView webView;
    /**
     * Insertion-ordered, and a bridge added again under the same name replaces the old one.
     * Bridges are read only when a page renders, so one added after loadUrl is unseen by that
     * page.
     */
    private final Map<String, Object> bridges = new LinkedHashMap<>();
    /**
     * Replaced whole by each asset load. Any other URL leaves the previous page's lines in place.
     */
    private List<String> lines = new ArrayList<>();
    private WebView.PictureListener pictureListener;

    /** The lines of the page last loaded. */
    public List<String> text() {
        // Hands back the live list, not a copy.
        return lines;
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        // The base shadow keeps its own handling, and the object is stored for the scope of the
        // next render.
        super.addJavascriptInterface(object, name);
        bridges.put(name, object);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Lets the base shadow record the URL as usual before any rendering.
        super.loadUrl(url);
        String asset = "file:///android_asset/";
        // Only asset pages are rendered. Other URLs get no lines and no page callbacks posted.
        if (!url.startsWith(asset)) return;
        try (InputStream in = webView.getContext().getAssets().open(url.substring(asset.length()))) {
            lines = render(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // An unreadable asset or a failing script throws out of loadUrl before any callback is
            // posted.
            throw new RuntimeException("cannot render " + url, e);
        }
        // Posting to the main looper makes the client's page callbacks, and then the listener's
        // new picture, run only once the test idles the looper after loadUrl has returned.
        new Handler(Looper.getMainLooper()).post(() -> {
            performSuccessfulPageLoadClientCallbacks();
            if (pictureListener != null) pictureListener.onNewPicture(webView, capturePicture());
        });
    }

    private List<String> render(String html) {
        // Binds a Rhino context to this thread; the finally block exits it even when a script
        // throws.
        Context cx = Context.enter();
        try {
            // Level -1 runs scripts in the interpreter, with no Java classes generated for them.
            cx.setOptimizationLevel(-1);
            // Strings and numbers coming back from bridges reach scripts as JavaScript primitives,
            // so they compare and concatenate like native values.
            cx.getWrapFactory().setJavaPrimitiveWrap(false);
            Scriptable scope = cx.initStandardObjects();
            // The tree's globals (document, parse, Node) must exist before the bridges and the
            // page scripts use them.
            cx.evaluateString(scope, DOM, "dom", 1, null);
            for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
                // Each bridge becomes a global under the name the app gave it.
                ScriptableObject.putProperty(scope, bridge.getKey(), bridge(bridge.getValue(), scope));
            }
            Matcher body = BODY.matcher(html);
            String markup = body.find() ? body.group(1) : html;
            // Scripts are stripped first so their source never becomes text lines. The remaining
            // markup is parsed into document.body.
            ScriptableObject.callMethod(scope, "parse", new Object[]{SCRIPT.matcher(markup).replaceAll(""),
                    ScriptableObject.getProperty((Scriptable) ScriptableObject.getProperty(scope, "document"), "body")});
            // Scripts are taken from the whole page, head included, and run in page order after
            // the tree is built. They share one scope, so they can find marked-up elements by id
            // and see each other's globals.
            Matcher script = SCRIPT.matcher(html);
            while (script.find()) cx.evaluateString(scope, script.group(1), "page", 1, null);
            // An empty body joins to "", which the split turns into one empty line.
            Object text = cx.evaluateString(scope, "document.body.lines().join('\\n')", "text", 1, null);
            return new ArrayList<>(Arrays.asList(Context.toString(text).split("\n")));
        } finally {
            Context.exit();
        }
    }

    /** The object the page sees for a bridge: its @JavascriptInterface methods only, as on a device. */
    private static Scriptable bridge(final Object target, Scriptable scope) {
        // Only methods carrying @JavascriptInterface are copied onto this object, so scripts
        // cannot reach the bridge's other public methods.
        NativeObject object = new NativeObject();
        for (final Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
            object.put(method.getName(), object, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    // Arguments are converted to each parameter's Java type. Missing ones become
                    // null, and extra ones are ignored.
                    for (int i = 0; i < types.length; i++) values[i] = i < args.length ? Context.jsToJava(args[i], types[i]) : null;
                    try {
                        // An exception thrown inside the bridge method arrives wrapped as a
                        // ReflectiveOperationException and is rethrown, which stops the script and
                        // so the load.
                        Object result = method.invoke(target, values);
                        // A null or void result is JavaScript null; anything else is wrapped for
                        // the calling scope.
                        return result == null ? null : Context.javaToJS(result, scope);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        return object;
    }

    @Implementation
    protected void setPictureListener(WebView.PictureListener listener) {
        // Called only from a later loadUrl's posted callback, so setting it does not deliver the
        // current page.
        pictureListener = listener;
    }

    @Implementation
    protected int getProgress() {
        // Reports every page as fully loaded.
        return 100;
    }

    /** The page's lines drawn black on white, 384 dots wide (a 48 mm roll). */
    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        // Each line takes 24 units of height, plus 16 for the bottom margin. Three lines give a
        // 88-unit picture, with baselines at 24, 48 and 72.
        Canvas canvas = picture.beginRecording(384, 24 * lines.size() + 16);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(18);
        // Text starts 4 dots from the left edge, and line i's baseline sits at 24*(i+1).
        for (int i = 0; i < lines.size(); i++) canvas.drawText(lines.get(i), 4, 24 * (i + 1), paint);
        picture.endRecording();
        return picture;
    }

    /** Lays the page's lines out on pages of the media size asked for, one paragraph a line. */
    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(final String documentName) {
        return new PrintDocumentAdapter() {
            // Set by onLayout and read by onWrite, so onWrite relies on a layout having come
            // first.
            private PrintAttributes attributes;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback, Bundle extras) {
                attributes = newAttributes;
                // Layout always reports the content as changed and sets no page count.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                                WriteResultCallback callback) {
                // as on a device, the pages are written after onWrite returns (here a second on), then called back on the main thread
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    PrintAttributes.MediaSize size = attributes.getMediaSize();
                    // Converts thousandths of an inch to PDF points (72 a inch). An A4 sheet of
                    // 8268 by 11693 mils becomes about 595 by 842 points, with 8-point margins on
                    // all sides.
                    Document document = new Document(new Rectangle(size.getWidthMils() * 72f / 1000, size.getHeightMils() * 72f / 1000), 8, 8, 8, 8);
                    // Closing the stream leaves the destination descriptor itself to the caller's
                    // ParcelFileDescriptor.
                    try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                        // The writer must be attached before the document is opened, or nothing is
                        // written to the stream.
                        PdfWriter.getInstance(document, out);
                        document.open();
                        // The lines are read when the delayed write runs, so a page loaded in the
                        // intervening second is what gets printed. OpenPDF breaks pages as the
                        // paragraphs fill them.
                        for (String line : lines) document.add(new Paragraph(line));
                        document.close();
                        // Reports all pages written, whatever ranges were asked for.
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                    } catch (Exception e) {
                        // Any failure while writing, PDF or file alike, is reported as its text.
                        callback.onWriteFailed(e.toString());
                    }
                }, 1000);
            }
        };
    }
}
